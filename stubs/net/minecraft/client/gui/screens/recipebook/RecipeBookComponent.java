// Stand-in for Minecraft's RecipeBookComponent: the recipe book panel, open or closed.
package net.minecraft.client.gui.screens.recipebook;

public class RecipeBookComponent {
    private boolean visible;

    public boolean m_100385_() {
        return visible;
    }

    public void m_100384_() {
        visible = !visible;
    }
}

// Stand-in for Minecraft's GuiEventListener: a screen element that mouse and keyboard input reaches.
package net.minecraft.client.gui.components.events;

public interface GuiEventListener {
    default boolean m_6375_(double mouseX, double mouseY, int button) {
        return false;
    }

    default boolean m_6348_(double mouseX, double mouseY, int button) {
        return false;
    }

    default boolean m_7979_(double mouseX, double mouseY, int button, double dragX, double dragY) {
        return false;
    }

    default boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        return false;
    }

    default boolean m_5534_(char character, int modifiers) {
        return false;
    }

    /**
     * Focus changes are dropped by default in this stub, unlike Minecraft, where setFocused has no
     * default body.
     */
    default void m_93692_(boolean focused) {
    }
}

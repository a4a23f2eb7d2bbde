// Stand-in for Forge's ForgeGui: the in-game HUD, which draws the registered GUI overlays in their order each frame.
package net.minecraftforge.client.gui.overlay;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;

public class ForgeGui {
    /** The overlays RegisterGuiOverlaysEvent collected, in drawing order. */
    public static final Map<ResourceLocation, IGuiOverlay> OVERLAYS = new LinkedHashMap<>();
    private final Minecraft minecraft;

    public ForgeGui(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    /** One frame of the HUD: each overlay, over the whole GUI-scaled window. */
    public void renderOverlays(GuiGraphics graphics, float partialTick) {
        if (minecraft.f_91074_ != null) {
            OVERLAYS.values().forEach(overlay -> overlay.render(this, graphics, partialTick, Minecraft.GUI_WIDTH, Minecraft.GUI_HEIGHT));
        }
    }
}

// Stand-in for Minecraft's GuiGraphics: draws nothing, but keeps the strings it was asked to draw, in order, and where
// on the screen each one starts (through its pose), and the textures it was asked to blit, so that a run can read a
// screen.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import org.joml.Vector3f;

public class GuiGraphics {
    public final List<String> strings = new ArrayList<>();
    /** The screen position {x, y} of each string, in the order of strings. */
    public final List<int[]> positions = new ArrayList<>();
    private final PoseStack pose = new PoseStack();

    public PoseStack m_280168_() {
        return pose;
    }
    public final List<ResourceLocation> textures = new ArrayList<>();

    public void m_280218_(ResourceLocation texture, int x, int y, int u, int v, int width, int height) {
        textures.add(texture);
    }

    public void m_280163_(ResourceLocation texture, int x, int y, float u, float v, int width, int height, int textureWidth, int textureHeight) {
        textures.add(texture);
    }

    public void m_280509_(int minX, int minY, int maxX, int maxY, int color) {
    }

    public void m_280203_(ItemStack stack, int x, int y) {
    }

    public int m_280056_(Font font, String text, int x, int y, int color, boolean shadow) {
        Vector3f at = pose.m_85850_().m_252922_().transformPosition(new Vector3f(x, y, 0.0F));
        strings.add(text);
        positions.add(new int[] {Math.round(at.x), Math.round(at.y)});
        return x + font.m_92895_(text);
    }

    public void m_280588_(int minX, int minY, int maxX, int maxY) {
    }

    public void m_280618_() {
    }

    public int m_280614_(Font font, Component text, int x, int y, int color, boolean shadow) {
        return m_280056_(font, text.getString(), x, y, color, shadow);
    }

    /** A tooltip: its lines, one under the other, beside the pointer. */
    public void m_280666_(Font font, List<Component> lines, int mouseX, int mouseY) {
        for (int line = 0; line < lines.size(); line++) {
            m_280614_(font, lines.get(line), mouseX + 12, mouseY - 12 + line * 10, 0xFFFFFFFF, true);
        }
    }
}

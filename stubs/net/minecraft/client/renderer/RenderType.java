// Stand-in for Minecraft's RenderType: how something is drawn, named with its texture (a plain record).
package net.minecraft.client.renderer;

import net.minecraft.resources.ResourceLocation;

/**
 * A render type here is only a name and a texture, equal by value; Minecraft's also carries the
 * shader and draw state.
 */
public record RenderType(String name, ResourceLocation texture) {
    public static RenderType m_110488_(ResourceLocation texture) {
        return new RenderType("eyes", texture);
    }

    public static RenderType m_110458_(ResourceLocation texture) {
        return new RenderType("entity_translucent", texture);
    }

    public static RenderType m_173235_(ResourceLocation texture) {
        return new RenderType("dragon_explosion_alpha", texture);
    }

    public static RenderType m_110504_() {
        return new RenderType("lines", null);
    }

    public static RenderType m_110502_() {
        return new RenderType("lightning", null);
    }
}

// Stand-in for Minecraft's WardenRenderer: the vanilla warden renderer, without its model (the stand-in draws nothing).
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.EntityModel;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.monster.warden.Warden;

public class WardenRenderer extends MobRenderer<Warden, EntityModel<Warden>> {
    private static final ResourceLocation TEXTURE = new ResourceLocation("textures/entity/warden/warden.png");

    public WardenRenderer(EntityRendererProvider.Context context) {
        // Adds none of Minecraft's glowing warden layers.
        super(context, null, 0.9F);
    }

    @Override
    public ResourceLocation m_5478_(Warden entity) {
        return TEXTURE;
    }
}

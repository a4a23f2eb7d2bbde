// Stand-in for Minecraft's ShulkerRenderer: the vanilla shulker renderer, without its model (the stand-in draws nothing).
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.EntityModel;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.monster.Shulker;

public class ShulkerRenderer extends MobRenderer<Shulker, EntityModel<Shulker>> {
    private static final ResourceLocation TEXTURE = new ResourceLocation("textures/entity/shulker/shulker.png");

    public ShulkerRenderer(EntityRendererProvider.Context context) {
        super(context, null, 0.0F);
    }

    @Override
    public ResourceLocation m_5478_(Shulker entity) {
        // Ignores colour, unlike Minecraft's dyed textures.
        return TEXTURE;
    }
}

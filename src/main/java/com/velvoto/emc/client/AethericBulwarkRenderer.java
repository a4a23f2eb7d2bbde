/*
 * Renders a shulker-derived entity through ShulkerRenderer. Whatever the entity's state, the
 * override always returns the fixed vanilla purple shulker texture location, and the constructor
 * sets the inherited field f_114477_ to 0.5 right after the parent is built.
 */
package com.velvoto.emc.client;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.ShulkerRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.monster.Shulker;

public final class AethericBulwarkRenderer extends ShulkerRenderer
{
    private static final ResourceLocation TEXTURE = new ResourceLocation("minecraft", "textures/entity/shulker/shulker_purple.png");

    public AethericBulwarkRenderer(EntityRendererProvider.Context context)
    {
        super(context);
        this.f_114477_ = 0.5F;
    }

    @Override
    public ResourceLocation m_5478_(Shulker entity)
    {
        return TEXTURE;
    }
}

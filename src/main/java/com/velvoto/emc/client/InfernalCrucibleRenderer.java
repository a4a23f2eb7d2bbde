/*
 * Renders a Blaze enlarged by a factor of 2.35 on every axis and sets the inherited field
 * f_114477_ to 1.8 at construction.
 */
package com.velvoto.emc.client;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.entity.BlazeRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.world.entity.monster.Blaze;

public final class InfernalCrucibleRenderer extends BlazeRenderer {
    public InfernalCrucibleRenderer(EntityRendererProvider.Context context) {
        super(context);
        this.f_114477_ = 1.8F;
    }

    protected void scale(Blaze entity, PoseStack poseStack, float partialTick) {
        poseStack.m_85841_(2.35F, 2.35F, 2.35F);
    }

    /**
     * The hook the base renderer overrides here only delegates to scale, so changing the size
     * means editing scale alone.
     */
    @Override
    protected void m_7546_(Blaze entity, PoseStack poseStack, float partialTick) {
        this.scale(entity, poseStack, partialTick);
    }
}

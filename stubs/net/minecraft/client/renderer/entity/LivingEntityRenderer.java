// Stand-in for Minecraft's LivingEntityRenderer: a living entity's model and render layers (the stand-in draws nothing).
package net.minecraft.client.renderer.entity;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.world.entity.LivingEntity;

public abstract class LivingEntityRenderer<T extends LivingEntity, M extends EntityModel<T>> extends EntityRenderer<T>
        implements RenderLayerParent<T, M> {
    protected M f_115290_;
    private final List<RenderLayer<T, M>> layers = new ArrayList<>();

    protected LivingEntityRenderer(EntityRendererProvider.Context context, M model, float shadowRadius) {
        super(context);
        this.f_115290_ = model;
        this.f_114477_ = shadowRadius;
    }

    public final boolean m_115326_(RenderLayer<T, M> layer) {
        return layers.add(layer);
    }

    /**
     * Minecraft's version turns the pose by the body yaw and tilts dying or sleeping entities;
     * this stub does nothing.
     */
    protected void m_7523_(T entity, PoseStack poseStack, float bob, float yBodyRot, float partialTick) {
    }

    protected void m_7546_(T entity, PoseStack poseStack, float partialTick) {
    }
}

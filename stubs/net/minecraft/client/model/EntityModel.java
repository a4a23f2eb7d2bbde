// Stand-in for Minecraft's EntityModel: a model posed from an entity each frame.
package net.minecraft.client.model;

import net.minecraft.world.entity.Entity;

public abstract class EntityModel<T extends Entity> extends Model {
    public float f_102608_;
    public boolean f_102609_;
    public boolean f_102610_ = true;

    public void m_6839_(T entity, float limbSwing, float limbSwingAmount, float partialTick) {
    }

    public abstract void m_6973_(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch);
}

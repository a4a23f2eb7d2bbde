package com.velvoto.emc;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.vehicle.AbstractMinecart;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseRailBlock;

/**
 * Used on a rail, places a vanilla TNT minecart that carries the Core tier installed on the item, so that its explosion
 * is the Matterburst excavation of that tier.
 */
public final class MatterburstMinecartItem extends Item {
    public MatterburstMinecartItem(Item.Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult m_6225_(UseOnContext context) {
        Level level = context.m_43725_();
        BlockPos pos = context.m_8083_();
        if (!BaseRailBlock.m_49416_(level.m_8055_(pos))) return InteractionResult.PASS;
        ItemStack stack = context.m_43722_();
        if (!level.f_46443_) {
            AbstractMinecart minecart = AbstractMinecart.m_38119_(level, pos.m_123341_() + 0.5D, pos.m_123342_() + 0.0625D, pos.m_123343_() + 0.5D, AbstractMinecart.Type.TNT);
            minecart.getPersistentData().m_128405_(MatterburstExplosionManager.ENTITY_CORE_TAG, Math.max(1, CoreTierData.installedLevel(stack)));
            level.m_7967_(minecart);
        }
        stack.m_41774_(1);
        return InteractionResult.m_19078_(level.f_46443_);
    }
}

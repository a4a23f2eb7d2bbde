/*
 * Block entity that holds one wireless core tier per chest, starting at tier I, and saves it to
 * and loads it from block data under the "CoreTier" key as an integer level.
 */
package com.velvoto.emc;

import com.velvoto.emc.common.WirelessCoreTier;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public final class DeepboundEnderChestBlockEntity extends BlockEntity {
    private WirelessCoreTier coreTier = WirelessCoreTier.I;

    public DeepboundEnderChestBlockEntity(BlockPos pos, BlockState state) {
        super(VelvotoEMC.DEEPBOUND_ENDER_CHEST_BE.get(), pos, state);
    }

    public WirelessCoreTier getCoreTier() {
        return coreTier;
    }

    public void setCoreTier(WirelessCoreTier tier) {
        coreTier = tier == null ? WirelessCoreTier.I : tier;
        m_6596_();
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        // A tag without a CoreTier entry is read as level 1, and WirelessCoreTier.byLevel decides
        // which tier that level maps to.
        coreTier = WirelessCoreTier.byLevel(tag.m_128441_("CoreTier") ? tag.m_128451_("CoreTier") : 1);
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        // Written as the tier's integer level, the same number the load path hands back to
        // byLevel.
        tag.m_128405_("CoreTier", coreTier.level());
    }
}

package com.velvoto.emc;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

/** Matterburst TNT's item: places the block at the Core tier installed on the stack (its drop writes the tier back). */
public final class MatterburstTntItem extends GlintBlockItem {
    public MatterburstTntItem(Block block, Item.Properties properties) {
        super(block, properties);
    }

    @Override
    protected BlockState m_5965_(BlockPlaceContext context) {
        return MatterburstTntBlock.stateForCore(CoreTierData.installedLevel(context.m_43722_()));
    }
}

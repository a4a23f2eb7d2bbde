/*
 * Block item for a core aura machine: it passes 1 to m_41487_ on its properties, keeps its kind,
 * and returns true from m_5812_ for every stack.
 */
package com.velvoto.emc;

import com.velvoto.emc.common.CoreAuraMachineProfile;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;

public final class CoreAuraMachineItem extends BlockItem {
    private final CoreAuraMachineProfile.Kind kind;

    public CoreAuraMachineItem(Block block, Item.Properties properties, CoreAuraMachineProfile.Kind kind) {
        super(block, properties.m_41487_(1));
        this.kind = kind;
    }

    @Override public boolean m_5812_(ItemStack stack) { return true; }
}

// Stand-in for Minecraft's BaseContainerBlockEntity: a block entity holding a container and a custom name, opening its menu.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.Container;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.Nameable;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.block.state.BlockState;

public abstract class BaseContainerBlockEntity extends BlockEntity implements Container, MenuProvider, Nameable {
    private Component customName;

    protected BaseContainerBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        if (tag.m_128441_("CustomName")) {
            customName = Component.Serializer.m_130701_(tag.m_128461_("CustomName"));
        }
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        if (customName != null) {
            tag.m_128359_("CustomName", Component.Serializer.m_130703_(customName));
        }
    }

    @Override
    public Component m_7770_() {
        return customName;
    }

    @Override
    public Component m_5446_() {
        return m_8077_() ? m_7770_() : m_6820_();
    }

    @Override
    public AbstractContainerMenu m_7208_(int containerId, Inventory inventory, Player player) {
        // No lock code is read, saved or checked here, so the menu always opens; Minecraft gives
        // null when the block is locked and the player lacks the key.
        return m_6555_(containerId, inventory);
    }

    protected abstract Component m_6820_();

    protected abstract AbstractContainerMenu m_6555_(int containerId, Inventory inventory);
}

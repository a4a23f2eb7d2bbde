// Stand-in for Minecraft's BlockItem: the item of a block; only the members Velvoto EMC calls.
package net.minecraft.world.item;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;

public class BlockItem extends Item {
    private final Block block;

    public BlockItem(Block block, Item.Properties properties) {
        super(properties);
        this.block = block;
        Block.BY_BLOCK.put(block, this);
    }

    public Block m_40614_() {
        return block;
    }

    /**
     * Keeps block entity data on the stack under "BlockEntityTag" (an empty tag removes it). The real host also writes
     * the type's registry id there; the stand-in has no block entity type registry yet.
     */
    public static void m_186338_(ItemStack stack, BlockEntityType<?> type, CompoundTag tag) {
        if (tag.m_128456_()) {
            if (stack.m_41783_() != null) {
                stack.m_41783_().m_128473_("BlockEntityTag");
            }
        } else {
            stack.m_41784_().m_128365_("BlockEntityTag", tag);
        }
    }
}

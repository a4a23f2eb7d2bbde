// Stand-in for Minecraft's BrewingStandBlockEntity: three bottles, an ingredient and blaze powder fuel; brews one mix.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.network.chat.Component;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public class BrewingStandBlockEntity extends BaseContainerBlockEntity {
    private final NonNullList<ItemStack> items = NonNullList.m_122780_(5, ItemStack.f_41583_);
    /** Ticks left of the brew under way; under its SRG name, as the Alchemical Hourglass reads it by reflection. */
    int f_58976_;
    private int fuel;
    private Item ingredient;

    public BrewingStandBlockEntity(BlockPos pos, BlockState state) {
        super(BlockEntityType.f_58927_, pos, state);
    }

    /** A blaze powder gives 20 brews; a brew takes 400 ticks and stops when its ingredient or bottles go. */
    public static void m_155285_(Level level, BlockPos pos, BlockState state, BrewingStandBlockEntity stand) {
        ItemStack fuelStack = stand.items.get(4);
        if (stand.fuel <= 0 && fuelStack.m_150930_(Items.f_42593_)) {
            stand.fuel = 20;
            fuelStack.m_41774_(1);
            stand.m_6596_();
        }
        // Minecraft's tick also sets the block state's bottle properties whenever slots 0 to 2
        // change; this one never touches the block state.
        boolean brewable = stand.brewable();
        ItemStack ingredient = stand.items.get(3);
        if (stand.f_58976_ > 0) {
            if (--stand.f_58976_ == 0 && brewable) {
                stand.brew();
            } else if (!brewable || !ingredient.m_150930_(stand.ingredient)) {
                stand.f_58976_ = 0;
            }
            stand.m_6596_();
        } else if (brewable && stand.fuel > 0) {
            stand.fuel--;
            stand.f_58976_ = 400;
            stand.ingredient = ingredient.m_41720_();
            stand.m_6596_();
        }
    }

    /** The stand-in's one mix: nether wart turns water bottles into awkward potions. */
    private boolean brewable() {
        return items.get(3).m_150930_(Items.f_42588_) && items.subList(0, 3).stream().anyMatch(BrewingStandBlockEntity::isWater);
    }

    private static boolean isWater(ItemStack stack) {
        return stack.m_150930_(Items.f_42589_) && stack.m_41782_() && "minecraft:water".equals(stack.m_41783_().m_128461_("Potion"));
    }

    private void brew() {
        for (ItemStack bottle : items.subList(0, 3)) {
            if (isWater(bottle)) {
                bottle.m_41783_().m_128359_("Potion", "minecraft:awkward");
            }
        }
        // Minecraft returns or drops the ingredient's crafting remainder here; this stub only
        // shrinks the ingredient by one.
        items.get(3).m_41774_(1);
    }

    @Override
    protected Component m_6820_() {
        return Component.m_237115_("container.brewing");
    }

    /** The stand-in has no vanilla brewing menu: nothing opens. */
    @Override
    protected AbstractContainerMenu m_6555_(int containerId, Inventory inventory) {
        return null;
    }

    @Override
    public int m_6643_() {
        return items.size();
    }

    @Override
    public boolean m_7983_() {
        return items.stream().allMatch(ItemStack::m_41619_);
    }

    @Override
    public ItemStack m_8020_(int slot) {
        return slot >= 0 && slot < items.size() ? items.get(slot) : ItemStack.f_41583_;
    }

    @Override
    public ItemStack m_7407_(int slot, int amount) {
        return ContainerHelper.m_18969_(items, slot, amount);
    }

    @Override
    public ItemStack m_8016_(int slot) {
        return ContainerHelper.m_18966_(items, slot);
    }

    @Override
    public void m_6836_(int slot, ItemStack stack) {
        if (slot >= 0 && slot < items.size()) {
            items.set(slot, stack);
        }
    }

    @Override
    public boolean m_6542_(Player player) {
        return f_58857_ != null && f_58857_.m_7702_(f_58858_) == this
                && player.m_20275_(f_58858_.m_123341_() + 0.5, f_58858_.m_123342_() + 0.5, f_58858_.m_123343_() + 0.5) <= 64.0;
    }

    @Override
    public void m_6211_() {
        items.clear();
    }
}

/*
 * Each instance stands for one of four vanilla workstations and opens that workstation's menu for
 * a server player. The menu opens either when the item is used in hand or through the inventory
 * fallback registered in the constructor. open wraps createMenu in a menu provider titled by the
 * workstation's translation key, and points the menu's level access at the player's own level and
 * position. createMenu picks the vanilla menu class from the enum and overrides m_6875_ to return
 * true, which keeps the menu open with no table block at that position.
 */
package com.velvoto.emc;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.CartographyTableMenu;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.CraftingMenu;
import net.minecraft.world.inventory.LoomMenu;
import net.minecraft.world.inventory.StonecutterMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * A crafting table, stonecutter, loom or cartography table carried in the inventory: its vanilla menu opens where the
 * player stands, in hand or from the inventory, and stays open with no table there.
 */
public class PortableWorkstationItem extends Item {
    /**
     * Each kind carries the translation key that becomes its menu title.
     */
    public enum Workstation {
        CRAFTING_TABLE("container.crafting"),
        STONECUTTER("container.stonecutter"),
        LOOM("container.loom"),
        CARTOGRAPHY_TABLE("container.cartography_table");

        private final String title;

        Workstation(String title) {
            this.title = title;
        }
    }

    private final Workstation workstation;

    public PortableWorkstationItem(Item.Properties properties, Workstation workstation) {
        super(properties);
        this.workstation = workstation;
        // Every constructed item adds its own InventoryUiFallback entry: the predicate selects
        // stacks of this item and open is the action run for them.
        InventoryUiFallback.register(stack -> stack.m_150930_(this), this::open);
    }

    public static boolean isPortableWorkstation(ItemStack stack) {
        return stack != null && stack.m_41720_() instanceof PortableWorkstationItem;
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        // Only the server opens the menu; on the client the use just returns the result below.
        if (player instanceof ServerPlayer serverPlayer) {
            open(serverPlayer, stack);
        }
        return InteractionResultHolder.m_19092_(stack, level.f_46443_);
    }

    private void open(ServerPlayer player, ItemStack stack) {
        // The level access uses the owning player's own level and block position, because there is
        // no table block to point at.
        player.m_5893_(new SimpleMenuProvider((id, inventory, owner) -> createMenu(id, inventory,
                ContainerLevelAccess.m_39289_(owner.m_9236_(), owner.m_20183_())), Component.m_237115_(workstation.title)));
    }

    private AbstractContainerMenu createMenu(int id, Inventory inventory, ContainerLevelAccess access) {
        // The switch expression covers every enum constant with no default, so a new Workstation
        // constant will not compile until it gets a case here.
        return switch (workstation) {
            case CRAFTING_TABLE -> new CraftingMenu(id, inventory, access) {
                // Each case overrides m_6875_ to return true; this override is what keeps the menu
                // open away from any table.
                @Override public boolean m_6875_(Player player) { return true; }
            };
            case STONECUTTER -> new StonecutterMenu(id, inventory, access) {
                @Override public boolean m_6875_(Player player) { return true; }
            };
            case LOOM -> new LoomMenu(id, inventory, access) {
                @Override public boolean m_6875_(Player player) { return true; }
            };
            case CARTOGRAPHY_TABLE -> new CartographyTableMenu(id, inventory, access) {
                @Override public boolean m_6875_(Player player) { return true; }
            };
        };
    }
}

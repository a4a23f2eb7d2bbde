/*
 * Decides whether an item stack can open a menu, and opens that menu. The purification grindstone
 * item has a built-in case, and other items are handled through a registry of matcher and opener
 * pairs. canOpen and open check the same cases in the same order: the grindstone first, then
 * adapters in registration order. A true result from canOpen therefore means open will act on that
 * stack.
 */
package com.velvoto.emc;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BiConsumer;
import java.util.function.Predicate;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.item.ItemStack;

public final class InventoryUiFallback {
    /**
     * Copy-on-write, so adapters can be registered while canOpen or open is iterating without a
     * ConcurrentModificationException.
     */
    private static final List<Adapter> ADAPTERS = new CopyOnWriteArrayList<>();

    private InventoryUiFallback() {
    }

    /**
     * A null matcher or opener makes the call a silent no-op. Duplicate registrations are all
     * kept, but only the earliest matching one is ever used.
     */
    public static void register(Predicate<ItemStack> matcher, BiConsumer<ServerPlayer, ItemStack> opener) {
        if (matcher != null && opener != null) {
            ADAPTERS.add(new Adapter(matcher, opener));
        }
    }

    /**
     * Unlike canOpen, this also accepts portable workstations and never consults registered
     * adapters.
     */
    public static boolean hasStandardProvider(ItemStack stack) {
        return PortableWorkstationItem.isPortableWorkstation(stack) || stack.m_150930_(VelvotoEMC.PURIFICATION_GRINDSTONE_ITEM.get());
    }

    public static boolean canOpen(ItemStack stack) {
        if (stack.m_41619_()) {
            return false;
        }
        if (stack.m_150930_(VelvotoEMC.PURIFICATION_GRINDSTONE_ITEM.get())) {
            return true;
        }
        for (Adapter adapter : ADAPTERS) {
            if (adapter.matcher().test(stack)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Compares by reference, so only the exact stack instance held in the inventory matches, not
     * an equal copy; returns -1 when no slot holds it.
     */
    public static int findInventorySlot(ServerPlayer player, ItemStack stack) {
        for (int slot = 0; slot < player.m_150109_().m_6643_(); slot++) {
            if (player.m_150109_().m_8020_(slot) == stack) {
                return slot;
            }
        }
        return -1;
    }

    public static boolean open(ServerPlayer player, ItemStack stack) {
        if (stack.m_41619_()) {
            return false;
        }
        if (stack.m_150930_(VelvotoEMC.PURIFICATION_GRINDSTONE_ITEM.get())) {
            // The menu's tier level is read from this stack's CoreTierData when the menu is built.
            player.m_5893_(new SimpleMenuProvider((id, inventory, ignored) -> new PurificationGrindstoneMenu(
                    id,
                    inventory,
                    ContainerLevelAccess.f_39287_,
                    true,
                    CoreTierData.get(stack).level()
            ), Component.m_237115_("container.velvoto_emc.purification_grindstone")));
            return true;
        }
        // The first matching adapter handles the stack and open returns at once, so later matching
        // adapters never run.
        for (Adapter adapter : ADAPTERS) {
            if (adapter.matcher().test(stack)) {
                adapter.opener().accept(player, stack);
                return true;
            }
        }
        return false;
    }

    private record Adapter(Predicate<ItemStack> matcher, BiConsumer<ServerPlayer, ItemStack> opener) {
    }
}

/*
 * Charges EMC costs for server-side operations from one of two sources chosen by the player's
 * source mode. In one mode the cost is paid from alchemical fuel: a per-player fuel buffer first,
 * then fuel items taken from the inventory. In the other mode it comes from stored EMC, kept above
 * a safety reserve. canSpend only checks, while spend checks, charges, fires advancement hooks and
 * syncs player data to the client.
 */
package com.velvoto.emc;

import com.velvoto.emc.capability.PlayerEMCCapability;
import com.velvoto.emc.common.EmcSourceMode;
import com.velvoto.emc.common.EmcTransactionMath;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;

/**
 * Server-side facade for charging EMC-backed operations. Creative players and non-positive costs
 * always pass; a player without the EMC capability cannot pay.
 */
public final class EmcTransactionService {
    private EmcTransactionService() {}

    public static boolean canSpend(ServerPlayer player, long cost) {
        if (cost <= 0L || player.m_150110_().f_35937_) return true;
        // A one-element array lets the lambda report back; it stays false when the capability is
        // absent.
        final boolean[] ok = {false};
        player.getCapability(PlayerEMCCapability.PLAYER_EMC_CAP).ifPresent(data -> ok[0] = canSpend(player, data, cost));
        return ok[0];
    }

    public static boolean spend(ServerPlayer player, long cost) {
        if (cost <= 0L || player.m_150110_().f_35937_) return true;
        final boolean[] ok = {false};
        player.getCapability(PlayerEMCCapability.PLAYER_EMC_CAP).ifPresent(data -> {
            long before = data.getEmc();
            ok[0] = spend(player, data, cost);
            // The pre-spend balance is handed to the advancement hooks, only after a successful
            // charge.
            if (ok[0]) AdvancementHooks.onSpent(player, data, before);
        });
        // Sync runs once, outside the lambda, and only when something was charged.
        if (ok[0]) VelvotoEMC.syncPlayerData(player);
        return ok[0];
    }

    private static boolean canSpend(ServerPlayer player, PlayerEMC data, long cost) {
        EmcSourceMode mode = data.getSourceMode();
        long inventory = inventoryAvailable(player, data);
        long stored = data.getEmc();
        long reserve = data.getSafetyThreshold();
        // Fuel mode ignores stored EMC and the reserve entirely.
        if (mode.usesInventoryFuel()) return inventory >= cost;
        return EmcTransactionMath.canSpend(stored, cost, reserve);
    }

    private static boolean spend(ServerPlayer player, PlayerEMC data, long cost) {
        EmcSourceMode mode = data.getSourceMode();
        long inventory = inventoryAvailable(player, data);
        long stored = data.getEmc();
        long reserve = data.getSafetyThreshold();
        if (mode.usesInventoryFuel()) {
            // This check must come before consumeInventoryFuel, which assumes the fuel covers the
            // whole cost.
            if (inventory < cost) return false;
            consumeInventoryFuel(player, data, cost);
            return true;
        }
        if (!EmcTransactionMath.canSpend(stored, cost, reserve)) return false;
        data.setEmc(stored - cost);
        return true;
    }

    public static long inventoryAvailable(ServerPlayer player) {
        final long[] value = {0L};
        player.getCapability(PlayerEMCCapability.PLAYER_EMC_CAP).ifPresent(data -> value[0] = inventoryAvailable(player, data));
        return value[0];
    }

    private static long inventoryAvailable(ServerPlayer player, PlayerEMC data) {
        // Total is the buffer plus unit value times count for each fuel stack, e.g. unit 64 with
        // 10 items adds 640; both steps saturate at Long.MAX_VALUE instead of overflowing.
        long total = data.getInventoryFuelBuffer();
        Inventory inv = player.m_150109_();
        for (int i = 0; i < inv.m_6643_(); i++) {
            ItemStack stack = inv.m_8020_(i);
            long unit = EMCRegistry.getAlchemicalFuelEMC(stack);
            if (unit <= 0L || stack.m_41619_()) continue;
            long count = stack.m_41613_();
            // The product is tested against MAX_VALUE / count before multiplying, so it cannot
            // wrap.
            long stackValue = unit > Long.MAX_VALUE / count ? Long.MAX_VALUE : unit * count;
            total = total > Long.MAX_VALUE - stackValue ? Long.MAX_VALUE : total + stackValue;
        }
        return total;
    }

    /**
     * Takes the cost from the buffer first, then one fuel item at a time in slot order. Any
     * surplus from the last item goes back into the buffer, e.g. cost 100, buffer 30 and unit 64:
     * 70 remain, the first item leaves 6, and the second leaves a buffer of 58.
     */
    private static void consumeInventoryFuel(ServerPlayer player, PlayerEMC data, long cost) {
        long remaining = cost;
        long buffer = data.getInventoryFuelBuffer();
        if (buffer >= remaining) {
            data.setInventoryFuelBuffer(buffer - remaining);
            return;
        }
        remaining -= buffer;
        data.setInventoryFuelBuffer(0L);

        Inventory inv = player.m_150109_();
        for (int i = 0; i < inv.m_6643_() && remaining > 0L; i++) {
            ItemStack stack = inv.m_8020_(i);
            long unit = EMCRegistry.getAlchemicalFuelEMC(stack);
            if (unit <= 0L || stack.m_41619_()) continue;
            while (!stack.m_41619_() && remaining > 0L) {
                // One item is taken before its value is counted, so a partly used item is paid for
                // in full and its remainder is buffered.
                stack.m_41774_(1);
                if (unit >= remaining) {
                    data.setInventoryFuelBuffer(unit - remaining);
                    remaining = 0L;
                } else {
                    remaining -= unit;
                }
            }
        }
    }
}

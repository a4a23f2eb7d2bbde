/*
 * Charges an EMC cost for an item action, first from EMC buffered on the item itself. Any
 * shortfall is covered either by burning alchemical fuel from the player's inventory or by drawing
 * on the player's EMC pool, depending on the player's source mode. Fuel use goes through three
 * steps in order: plan the withdrawals, re-check them against the live inventory, then commit
 * them, so stacks are only shrunk once the whole cost is covered. The item's stored value is read
 * and written only through the supplied getter and setter.
 */
package com.velvoto.emc;

import com.velvoto.emc.capability.PlayerEMCCapability;
import com.velvoto.emc.common.EmcTransactionMath;

import java.util.ArrayList;
import java.util.List;
import java.util.function.LongConsumer;
import java.util.function.LongSupplier;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;

public final class BufferedItemEmcService {

    private BufferedItemEmcService() {}

    /**
     * Spends the cost from the item's buffered EMC, topping up any shortfall from inventory fuel
     * or the player's EMC pool. Players with instant build pay nothing.
     */
    public static boolean spend(ServerPlayer player, long cost, LongSupplier storedGetter, LongConsumer storedSetter) {
        if (cost <= 0L || player.m_150110_().f_35937_) {
            return true;
        }

        // A negative stored value is treated as zero.
        long stored = Math.max(0L, storedGetter.getAsLong());
        if (stored >= cost) {
            storedSetter.accept(stored - cost);
            return true;
        }

        // A one-element array lets the lambda report success. If the capability is absent, the
        // method returns false.
        boolean[] spent = {false};
        player.getCapability(PlayerEMCCapability.PLAYER_EMC_CAP).ifPresent(emcData -> {
            // In fuel mode, a failed plan returns false without falling back to the EMC pool.
            if (emcData.getSourceMode().usesInventoryFuel()) {
                FuelPlan plan = planInventoryFuel(player.m_150109_(), stored, cost);
                if (plan == null || !validatePlan(player.m_150109_(), plan)) return;
                commitPlan(player.m_150109_(), plan);
                // Surplus fuel EMC stays on the item. With stored 30, cost 100 and fuel worth 32
                // per unit, three units convert 96, leaving 30 + 96 - 100 = 26.
                storedSetter.accept(saturatingAdd(stored, plan.convertedEmc()) - cost);
                spent[0] = true;
                return;
            }

            long shortfall = cost - stored;
            long available = emcData.getEmc();
            if (!EmcTransactionMath.canSpend(available, shortfall, emcData.getSafetyThreshold())) return;

            emcData.setEmc(available - shortfall);
            storedSetter.accept(0L);
            // The hook receives the balance from before the deduction.
            AdvancementHooks.onSpent(player, emcData, available);
            spent[0] = true;
        });
        if (spent[0]) VelvotoEMC.syncPlayerData(player);
        return spent[0];
    }

    private static FuelPlan planInventoryFuel(Inventory inventory, long stored, long cost) {
        long available = stored;
        List<FuelWithdrawal> withdrawals = new ArrayList<>();
        // The loop stops as soon as the collected EMC reaches the cost, so later slots are left
        // untouched.
        for (int slot = 0; slot < inventory.m_6643_() && available < cost; slot++) {
            ItemStack fuel = inventory.m_8020_(slot);
            long unitValue = EMCRegistry.getAlchemicalFuelEMC(fuel);
            if (fuel.m_41619_() || unitValue <= 0L) continue;

            long remaining = cost - available;
            // This is ceiling division. Remaining 70 at 32 per unit gives (69 / 32) + 1 = 3 units.
            long unitsNeeded = ((remaining - 1L) / unitValue) + 1L;
            int toConsume = (int) Math.min(fuel.m_41613_(), unitsNeeded);
            // toConsume is at least 1 here, which keeps the divisor in saturatingMultiply
            // non-zero.
            if (toConsume <= 0) continue;
            withdrawals.add(new FuelWithdrawal(slot, toConsume, unitValue));
            available = saturatingAdd(available, saturatingMultiply(unitValue, toConsume));
        }
        // convertedEmc counts only the EMC gained from fuel, excluding what was already stored.
        return available < cost ? null : new FuelPlan(withdrawals, available - stored);
    }

    private static boolean validatePlan(Inventory inventory, FuelPlan plan) {
        for (FuelWithdrawal expected : plan.withdrawals()) {
            ItemStack live = inventory.m_8020_(expected.slot());
            // A slot that has fewer items, or whose fuel value differs from when it was planned,
            // rejects the whole plan before anything is consumed.
            if (live.m_41613_() < expected.count()
                    || EMCRegistry.getAlchemicalFuelEMC(live) != expected.unitEmc()) {
                return false;
            }
        }
        return true;
    }

    private static void commitPlan(Inventory inventory, FuelPlan plan) {
        for (FuelWithdrawal expected : plan.withdrawals()) {
            inventory.m_8020_(expected.slot()).m_41774_(expected.count());
        }
        inventory.m_6596_();
    }

    /**
     * Clamps to Long.MAX_VALUE instead of wrapping when the sum would exceed it.
     */
    private static long saturatingAdd(long left, long right) {
        return left > Long.MAX_VALUE - right ? Long.MAX_VALUE : left + right;
    }

    private static long saturatingMultiply(long value, int count) {
        return value > Long.MAX_VALUE / count ? Long.MAX_VALUE : value * count;
    }

    private record FuelWithdrawal(int slot, int count, long unitEmc) {}

    private record FuelPlan(List<FuelWithdrawal> withdrawals, long convertedEmc) {}
}

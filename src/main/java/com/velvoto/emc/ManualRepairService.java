/*
 * Repairs a player's imbued equipment by spending EMC per durability point. repair gathers target
 * stacks into an identity-deduplicated list: the main-hand stack, plus the off-hand, the player
 * inventory's f_35975_ list and stacks reported by ImbuedCompatibility when allEquipped is set.
 * For each eligible stack it prices one point from the tier level, asks affordableRepairPoints how
 * many points the balance covers, spends that total and lowers the damage. One action-bar message
 * then reports the outcome.
 */
package com.velvoto.emc;

import com.velvoto.emc.common.CoreEquipmentProfile;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;

public final class ManualRepairService {
    private ManualRepairService() {}

    public static void repair(ServerPlayer player, boolean allEquipped) {
        // If m_6117_ is true, the player gets a message and nothing is repaired or charged.
        if (player.m_6117_()) { player.m_5661_(Component.m_237113_("§eFinish using the item before repairing it."), true); return; }
        // Targets go through addUnique so a stack reachable from two slots is not repaired or
        // charged twice.
        List<ItemStack> targets = new ArrayList<>(); addUnique(targets, player.m_21205_());
        if (allEquipped) { addUnique(targets, player.m_21206_()); for (ItemStack s : player.m_150109_().f_35975_) addUnique(targets, s); ImbuedCompatibility.collectExternalEquipped(player, s -> addUnique(targets, s)); }
        int repaired = 0, eligible = 0; long paid = 0L;
        for (ItemStack stack : targets) {
            if (!ImbuedEquipmentUtil.isImbued(stack) || !stack.m_41768_()) continue;
            eligible++;
            long unitCost = CoreEquipmentProfile.repairEmcPerDurability(CoreTierData.get(stack).level());
            int amount = affordableRepairPoints(player, stack.m_41773_(), unitCost);
            if (amount <= 0) continue;
            long cost = unitCost * amount;
            // Spending can still fail after the affordability probe; the stack is then skipped and
            // its cost is not counted.
            if (!EmcTransactionService.spend(player, cost)) continue;
            stack.m_41721_(Math.max(0, stack.m_41773_() - amount)); repaired += amount; paid += cost;
        }
        // Message precedence is: some repair done, then nothing eligible, then eligible but
        // unaffordable.
        if (repaired > 0) player.m_5661_(Component.m_237113_("§aRepaired §e" + repaired + "§a durability for §e" + paid + " EMC"), true);
        else if (eligible == 0) player.m_5661_(Component.m_237113_(allEquipped ? "§7No damaged Imbued equipment is equipped." : "§7Hold a damaged Imbued item in the main hand."), true);
        else player.m_5661_(Component.m_237113_("§cNot enough EMC to repair equipment."), true);
    }

    // Binary search for the largest number of durability points the player can afford.
    private static int affordableRepairPoints(ServerPlayer player, int damage, long unitCost) {
        // Invariant: low is an affordable count and high is the upper bound, starting at the
        // damage.
        int high = Math.max(0, damage), low = 0;
        // A zero or negative unit cost makes every point free, so the whole damage is returned.
        if (unitCost <= 0) return high;
        while (low < high) {
            // Rounding mid up guarantees progress; with low 0 and high 10, mid is 5, then 8 if 5
            // was affordable.
            int mid = low + (high - low + 1) / 2;
            // mid is at least 1 here, and an overflowing product is checked as Long.MAX_VALUE
            // instead of wrapping negative.
            long cost = unitCost > Long.MAX_VALUE / mid ? Long.MAX_VALUE : unitCost * mid;
            if (EmcTransactionService.canSpend(player, cost)) low = mid; else high = mid - 1;
        }
        return low;
    }

    private static void addUnique(List<ItemStack> stacks, ItemStack candidate) {
        if (candidate == null || candidate.m_41619_()) return;
        // Identity comparison, not equals, so two separate but identical stacks are both kept.
        for (ItemStack existing : stacks) if (existing == candidate) return;
        stacks.add(candidate);
    }
}

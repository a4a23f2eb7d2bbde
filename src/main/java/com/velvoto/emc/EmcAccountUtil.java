/*
 * Static helpers that read and change a server player's EMC balance and learned items through the
 * PlayerEMCCapability. Each helper changes state only inside ifPresent, so a player without the
 * capability reads as 0 and keeps no balance. After a change, each helper calls
 * VelvotoEMC.syncPlayerData. remove and transferToMachine sync only when EMC actually moved, while
 * add, learn and addAndLearn sync even when the capability is absent. Spending reports the
 * pre-spend balance to AdvancementHooks.onSpent, and crediting calls checkEmcMilestones.
 */
package com.velvoto.emc;

import com.velvoto.emc.capability.PlayerEMCCapability;

import java.util.Collection;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;

/**
 * Mutations on the resident player EMC capability.
 */
public final class EmcAccountUtil {
    private EmcAccountUtil() {}

    /**
     * Falls back to 0 when the player has no EMC capability.
     */
    public static long get(ServerPlayer player) {
        return player.getCapability(PlayerEMCCapability.PLAYER_EMC_CAP).map(PlayerEMC::getEmc).orElse(0L);
    }

    public static boolean remove(ServerPlayer player, long amount) {
        // A zero or negative amount counts as a successful spend without touching the balance or
        // syncing.
        if (amount <= 0) {
            return true;
        }
        // A one-element array lets the lambda report back. It stays false when the capability is
        // absent, so the method returns false and skips the sync.
        final boolean[] ok = {false};
        player.getCapability(PlayerEMCCapability.PLAYER_EMC_CAP).ifPresent(e -> {
            long before = e.getEmc();
            ok[0] = e.removeEmc(amount);
            if (ok[0]) {
                AdvancementHooks.onSpent(player, e, before);
            }
        });
        if (ok[0]) {
            VelvotoEMC.syncPlayerData(player);
        }
        return ok[0];
    }

    public static void add(ServerPlayer player, long amount) {
        if (amount <= 0) {
            return;
        }
        player.getCapability(PlayerEMCCapability.PLAYER_EMC_CAP).ifPresent(e -> {
            long before = e.getEmc();
            // This is a saturating add, where amount is positive here so MAX_VALUE - amount cannot
            // overflow. With before = MAX_VALUE - 5 and amount = 10, before exceeds MAX_VALUE -
            // 10, so the balance clamps to MAX_VALUE instead of wrapping negative.
            long next = before > Long.MAX_VALUE - amount ? Long.MAX_VALUE : before + amount;
            e.setEmc(next);
            AdvancementHooks.checkEmcMilestones(player, e);
        });
        VelvotoEMC.syncPlayerData(player);
    }

    /**
     * Offers EMC from the resident pool to a machine's internal buffer.
     *
     * @return amount moved into the machine
     */
    public static long transferToMachine(ServerPlayer player, ResonantMachine machine) {
        if (player == null || machine == null) {
            return 0L;
        }
        final long[] moved = {0L};
        player.getCapability(PlayerEMCCapability.PLAYER_EMC_CAP).ifPresent(e -> {
            // The amount offered is capped both by the machine's free space and by the balance
            // above the safety threshold. With a max of 1000 and 400 stored, space is 600. With a
            // balance of 900 and a threshold of 500, safety is 400, so want is 400.
            long space = Math.max(0L, machine.getMaxStoredEmc() - machine.getStoredEmc());
            long safety = Math.max(0L, e.getEmc() - e.getSafetyThreshold());
            long want = Math.min(space, safety);
            if (want <= 0L) {
                return;
            }
            // Only what the machine reports as accepted is deducted, so a partial acceptance
            // charges only that part.
            long accepted = machine.addEmc(want);
            if (accepted <= 0L) {
                return;
            }
            long before = e.getEmc();
            e.setEmc(before - accepted);
            AdvancementHooks.onSpent(player, e, before);
            moved[0] = accepted;
        });
        if (moved[0] > 0L) {
            VelvotoEMC.syncPlayerData(player);
        }
        return moved[0];
    }

    /**
     * An item that EMCRegistry.canLearn rejects is silently skipped, yet the player is still
     * synced.
     */
    public static void learn(ServerPlayer player, Item item) {
        player.getCapability(PlayerEMCCapability.PLAYER_EMC_CAP).ifPresent(e -> {
            if (EMCRegistry.canLearn(item)) {
                e.learnItem(item);
            }
        });
        VelvotoEMC.syncPlayerData(player);
    }

    public static void addAndLearn(ServerPlayer player, long amount, Collection<Item> learn) {
        // A non-positive amount returns before anything is learned, so the items in learn are
        // ignored too.
        if (amount <= 0) {
            return;
        }
        player.getCapability(PlayerEMCCapability.PLAYER_EMC_CAP).ifPresent(e -> {
            long before = e.getEmc();
            e.setEmc(before > Long.MAX_VALUE - amount ? Long.MAX_VALUE : before + amount);
            for (Item item : learn) {
                if (EMCRegistry.canLearn(item)) {
                    e.learnItem(item);
                }
            }
            AdvancementHooks.checkEmcMilestones(player, e);
        });
        VelvotoEMC.syncPlayerData(player);
    }
}

/*
 * Turns alchemical fuel in a held stack into stored EMC for a ResonantMachine and sends the player
 * a status message. tryLoadFuel prices one item and caps the item count by free buffer space. It
 * then adds the product through addEmc, shrinks the stack and reports through showStatus.
 */
package com.velvoto.emc;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public final class ResonantMachineInteraction {
    private ResonantMachineInteraction() {
    }

    /**
     * Returns false only when the held item has no fuel value; every other path returns true.
     */
    public static boolean tryLoadFuel(Level level, BlockPos pos, Player player, ItemStack held, ResonantMachine machine) {
        long value = EMCRegistry.getAlchemicalFuelEMC(held);
        if (value <= 0) {
            return false;
        }

        // Clamped at zero so a stored amount above the maximum counts as full rather than as
        // negative room.
        long room = Math.max(0, machine.getMaxStoredEmc() - machine.getStoredEmc());
        if (room <= 0) {
            player.m_5661_(Component.m_237113_("§eEMC buffer is full"), true);
            return true;
        }

        int requested = player.m_6144_() ? held.m_41613_() : 1;
        // Only whole items count: value 100 with room 350 allows 3 items.
        long maxItemsByRoom = room / value;
        if (maxItemsByRoom <= 0) {
            player.m_5661_(Component.m_237113_("§eNot enough buffer space for this fuel"), true);
            return true;
        }

        // The minimum never exceeds requested, so it fits in an int.
        int items = (int) Math.min(requested, maxItemsByRoom);
        long accepted = machine.addEmc(saturatingMultiply(value, items));
        if (accepted <= 0) {
            return true;
        }

        if (!player.m_150110_().f_35937_) {
            held.m_41774_(items);
        }
        level.m_5594_(null, pos, SoundEvents.f_11871_, SoundSource.BLOCKS, 0.45F, 1.35F);
        showStatus(player, machine, "Loaded " + accepted + " EMC");
        return true;
    }

    public static void showStatus(Player player, ResonantMachine machine, String prefix) {
        String state = machine.isMachineEnabled() ? "ON" : "OFF";
        player.m_5661_(Component.m_237113_("§b" + prefix + " §7| §fEMC " + machine.getStoredEmc() + "/" + machine.getMaxStoredEmc() + " §7| §f" + state), true);
    }

    private static long saturatingMultiply(long a, long b) {
        if (a <= 0 || b <= 0) {
            return 0;
        }
        // Comparing against a quotient detects overflow before multiplying; the result is then
        // capped at Long.MAX_VALUE.
        if (a > Long.MAX_VALUE / b) {
            return Long.MAX_VALUE;
        }
        return a * b;
    }
}

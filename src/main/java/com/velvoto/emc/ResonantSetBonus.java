/*
 * Detects full four-piece resonant armor sets on a player and turns them into multipliers for
 * arcane weapon damage, the void translocator and incoming damage. Sets are checked in a fixed
 * order, Echobound, then Echoing Resonant, then Aetheric, then Infernal, and the first full set
 * found decides the multiplier.
 */
package com.velvoto.emc;

import com.velvoto.emc.common.ArcaneWeaponProfile;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;

public final class ResonantSetBonus {

    /**
     * Incoming damage is multiplied by these factors, so 10 damage becomes 9, 8 or 7 under
     * Infernal, Aetheric or Echoing Resonant.
     */
    public static final float INFERNAL_INCOMING_DAMAGE_MULTIPLIER = 0.90F;
    public static final float AETHERIC_INCOMING_DAMAGE_MULTIPLIER = 0.80F;
    public static final float ECHOING_INCOMING_DAMAGE_MULTIPLIER = 0.70F;

    private ResonantSetBonus() {
    }

    public static boolean hasInfernal(Player player) {
        return hasSet(
                player,
                VelvotoEMC.INFERNAL_RESONANT_HELMET.get(),
                VelvotoEMC.INFERNAL_RESONANT_CHESTPLATE.get(),
                VelvotoEMC.INFERNAL_RESONANT_LEGGINGS.get(),
                VelvotoEMC.INFERNAL_RESONANT_BOOTS.get()
        );
    }

    public static boolean hasAetheric(Player player) {
        return hasSet(
                player,
                VelvotoEMC.AETHERIC_RESONANT_HELMET.get(),
                VelvotoEMC.AETHERIC_RESONANT_CHESTPLATE.get(),
                VelvotoEMC.AETHERIC_RESONANT_LEGGINGS.get(),
                VelvotoEMC.AETHERIC_RESONANT_BOOTS.get()
        );
    }

    public static boolean hasEchoing(Player player) {
        // True for either echo set; arcaneMultiplier and incomingDamageMultiplier test the two
        // sets separately because their values differ.
        return hasEchobound(player) || hasEchoingResonant(player);
    }

    public static boolean hasEchoingResonant(Player player) {
        return hasSet(
                player,
                VelvotoEMC.ECHOING_RESONANT_HELMET.get(),
                VelvotoEMC.ECHOING_RESONANT_CHESTPLATE.get(),
                VelvotoEMC.ECHOING_RESONANT_LEGGINGS.get(),
                VelvotoEMC.ECHOING_RESONANT_BOOTS.get()
        );
    }

    public static boolean hasEchobound(Player player) {
        return hasSet(
                player,
                VelvotoEMC.ECHOBOUND_HELMET.get(),
                VelvotoEMC.ECHOBOUND_CHESTPLATE.get(),
                VelvotoEMC.ECHOBOUND_LEGGINGS.get(),
                VelvotoEMC.ECHOBOUND_BOOTS.get()
        );
    }

    public static float arcaneMultiplier(Player player, ArcaneWeaponProfile.Kind kind) {
        // Echobound doubles every weapon kind. Echoing Resonant gives 1.5 to ECHO and 1.1 to any
        // other kind. Aetheric and Infernal give 1.1 only to their own listed kinds, and no bonus
        // to the rest.
        if (hasEchobound(player)) {
            return 2.0F;
        }
        if (hasEchoingResonant(player)) {
            return kind == ArcaneWeaponProfile.Kind.ECHO ? 1.5F : 1.1F;
        }
        if (hasAetheric(player)
                && (kind == ArcaneWeaponProfile.Kind.DRAGONFIRE || kind == ArcaneWeaponProfile.Kind.SHULKER)) {
            return 1.1F;
        }
        if (hasInfernal(player)
                && (kind == ArcaneWeaponProfile.Kind.INFERNO
                || kind == ArcaneWeaponProfile.Kind.GHASTFIRE
                || kind == ArcaneWeaponProfile.Kind.WITHER)) {
            return 1.1F;
        }
        return 1.0F;
    }

    public static double voidTranslocatorMultiplier(Player player) {
        // A 10% bonus for Aetheric or either echo set; Infernal gets none.
        return hasAetheric(player) || hasEchoing(player) ? 1.10D : 1.0D;
    }

    public static float incomingDamageMultiplier(Player player) {
        if (hasEchobound(player)) {
            // Echobound keeps only a fifth of incoming damage, so 10 becomes 2.
            return 0.20F;
        }
        if (hasEchoingResonant(player)) {
            return ECHOING_INCOMING_DAMAGE_MULTIPLIER;
        }
        if (hasAetheric(player)) {
            return AETHERIC_INCOMING_DAMAGE_MULTIPLIER;
        }
        if (hasInfernal(player)) {
            return INFERNAL_INCOMING_DAMAGE_MULTIPLIER;
        }
        return 1.0F;
    }

    private static boolean hasSet(Player player, Item helmet, Item chestplate, Item leggings, Item boots) {
        // All four slots must hold exactly the given items; the chain stops at the first mismatch,
        // so a partial set counts as no set.
        return player.m_6844_(EquipmentSlot.HEAD).m_150930_(helmet)
                && player.m_6844_(EquipmentSlot.CHEST).m_150930_(chestplate)
                && player.m_6844_(EquipmentSlot.LEGS).m_150930_(leggings)
                && player.m_6844_(EquipmentSlot.FEET).m_150930_(boots);
    }
}

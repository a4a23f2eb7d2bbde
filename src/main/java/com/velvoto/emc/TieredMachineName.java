/*
 * Adds a Roman numeral for the stack's CoreTierData level to a base name, unless the name already
 * ends in " I" to " IV".
 */
package com.velvoto.emc;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

public final class TieredMachineName {
    private TieredMachineName() {
    }

    public static Component of(Component baseName, ItemStack stack) {
        String name = baseName.getString();
        if (name.endsWith(" I") || name.endsWith(" II") || name.endsWith(" III") || name.endsWith(" IV")) {
            return baseName;
        }
        int tier = CoreTierData.get(stack).level();
        // Tier 1 or lower keeps the plain name; tiers above 4 reach the default case and get "I".
        if (tier <= 1) {
            return baseName;
        }
        String roman = switch (tier) {
            case 2 -> "II";
            case 3 -> "III";
            case 4 -> "IV";
            default -> "I";
        };
        return baseName.m_6881_().m_130946_(" " + roman);
    }
}

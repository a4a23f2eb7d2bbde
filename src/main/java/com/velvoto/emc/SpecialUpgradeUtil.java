package com.velvoto.emc;

import com.velvoto.emc.common.WirelessCoreTier;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

public final class SpecialUpgradeUtil {
    public static final String TAG_TYPE = "VelvotoEMCSpecialUpgrade";
    public static final String BOUND_COMPASS = "bound_compass";
    public static final String SOULBOUND_RECOVERY_COMPASS = "soulbound_recovery_compass";
    public static final String FAR_SIGHT_SPYGLASS = "far_sight_spyglass";
    private static final String TAG_SELECTION = "VelvotoEMCSelection";

    private SpecialUpgradeUtil() {
    }

    public static boolean is(ItemStack stack, String type) {
        // Empty or tagless stacks never match, and the comparison starts from type, so any stored
        // value other than type fails.
        return !stack.m_41619_() && stack.m_41782_() && type.equals(stack.m_41783_().m_128461_(TAG_TYPE));
    }

    public static void set(ItemStack stack, String type) {
        if (!stack.m_41619_()) {
            stack.m_41784_().m_128359_(TAG_TYPE, type);
        }
    }

    public static int getSelection(ItemStack stack) {
        if (stack.m_41619_() || !stack.m_41782_()) {
            return 0;
        }
        // Reads wrap into 0..5: a stored 7 gives 1 and -1 gives 5.
        return Math.floorMod(stack.m_41783_().m_128451_(TAG_SELECTION), 6);
    }

    public static void setSelection(ItemStack stack, int selection) {
        if (!stack.m_41619_()) {
            // Writes clamp instead of wrapping: 7 is stored as 5 and -1 as 0.
            stack.m_41784_().m_128405_(TAG_SELECTION, Math.max(0, Math.min(5, selection)));
        }
    }

    public static ItemStack createFixedVariant(ItemStack vanillaStack, String type, String nameKey) {
        ItemStack result = vanillaStack.m_41777_();
        // The copy is forced to a count of one, whatever the input stack holds.
        result.m_41764_(1);
        set(result, type);
        CoreTierData.set(result, WirelessCoreTier.I);
        result.m_41714_(Component.m_237115_(nameKey));
        return result;
    }

    public static ItemStack createVariant(ItemStack vanillaStack, String type, String nameKey) {
        ItemStack result = vanillaStack.m_41777_();
        result.m_41764_(1);
        set(result, type);
        CoreTierData.set(result, WirelessCoreTier.IV);
        result.m_41714_(Component.m_237115_(nameKey));
        return result;
    }
}

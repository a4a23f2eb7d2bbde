/*
 * Resolves and stores the wireless core tier of an item stack. Standalone core items take their
 * tier from their item type and are never tagged; other stacks carry the tier's integer level
 * under TAG_TIER in their tag. Null, empty or untagged stacks read as tier I. A tier can also be
 * turned back into its registered core item.
 */
package com.velvoto.emc;

import com.velvoto.emc.common.WirelessCoreTier;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public final class CoreTierData {
    /**
     * Tag key under which set stores the tier level as an int.
     */
    public static final String TAG_TIER = "VelvotoEMCCoreTier";
    private CoreTierData() {}

    public static boolean isCoreItem(ItemStack stack) {
        return stack != null && !stack.m_41619_() && stack.m_41720_() instanceof WirelessCoreItem;
    }

    public static boolean isCoreItem(Item item) { return item instanceof WirelessCoreItem; }

    public static boolean hasTier(ItemStack stack) {
        // True for standalone cores, for any CoreIIntegratedItem stack even with no tag, and for
        // any non-empty stack whose tag holds TAG_TIER.
        return isCoreItem(stack)
                || (stack != null && !stack.m_41619_() && (stack.m_41720_() instanceof CoreIIntegratedItem
                || (stack.m_41782_() && stack.m_41783_().m_128441_(TAG_TIER))));
    }

    public static WirelessCoreTier get(ItemStack stack) {
        if (stack == null || stack.m_41619_()) return WirelessCoreTier.I;
        if (stack.m_41720_() instanceof WirelessCoreItem core) return core.tier();
        if (!stack.m_41782_()) return WirelessCoreTier.I;
        // Only the tag's presence is checked above, so a tag lacking the key is still resolved
        // through byLevel.
        return WirelessCoreTier.byLevel(stack.m_41783_().m_128451_(TAG_TIER));
    }

    /**
     * Sets the tier on the item's own data — never touches the ItemStack's Item type. Does nothing
     * for a standalone Core item, whose tier comes from its item type.
     */
    public static void set(ItemStack stack, WirelessCoreTier tier) {
        if (stack == null || stack.m_41619_() || isCoreItem(stack)) return;
        // A null tier stores tier I's level.
        stack.m_41784_().m_128405_(TAG_TIER, tier == null ? WirelessCoreTier.I.level() : tier.level());
    }

    /**
     * Gives the tier level for any stack hasTier accepts and 0 otherwise.
     */
    public static int installedLevel(ItemStack stack) {
        if (hasTier(stack)) return get(stack).level();
        return stack != null && !stack.m_41619_() && stack.m_41720_() instanceof CoreIIntegratedItem ? 1 : 0;
    }

    /**
     * Goes through get, so a stack with no tier reports tier I's maximum mode.
     */
    public static int maximumMode(ItemStack stack) { return get(stack).maximumMode(); }

    public static Item coreItem(WirelessCoreTier tier) {
        // Null maps to tier I; the switch covers all four tiers.
        return switch (tier == null ? WirelessCoreTier.I : tier) {
            case I -> VelvotoEMC.WIRELESS_CORE.get();
            case II -> VelvotoEMC.WIRELESS_CORE_T2.get();
            case III -> VelvotoEMC.WIRELESS_CORE_T3.get();
            case IV -> VelvotoEMC.WIRELESS_CORE_T4.get();
        };
    }

    public static ItemStack createCoreStack(WirelessCoreTier tier) { return new ItemStack(coreItem(tier)); }
}

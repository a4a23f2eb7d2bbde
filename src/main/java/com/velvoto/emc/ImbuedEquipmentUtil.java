/*
 * Reads and writes the per-stack state of imbued equipment kept in the stack's tag: the imbued
 * flag, a tool mode, and several game-tick timestamps. isImbued is the gate that most helpers pass
 * through. Mode reads and writes also require a mineable tool, and they clamp between MIN_MODE and
 * the per-stack maximum from CoreTierData. Damage lookups delegate to CoreEquipmentProfile by
 * tier, and createCreativeVariant builds a single-item, tier IV imbued copy with a custom name.
 */
package com.velvoto.emc;

import com.velvoto.emc.common.CoreEquipmentProfile;
import com.velvoto.emc.common.WirelessCoreTier;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.DiggerItem;
import net.minecraft.world.item.HoeItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.PickaxeItem;
import net.minecraft.world.item.ShovelItem;

public final class ImbuedEquipmentUtil {
    /**
     * These are keys in the stack's tag; the three tick keys hold game ticks as longs, written by
     * the setters below.
     */
    public static final String TAG_IMBUED = "VelvotoEMCImbued";
    public static final String TAG_MODE = "CoreMode";
    public static final String TAG_ACTIVE = "VelvotoEMCActive";
    public static final String TAG_NEXT_CHARGE_TICK = "VelvotoEMCNextChargeTick";
    public static final String TAG_MINING_ACTIVE_UNTIL = "VelvotoEMCMiningActiveUntil";
    public static final String TAG_ACTION_COOLDOWN_TICK = "VelvotoEMCActionCooldownTick";

    /**
     * MIN_MODE is the lower bound for every mode clamp; the upper bound in getMode and setMode
     * comes from CoreTierData.maximumMode for each stack.
     */
    public static final int MIN_MODE = 1;
    public static final int MAX_MODE = 4;

    private ImbuedEquipmentUtil() {
    }

    public static boolean isImbued(ItemStack stack) {
        // The conditions short-circuit in order, so the tag itself is read only after the first
        // two checks pass.
        return !stack.m_41619_()
                && stack.m_41782_()
                && stack.m_41783_().m_128471_(TAG_IMBUED);
    }

    public static void setImbued(ItemStack stack, boolean imbued) {
        if (stack.m_41619_()) {
            return;
        }
        // Un-imbuing clears the mode, active flag, charge tick and mining deadline, so a later
        // re-imbue starts from defaults; TAG_IMBUED itself stays, set to false.
        stack.m_41784_().m_128379_(TAG_IMBUED, imbued);
        if (!imbued) {
            stack.m_41784_().m_128473_(TAG_MODE);
            stack.m_41784_().m_128473_(TAG_ACTIVE);
            stack.m_41784_().m_128473_(TAG_NEXT_CHARGE_TICK);
            stack.m_41784_().m_128473_(TAG_MINING_ACTIVE_UNTIL);
        }
    }

    public static int getMode(ItemStack stack) {
        // Stacks that are not imbued or not tools always report MIN_MODE, whatever value is
        // stored.
        if (!supportsMode(stack)) {
            return MIN_MODE;
        }
        int max = CoreTierData.maximumMode(stack);
        if (stack.m_41782_() && stack.m_41783_().m_128441_(TAG_MODE)) {
            // The stored value is clamped on every read; with a maximum of 3, a stored 7 reads as
            // 3 and a stored 0 reads as 1, so a lowered tier never exposes an out-of-range mode.
            return Math.min(max, Math.max(MIN_MODE, stack.m_41783_().m_128451_(TAG_MODE)));
        }
        return MIN_MODE;
    }

    public static void setMode(ItemStack stack, int mode) {
        if (!supportsMode(stack)) {
            return;
        }
        int max = CoreTierData.maximumMode(stack);
        // Writes use the same clamp, so setMode(stack, 5) with a maximum of 2 stores 2; calls on
        // unsupported stacks write nothing.
        int clamped = Math.min(max, Math.max(MIN_MODE, mode));
        stack.m_41784_().m_128405_(TAG_MODE, clamped);
    }

    public static boolean isActive(ItemStack stack) {
        return isImbued(stack);
    }

    public static void setActive(ItemStack stack, boolean active) {
    }

    public static long getNextChargeTick(ItemStack stack) {
        return stack.m_41619_() || !stack.m_41782_() ? 0L : stack.m_41783_().m_128454_(TAG_NEXT_CHARGE_TICK);
    }

    public static void setNextChargeTick(ItemStack stack, long gameTick) {
        if (!stack.m_41619_()) {
            // Negative ticks are stored as 0, so -20 becomes 0, the same value the getter returns
            // for a stack with no tag.
            stack.m_41784_().m_128356_(TAG_NEXT_CHARGE_TICK, Math.max(0L, gameTick));
        }
    }

    public static long getMiningActiveUntil(ItemStack stack) {
        return stack.m_41619_() || !stack.m_41782_() ? 0L : stack.m_41783_().m_128454_(TAG_MINING_ACTIVE_UNTIL);
    }

    public static void setMiningActiveUntil(ItemStack stack, long gameTick) {
        if (!stack.m_41619_()) {
            stack.m_41784_().m_128356_(TAG_MINING_ACTIVE_UNTIL, Math.max(0L, gameTick));
        }
    }

    public static boolean isMineableTool(ItemStack stack) {
        if (stack.m_41619_()) {
            return false;
        }
        var item = stack.m_41720_();
        // A match on any one of these item classes makes the stack count as a tool for mode
        // support.
        return item instanceof DiggerItem
                || item instanceof PickaxeItem
                || item instanceof ShovelItem
                || item instanceof AxeItem
                || item instanceof HoeItem;
    }

    public static boolean supportsMode(ItemStack stack) {
        // Mode handling needs both the imbued flag and a tool item.
        return isImbued(stack) && isMineableTool(stack);
    }

    public static boolean usesActiveMode(ItemStack stack) {
        return false;
    }

    public static boolean drainsWhileHeld(ItemStack stack) {
        return false;
    }

    public static boolean usesMiningActivation(ItemStack stack) {
        return false;
    }

    public static long miningCostPerSecond(ItemStack stack) {
        return 0L;
    }

    public static boolean drainsWhileUsing(ItemStack stack) {
        return false;
    }

    public static long useCostPerSecond(ItemStack stack) {
        return 0L;
    }

    public static boolean isElytra(ItemStack stack) {
        // This adds the imbued requirement on top of ImbuedCompatibility.isElytra, which the
        // attribute handler calls directly.
        return isImbued(stack) && ImbuedCompatibility.isElytra(stack);
    }

    public static long activeCostPerSecond(ItemStack stack) {
        return 0L;
    }

    public static float damageBonus(ItemStack stack) {
        // Returns the tier's weapon bonus only for imbued stacks that ImbuedCompatibility allows,
        // otherwise 0; a tier-only stack can still get a bonus from the attribute handler but gets
        // 0 here.
        if (isImbued(stack) && ImbuedCompatibility.allowsDamageBonus(stack)) {
            return CoreEquipmentProfile.weaponDamageBonus(CoreTierData.get(stack).level());
        }
        return 0.0F;
    }

    /**
     * Both sword helpers return exactly damageBonus.
     */
    public static float configuredSwordBonusDamage(ItemStack stack) {
        return damageBonus(stack);
    }

    public static float swordBonusDamage(ItemStack stack) {
        return damageBonus(stack);
    }

    public static long getActionCooldownTick(ItemStack stack) {
        if (stack.m_41619_()) {
            return 0L;
        }
        return !stack.m_41782_() ? 0L : stack.m_41783_().m_128454_(TAG_ACTION_COOLDOWN_TICK);
    }

    public static void setActionCooldownTick(ItemStack stack, long gameTick) {
        if (!stack.m_41619_()) {
            stack.m_41784_().m_128356_(TAG_ACTION_COOLDOWN_TICK, Math.max(0L, gameTick));
        }
    }

    public static ItemStack createCreativeVariant(ItemStack vanillaStack) {
        // Works on a copy, so the input stack is left as is; the count is forced to 1, then the
        // imbued flag and tier IV are written before naming.
        ItemStack result = vanillaStack.m_41777_();
        result.m_41764_(1);
        setImbued(result, true);
        CoreTierData.set(result, WirelessCoreTier.IV);
        String nameKey = specialNameKey(vanillaStack);
        // Items with a dedicated key get that translated name; any other item gets the
        // imbued_variant key, with one argument taken from vanillaStack.
        result.m_41714_(nameKey == null
                ? Component.m_237110_("item.velvoto_emc.imbued_variant", vanillaStack.m_41786_())
                : Component.m_237115_(nameKey));
        return result;
    }

    /**
     * Maps four specific items to their own translation keys and returns null for anything else,
     * which createCreativeVariant treats as a signal to use the generic name.
     */
    public static String specialNameKey(ItemStack stack) {
        if (stack.m_150930_(Items.f_42523_)) {
            return "item.velvoto_emc.imbued_fishing_rod";
        }
        if (stack.m_150930_(Items.f_42409_)) {
            return "item.velvoto_emc.cursed_igniter";
        }
        if (stack.m_150930_(Items.f_42354_)) {
            return "item.velvoto_emc.tidal_turtle_helmet";
        }
        if (stack.m_150930_(Items.f_42741_)) {
            return "item.velvoto_emc.aetheric_elytra";
        }
        return null;
    }
}

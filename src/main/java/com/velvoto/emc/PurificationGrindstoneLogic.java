/*
 * Works out what an enchantment extraction would produce, then applies it as a separate step.
 * preview clamps the tier to 1–3 and first tries non-curse enchantments on the first input; only
 * at tier 3, and only if that finds nothing, does it try curses on the second input. The result is
 * a Preview holding an enchanted book and a tier-based cost. commitExtraction rebuilds the source
 * without the chosen entries but takes its own all and curse flags, so it agrees with the preview
 * only when called with the same flags.
 */
package com.velvoto.emc;

import com.velvoto.emc.common.PurificationProfile;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.world.item.EnchantedBookItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.EnchantmentInstance;

public final class PurificationGrindstoneLogic {
    public static final int NONE = 0;
    public static final int EXTRACT_ALL = 1;
    public static final int EXTRACT_ONE = 2;
    public static final int EXTRACT_CURSE = 3;

    private PurificationGrindstoneLogic() {
    }

    public static Preview preview(ItemStack firstInput, ItemStack secondInput, int coreTier) {
        // Out-of-range tiers are clamped, so 0 becomes 1 and 5 becomes 3; tier 1 extracts every
        // matching enchantment, while tiers 2 and 3 extract just one.
        int tier = Math.max(1, Math.min(3, coreTier));
        boolean allNormal = tier == 1;
        Preview normal = previewExtraction(firstInput, allNormal, false, tier);
        if (normal.operation() != NONE) {
            return normal;
        }
        // With tier 2 and nothing on the first input, the result is EMPTY and the second input is
        // never looked at.
        return tier >= 3 ? previewExtraction(secondInput, false, true, tier) : Preview.EMPTY;
    }

    private static Preview previewExtraction(ItemStack input, boolean all, boolean curse, int tier) {
        if (input.m_41619_()) {
            return Preview.EMPTY;
        }
        Map<Enchantment, Integer> enchantments = new LinkedHashMap<>(EnchantmentHelper.m_44831_(input));
        LinkedHashMap<Enchantment, Integer> selected = new LinkedHashMap<>();
        for (Map.Entry<Enchantment, Integer> entry : enchantments.entrySet()) {
            if (entry.getValue() <= 0 || entry.getKey().m_6589_() != curse) {
                continue;
            }
            // In single mode the map is cleared before each put, so only the last matching entry
            // survives; matching entries A, B, C leave only C.
            if (!all) {
                selected.clear();
            }
            selected.put(entry.getKey(), entry.getValue());
        }
        if (selected.isEmpty()) {
            return Preview.EMPTY;
        }
        ItemStack book = new ItemStack(Items.f_42690_);
        selected.forEach((enchantment, level) -> EnchantedBookItem.m_41153_(book, new EnchantmentInstance(enchantment, level)));
        int operation = curse ? EXTRACT_CURSE : all ? EXTRACT_ALL : EXTRACT_ONE;
        return new Preview(operation, book, PurificationProfile.operationCost(tier), 0);
    }

    public static ItemStack commitExtraction(ItemStack source, boolean all, boolean curse) {
        if (source.m_41619_()) {
            return ItemStack.f_41583_;
        }
        Map<Enchantment, Integer> enchantments = new LinkedHashMap<>(EnchantmentHelper.m_44831_(source));
        Enchantment selected = null;
        for (Map.Entry<Enchantment, Integer> entry : enchantments.entrySet()) {
            if (entry.getValue() <= 0 || entry.getKey().m_6589_() != curse) {
                continue;
            }
            // The loop keeps overwriting, so selected ends as the last matching entry, the same
            // one previewExtraction keeps in single mode.
            selected = entry.getKey();
        }
        if (selected == null) {
            return source.m_41777_();
        }
        if (all) {
            // All mode removes every entry whose m_6589_ flag equals curse, including the
            // zero-level ones the selection loop skipped.
            enchantments.entrySet().removeIf(entry -> entry.getKey().m_6589_() == curse);
        } else {
            enchantments.remove(selected);
        }
        if (source.m_150930_(Items.f_42690_) && enchantments.isEmpty()) {
            ItemStack book = new ItemStack(Items.f_42517_);
            if (source.m_41788_()) {
                book.m_41714_(source.m_41786_());
            }
            return book;
        }
        ItemStack remainder = source.m_41777_();
        remainder.m_41764_(1);
        remainder.m_41749_("StoredEnchantments");
        EnchantmentHelper.m_44865_(enchantments, remainder);
        return remainder;
    }

    /**
     * experience is 0 in every Preview built here, and cost is 0 only for EMPTY.
     */
    public record Preview(int operation, ItemStack output, long cost, int experience) {
        public static final Preview EMPTY = new Preview(NONE, ItemStack.f_41583_, 0L, 0);
    }
}

/*
 * Sorts item stacks into behaviour kinds and answers yes/no questions about them. kind() runs
 * ordered checks: profile overrides, registered predicate rules, three fixed items, item tags,
 * item classes, and a block-speed probe. Every boolean helper except canImbue, allowsDamageBonus
 * and the two constant ones calls kind() again. Two static copy-on-write lists hold the rules and
 * the equipped-stack providers. Registration can happen at any time, and kind() and
 * collectExternalEquipped iterate over a snapshot, so adding entries during a call cannot throw
 * ConcurrentModificationException.
 */
package com.velvoto.emc;

import com.velvoto.emc.common.ImbuedMeleeProfile;

import java.util.List;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.function.Predicate;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.CrossbowItem;
import net.minecraft.world.item.DiggerItem;
import net.minecraft.world.item.ElytraItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.ShieldItem;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.level.block.Blocks;

public final class ImbuedCompatibility {
    /**
     * REPAIR_ONLY is both the result for explicitly excluded stacks and the fallback when no check
     * matches.
     */
    public enum Kind {
        REPAIR_ONLY,
        ACTIVE_MELEE,
        ACTIVE_MINING,
        ELYTRA,
        FISHING,
        IGNITER,
        TIDAL_HELMET
    }

    /**
     * These tags live in the velvoto_emc namespace through tag().
     */
    public static final TagKey<Item> IMBUE_BLACKLIST = tag("imbue_blacklist");
    public static final TagKey<Item> REPAIR_ONLY = tag("repair_only");
    public static final TagKey<Item> ACTIVE_MELEE = tag("active_melee_weapons");

    // Sword tag in the vanilla namespace.
    private static final TagKey<Item> VANILLA_STYLE_SWORDS = externalTag("minecraft", "swords");
    public static final TagKey<Item> ACTIVE_MINING = tag("active_mining_tools");
    public static final TagKey<Item> LEFT_HOLD_TOOLS = tag("left_hold_tools");
    public static final TagKey<Item> ELYTRAS = tag("elytra_items");

    /**
     * Rules are consulted in insertion order and cannot be removed, so an earlier registration
     * beats a later one for the same stack.
     */
    private static final List<Rule> RULES = new CopyOnWriteArrayList<>();
    private static final List<BiConsumer<Player, Consumer<ItemStack>>> EQUIPPED_PROVIDERS = new CopyOnWriteArrayList<>();

    private ImbuedCompatibility() {
    }

    /**
     * Any ElytraItem instance is rejected here, but an item that is only in the ELYTRAS tag is
     * not.
     */
    public static boolean canImbue(ItemStack stack) {
        return !stack.m_41619_() && stack.m_41763_() && !stack.m_204117_(IMBUE_BLACKLIST)
                && !(stack.m_41720_() instanceof ElytraItem);
    }

    public static boolean isRetiredVanillaCombatItem(ItemStack stack) {
        return false;
    }

    /**
     * Uses the same two repair-only signals that kind() checks first, but does not require a melee
     * kind, so a stack classed as mining also passes.
     */
    public static boolean allowsDamageBonus(ItemStack stack) {
        return !stack.m_41619_()
                && !stack.m_204117_(REPAIR_ONLY)
                && !ImbuedMeleeProfile.forceRepairOnly(registryId(stack));
    }

    public static Kind kind(ItemStack stack) {
        if (stack.m_41619_()) {
            return Kind.REPAIR_ONLY;
        }
        // Computed once and reused for both profile lookups.
        String registryId = registryId(stack);
        // The profile override and the tag outrank every later step, including configured melee
        // and registered rules.
        if (ImbuedMeleeProfile.forceRepairOnly(registryId) || stack.m_204117_(REPAIR_ONLY)) {
            return Kind.REPAIR_ONLY;
        }
        // Configured melee outranks registered rules, so a rule cannot reclassify a configured
        // item.
        if (ImbuedMeleeProfile.configuredMelee(registryId)) {
            return Kind.ACTIVE_MELEE;
        }
        // The first matching rule wins; a predicate throwing RuntimeException counts as no match,
        // and the remaining rules are still tried.
        for (Rule rule : RULES) {
            try {
                if (rule.predicate().test(stack)) {
                    return rule.kind();
                }
            } catch (RuntimeException ignored) {
            }
        }
        // These three fixed items are checked before any tag, so they keep their kind even if also
        // tagged melee or mining.
        if (stack.m_150930_(Items.f_42523_)) {
            return Kind.FISHING;
        }
        if (stack.m_150930_(Items.f_42409_)) {
            return Kind.IGNITER;
        }
        if (stack.m_150930_(Items.f_42354_)) {
            return Kind.TIDAL_HELMET;
        }
        if (stack.m_204117_(ELYTRAS) || stack.m_41720_() instanceof ElytraItem) {
            return Kind.ELYTRA;
        }
        // Melee is tested before mining, so an item in both ACTIVE_MELEE and ACTIVE_MINING tags
        // resolves to ACTIVE_MELEE.
        if (stack.m_204117_(ACTIVE_MELEE) || stack.m_204117_(VANILLA_STYLE_SWORDS)
                || stack.m_41720_() instanceof SwordItem
                || stack.m_150930_(Items.f_42713_)) {
            return Kind.ACTIVE_MELEE;
        }
        // The heuristic probe comes last; it only runs when no tag or class check matched.
        if (stack.m_204117_(ACTIVE_MINING) || stack.m_204117_(LEFT_HOLD_TOOLS)
                || stack.m_41720_() instanceof DiggerItem
                || looksLikeLeftHoldTool(stack)) {
            return Kind.ACTIVE_MINING;
        }
        return Kind.REPAIR_ONLY;
    }

    /**
     * True for ELYTRA, FISHING, IGNITER and TIDAL_HELMET too, not just the active kinds.
     */
    public static boolean supportsMode(ItemStack stack) {
        return kind(stack) != Kind.REPAIR_ONLY;
    }

    public static boolean usesActiveToggle(ItemStack stack) {
        return kind(stack) == Kind.ACTIVE_MELEE;
    }

    public static boolean drainsWhileHeld(ItemStack stack) {
        return kind(stack) == Kind.ACTIVE_MELEE;
    }

    public static boolean usesMiningActivation(ItemStack stack) {
        return kind(stack) == Kind.ACTIVE_MINING;
    }

    public static boolean drainsWhileUsing(ItemStack stack) {
        return false;
    }

    // A damageable, non-special item that breaks common blocks faster than by hand counts as a tool.
    private static boolean looksLikeLeftHoldTool(ItemStack stack) {
        if (!stack.m_41763_()) return false;
        var item = stack.m_41720_();
        // Sword, bow, crossbow, shield and elytra classes and the three fixed items never reach
        // the probe, so a high probe value cannot turn them into ACTIVE_MINING.
        if (item instanceof SwordItem
                || item instanceof BowItem
                || item instanceof CrossbowItem
                || item instanceof ShieldItem
                || item instanceof ElytraItem
                || stack.m_150930_(Items.f_42523_)
                || stack.m_150930_(Items.f_42409_)
                || stack.m_150930_(Items.f_42354_)) {
            return false;
        }
        try {
            // Any one probe strictly above 1.0F suffices and evaluation stops there; a value of
            // exactly 1.0F fails, 1.5F passes.
            return stack.m_41691_(Blocks.f_50069_.m_49966_()) > 1.0F
                    || stack.m_41691_(Blocks.f_50493_.m_49966_()) > 1.0F
                    || stack.m_41691_(Blocks.f_49999_.m_49966_()) > 1.0F
                    || stack.m_41691_(Blocks.f_50050_.m_49966_()) > 1.0F
                    || stack.m_41691_(Blocks.f_50033_.m_49966_()) > 1.0F;
        } catch (RuntimeException ignored) {
            // A probe that throws is treated as not a tool rather than failing classification.
            return false;
        }
    }

    public static boolean isMelee(ItemStack stack) {
        return kind(stack) == Kind.ACTIVE_MELEE;
    }

    public static boolean isMining(ItemStack stack) {
        return kind(stack) == Kind.ACTIVE_MINING;
    }

    public static boolean isElytra(ItemStack stack) {
        return kind(stack) == Kind.ELYTRA;
    }

    /**
     * A null argument fails here with NullPointerException instead of later inside kind().
     */
    public static void registerBehavior(Predicate<ItemStack> predicate, Kind kind) {
        RULES.add(new Rule(Objects.requireNonNull(predicate), Objects.requireNonNull(kind)));
    }

    public static void registerEquippedStackProvider(BiConsumer<Player, Consumer<ItemStack>> provider) {
        EQUIPPED_PROVIDERS.add(Objects.requireNonNull(provider));
    }

    /**
     * Providers run in registration order with the same sink; one that throws is skipped and the
     * rest still run, and nothing deduplicates the pushed stacks.
     */
    public static void collectExternalEquipped(Player player, Consumer<ItemStack> sink) {
        for (BiConsumer<Player, Consumer<ItemStack>> provider : EQUIPPED_PROVIDERS) {
            try {
                provider.accept(player, sink);
            } catch (RuntimeException ignored) {
            }
        }
    }

    public static String registryId(ItemStack stack) {
        ResourceLocation id = BuiltInRegistries.f_257033_.m_7981_(stack.m_41720_());
        // A missing id becomes an empty string, so the profile lookups never receive null.
        return id == null ? "" : id.toString();
    }

    private static TagKey<Item> tag(String path) {
        return externalTag("velvoto_emc", path);
    }

    private static TagKey<Item> externalTag(String namespace, String path) {
        return TagKey.m_203882_(Registries.f_256913_, new ResourceLocation(namespace, path));
    }

    /**
     * Pairs a stack predicate with the kind kind() returns when it matches.
     */
    private record Rule(Predicate<ItemStack> predicate, Kind kind) {
    }
}

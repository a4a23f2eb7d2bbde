/*
 * Awards named advancements through SimpleAdvancements when a player's EMC, core-tier, furnace,
 * hourglass or siphon activity crosses fixed thresholds. Progress that must build up over several
 * calls is kept as counters and bit masks in the player's persistent data under keys starting with
 * "VelvotoEMC". The stored state creates a required order: onBurn records the last burned item,
 * which onMaterialize later compares against. onCoreBoundResult feeds the per-item upgrade
 * sequence, the arcane weapon mask and the armor check in turn. copyPlayerData carries a subset of
 * these keys from one ServerPlayer to another.
 */
package com.velvoto.emc;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public final class AdvancementHooks {
    private static final String LAST_BURN_ITEM = "VelvotoEMCLastBurnItem";
    private static final String LAST_BURN_TICK = "VelvotoEMCLastBurnTick";
    private static final String SIPHON_COUNT = "VelvotoEMCSiphonCount";
    private static final String SIPHON_LAST_TICK = "VelvotoEMCSiphonLastTick";
    /**
     * Full key is this prefix plus the item id with ':' and '/' turned into '_', so "a:b/c"
     * becomes "VelvotoEMCCoreSequence_a_b_c"; copyPlayerData matches on this prefix.
     */
    private static final String CORE_SEQUENCE_PREFIX = "VelvotoEMCCoreSequence_";
    private static final String CORE_IV_ARCANE_MASK = "VelvotoEMCCoreIVArcaneMask";
    private static final String FURNACE_OUTPUT_TOTAL = "VelvotoEMCFurnaceOutputTotal";
    private static final String FOUNDRY_KIND_MASK = "VelvotoEMCFoundryKindMask";
    private static final String HOURGLASS_SPENT = "VelvotoEMCHourglassSpent";

    private AdvancementHooks() {
    }

    public static void onBurn(ServerPlayer player, Item item, PlayerEMC data) {
        if (player == null || item == null) {
            return;
        }
        // Awarded even when the registry id below is null, so only the materialize-after-burn
        // check depends on the id.
        SimpleAdvancements.award(player, "journey/first_exchange");

        ResourceLocation id = BuiltInRegistries.f_257033_.m_7981_(item);
        if (id != null) {
            player.getPersistentData().m_128359_(LAST_BURN_ITEM, id.toString());
            player.getPersistentData().m_128356_(LAST_BURN_TICK, player.m_9236_().m_46467_());
        }
        // Runs last so the milestone check sees the EMC total after this burn.
        checkEmcMilestones(player, data);
    }

    public static void onMaterialize(ServerPlayer player, Item item, int count, PlayerEMC data) {
        if (player == null || item == null || count <= 0) {
            return;
        }
        SimpleAdvancements.award(player, "journey/first_materialization");
        if (data != null && data.getTotalMaterializedItems() >= 1024L) {
            SimpleAdvancements.award(player, "journey/materialize_1024");
        }

        // Materializing the item that was just burned, within 600 ticks
        ResourceLocation id = BuiltInRegistries.f_257033_.m_7981_(item);
        String last = player.getPersistentData().m_128461_(LAST_BURN_ITEM);
        long elapsed = player.m_9236_().m_46467_() - player.getPersistentData().m_128454_(LAST_BURN_TICK);
        // The window is inclusive and must not be negative: burning at tick 1000 and materializing
        // at 1500 gives 500, which qualifies, while a stored tick later than the current one is
        // rejected.
        if (id != null && id.toString().equals(last) && elapsed >= 0L && elapsed <= 600L) {
            SimpleAdvancements.award(player, "world/easter/questionable_investment");
        }

        checkEmcMilestones(player, data);
    }

    public static void checkEmcMilestones(ServerPlayer player, PlayerEMC data) {
        if (player == null || data == null) {
            return;
        }
        // Both thresholds are checked on each call, so a balance of 1,048,576 or more earns both
        // awards at once.
        long emc = data.getEmc();
        if (emc >= 65536L) {
            SimpleAdvancements.award(player, "journey/emc_reserve");
        }
        if (emc >= 1_048_576L) {
            SimpleAdvancements.award(player, "journey/emc_millionaire");
        }
    }

    public static void onSpent(ServerPlayer player, PlayerEMC data, long previousEmc) {
        if (player == null || data == null || previousEmc <= 0L) {
            return;
        }
        // Fires only when a positive balance falls to exactly zero, so spending from an already
        // empty balance never counts.
        if (data.getEmc() == 0L) {
            SimpleAdvancements.award(player, "world/easter/bankruptcy");
        }
    }

    public static void onFailedSpend(ServerPlayer player, long availableEmc) {
        // Uses the same 1,048,576 threshold as the millionaire milestone, but applied to the
        // balance at the moment a spend failed.
        if (player != null && availableEmc >= 1_048_576L) {
            SimpleAdvancements.award(player, "world/easter/not_rich_enough");
        }
    }

    public static void onCoreBoundResult(ServerPlayer player, ItemStack result) {
        // Skips stacks that are null, stacks for which m_41619_ is true, core items themselves and
        // stacks with no tier.
        if (player == null || result == null || result.m_41619_() || CoreTierData.isCoreItem(result) || !CoreTierData.hasTier(result)) {
            return;
        }
        int tier = CoreTierData.get(result).level();
        if (isCoreMachine(result)) {
            SimpleAdvancements.award(player, "engineering/machine_core_i");
            if (tier >= 4) {
                SimpleAdvancements.award(player, "engineering/machine_core_iv");
            }
        } else {
            SimpleAdvancements.award(player, "journey/equipment_core_i");
            if (tier >= 4) {
                SimpleAdvancements.award(player, "journey/equipment_core_iv");
            }
        }
        if (result.m_41720_() instanceof ArcaneWeaponItem && tier >= 4) {
            SimpleAdvancements.award(player, "journey/overqualified");
            trackCoreIvArcaneWeapon(player, result);
        }
        // Sequence tracking runs for every tiered result, but the armor check is done last and
        // reads what the player is wearing now, not the result stack.
        trackSequentialCoreUpgrade(player, result, tier);
        checkFullCoreIvArmor(player);
    }

    public static void checkFullCoreIvArmor(ServerPlayer player) {
        if (player == null) {
            return;
        }
        // Counting the stacks makes sure exactly four were looked at; any stack that is untiered,
        // below tier 4 or one for which m_41619_ is true returns before an award is possible.
        int pieces = 0;
        for (ItemStack armor : player.m_6168_()) {
            pieces++;
            if (armor.m_41619_() || !CoreTierData.hasTier(armor) || CoreTierData.get(armor).level() < 4) {
                return;
            }
        }
        if (pieces == 4) {
            SimpleAdvancements.award(player, "journey/full_core_iv_armor");
        }
    }

    public static void syncWorldTierAdvancements(ServerPlayer player, int worldTier) {
        if (player == null) {
            return;
        }
        // The checks build on each other, so tier 3 awards the first three and tier 4 awards all
        // five.
        if (worldTier >= 1) {
            SimpleAdvancements.award(player, "world/overworld_proven");
        }
        if (worldTier >= 2) {
            SimpleAdvancements.award(player, "world/trial_of_nether");
        }
        if (worldTier >= 3) {
            SimpleAdvancements.award(player, "world/end_answers");
        }
        if (worldTier >= 4) {
            SimpleAdvancements.award(player, "world/silence_below");
            SimpleAdvancements.award(player, "world/one_boss_remaining");
        }
    }

    private static void trackSequentialCoreUpgrade(ServerPlayer player, ItemStack result, int tier) {
        ResourceLocation id = BuiltInRegistries.f_257033_.m_7981_(result.m_41720_());
        if (id == null) {
            return;
        }
        String key = CORE_SEQUENCE_PREFIX + id.toString().replace(':', '_').replace('/', '_');
        int previous = player.getPersistentData().m_128451_(key);
        // Tier 1 always starts a chain, and any tier directly after the stored one continues it;
        // arcane weapons may also begin at tier 2 from zero.
        boolean sequential = tier == 1
                || previous == tier - 1
                || tier == 2 && previous == 0 && result.m_41720_() instanceof ArcaneWeaponItem;
        // A skipped tier stores 0, which breaks the chain: 1 then 3 stores 0, so a later 4 sees
        // previous 0 and earns nothing.
        player.getPersistentData().m_128405_(key, sequential ? tier : 0);
        // Since a sequential tier 4 or above with previous 3 can only be tier 4, only the exact
        // step from 3 to 4 after an unbroken chain earns the award.
        if (tier >= 4 && sequential && previous == 3) {
            SimpleAdvancements.award(player, "journey/no_skipping_orientation");
        }
    }

    private static void trackCoreIvArcaneWeapon(ServerPlayer player, ItemStack result) {
        ResourceLocation id = BuiltInRegistries.f_257033_.m_7981_(result.m_41720_());
        if (id == null) {
            return;
        }
        // Only the path is compared, so an item with a matching path from any namespace sets the
        // same bit.
        String path = id.m_135815_();
        String[] weapons = {
                "dragonfire_scepter",
                "resonant_echo",
                "inferno_rod",
                "ghastfire_staff",
                "wither_scepter",
                "shulker_seeker",
                "guardian_lens",
                "evoker_fang_staff",
                "stormcaller",
                "frostbolt_wand",
                "webcaster"
        };
        // One bit per weapon; all bits set means every weapon reached Core IV
        int mask = player.getPersistentData().m_128451_(CORE_IV_ARCANE_MASK);
        // Bit i belongs to weapons[i], so reordering or inserting entries changes what masks
        // already stored mean.
        for (int i = 0; i < weapons.length; i++) {
            if (weapons[i].equals(path)) {
                mask |= (1 << i);
            }
        }
        player.getPersistentData().m_128405_(CORE_IV_ARCANE_MASK, mask);
        // With 11 weapons the full mask is 2047, meaning bits 0 to 10 are all set.
        if ((mask & ((1 << weapons.length) - 1)) == (1 << weapons.length) - 1) {
            SimpleAdvancements.award(player, "journey/full_promotion");
        }
    }

    public static void onResonantFurnaceTake(ServerPlayer player, AbstractResonantFurnaceBlockEntity furnace, ItemStack taken) {
        if (player == null || furnace == null || taken == null || taken.m_41619_()) {
            return;
        }
        // Adds up across takes and across furnaces, so four takes of 16 reach the 64 threshold.
        long total = player.getPersistentData().m_128454_(FURNACE_OUTPUT_TOTAL) + taken.m_41613_();
        player.getPersistentData().m_128356_(FURNACE_OUTPUT_TOTAL, total);
        if (total >= 64L) {
            SimpleAdvancements.award(player, "engineering/microwave_economics");
        }
        if (furnace.getCoreTierLevel() >= 4) {
            if (taken.m_41613_() >= 16) {
                SimpleAdvancements.award(player, "engineering/not_a_duplication_bug");
            }
            // The bit comes from the kind's ordinal, and the award needs ordinals 0, 1 and 2, each
            // taken from a tier-4 furnace at some point.
            int mask = player.getPersistentData().m_128451_(FOUNDRY_KIND_MASK) | (1 << furnace.getKind().ordinal());
            player.getPersistentData().m_128405_(FOUNDRY_KIND_MASK, mask);
            if ((mask & 0b111) == 0b111) {
                SimpleAdvancements.award(player, "engineering/industrial_revolution_again");
            }
        }
    }

    public static void onHourglassPulse(ServerPlayer player, long spent) {
        if (player == null || spent <= 0L) {
            return;
        }
        // Running total of what was spent over all pulses; the award comes once it reaches 4096.
        long total = player.getPersistentData().m_128454_(HOURGLASS_SPENT) + spent;
        player.getPersistentData().m_128356_(HOURGLASS_SPENT, total);
        if (total >= 4096L) {
            SimpleAdvancements.award(player, "engineering/paid_by_the_second");
        }
    }

    private static boolean isCoreMachine(ItemStack stack) {
        // Counts as a machine if it is any BlockItem, a portable workstation or the matterburst
        // minecart item; everything else goes down the equipment branch.
        return stack.m_41720_() instanceof BlockItem
                || PortableWorkstationItem.isPortableWorkstation(stack)
                || stack.m_150930_(VelvotoEMC.MATTERBURST_MINECART_ITEM.get());
    }

    public static void copyPlayerData(ServerPlayer original, ServerPlayer replacement) {
        if (original == null || replacement == null) {
            return;
        }
        // LAST_BURN_*, SIPHON_* and the other fixed keys not listed here are not carried over to
        // the replacement.
        String[] keys = {
                CORE_IV_ARCANE_MASK,
                FURNACE_OUTPUT_TOTAL,
                FOUNDRY_KIND_MASK,
                HOURGLASS_SPENT,
                "VelvotoEMCArcaneFieldTests",
                "VelvotoEMCPersonalMobKills"
        };
        for (String key : keys) {
            if (original.getPersistentData().m_128441_(key)) {
                // The value is copied only when the original has the key, so a missing key on the
                // original leaves the replacement's value as it is.
                replacement.getPersistentData().m_128365_(key, original.getPersistentData().m_128423_(key).m_6426_());
            }
        }
        // Sequence keys are named per item, so they are found by scanning for the prefix instead
        // of being listed.
        for (String key : original.getPersistentData().m_128431_()) {
            if (key.startsWith(CORE_SEQUENCE_PREFIX) && original.getPersistentData().m_128423_(key) != null) {
                replacement.getPersistentData().m_128365_(key, original.getPersistentData().m_128423_(key).m_6426_());
            }
        }
    }

    public static void onSiphonPulse(ServerPlayer player, long gameTime, int pulseIntervalTicks) {
        if (player == null) {
            return;
        }
        SimpleAdvancements.award(player, "world/tower_hungers");
        // Count consecutive pulses; a gap longer than the interval restarts the count
        long last = player.getPersistentData().m_128454_(SIPHON_LAST_TICK);
        // Allows two ticks of slack: with a 20-tick interval, a pulse up to 22 ticks after the
        // last one continues the count, and anything later resets it to 1.
        int count = gameTime - last <= Math.max(2L, pulseIntervalTicks + 2L)
                ? player.getPersistentData().m_128451_(SIPHON_COUNT) + 1
                : 1;
        player.getPersistentData().m_128356_(SIPHON_LAST_TICK, gameTime);
        player.getPersistentData().m_128405_(SIPHON_COUNT, count);
        // Rounds 300 divided by the interval up, so an interval of 20 needs 15 pulses and 7 needs
        // 43; the Math.max keeps it at least 1.
        int requiredPulses = Math.max(1, (300 + pulseIntervalTicks - 1) / pulseIntervalTicks);
        // The streak is stored whatever happens, but the award is given only while m_6084_ returns
        // true.
        if (count >= requiredPulses && player.m_6084_()) {
            SimpleAdvancements.award(player, "world/easter/this_seems_unsafe");
        }
    }
}

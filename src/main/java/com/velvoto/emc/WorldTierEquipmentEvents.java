/*
 * Gives newly spawned vanilla hostile mobs random weapon and armour upgrades whose odds and
 * quality scale with the current world tier. onEntityJoin filters the spawn, marks the mob so it
 * is processed once, then picks a random number of distinct slots from SLOTS and sends each to
 * upgradeWeapon or upgradeArmor. Those methods build a candidate stack (weaponFor, or armorFor via
 * chooseArmorMaterial), compare it with the current item through weaponRank or armorRank, and may
 * enchant it with maybeEnchant before equipping. The mob's own RandomSource drives every roll, and
 * the chances come from WorldTierEquipmentProfile.
 */
package com.velvoto.emc;

import com.velvoto.emc.common.WorldTierEquipmentProfile;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.Set;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "velvoto_emc", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class WorldTierEquipmentEvents {
    /**
     * Persistent-data key marking a mob as already handled, so a later join of the same mob is not
     * rolled again.
     */
    private static final String APPLIED = "VelvotoEMCWorldTierEquipmentApplied";
    /**
     * Only paths in the "minecraft" namespace are checked against this set, so a modded entity
     * sharing one of these paths is not eligible.
     */
    private static final Set<String> ELIGIBLE = Set.of("zombie", "husk", "zombie_villager", "drowned", "skeleton", "stray", "wither_skeleton", "pillager", "piglin", "piglin_brute", "zombified_piglin");
    /**
     * Slot pool for the shuffle in onEntityJoin; it holds five entries, and each attempt takes the
     * next one.
     */
    private static final List<EquipmentSlot> SLOTS = List.of(EquipmentSlot.MAINHAND, EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET);

    private WorldTierEquipmentEvents() {}

    /**
     * LOWEST priority makes this handler run after other subscribers to the same event.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onEntityJoin(EntityJoinLevelEvent event) {
        // Entities loaded back from a save are skipped, so only fresh joins get equipment.
        if (event.loadedFromDisk()) return;
        if (!(event.getLevel() instanceof ServerLevel level)) return;
        if (!(event.getEntity() instanceof Mob mob)) return;
        // Mobs carrying this string take the tower-guard path instead and return before the
        // APPLIED check, so that path runs on every fresh join of such a mob.
        if (mob.m_19880_().contains("velvoto_emc.tower_guard_tier_1")) {
            applyTierOneTowerGuard(mob);
            return;
        }
        // The flag is set before the eligibility and tier checks, so a mob that fails them is
        // still marked and never re-rolled.
        if (mob.getPersistentData().m_128471_(APPLIED)) return;
        mob.getPersistentData().m_128379_(APPLIED, true);

        ResourceLocation entityId = BuiltInRegistries.f_256780_.m_7981_(mob.m_6095_());
        if (!"minecraft".equals(entityId.m_135827_()) || !ELIGIBLE.contains(entityId.m_135815_())) return;
        int tier = WorldProgressionData.get(level.m_7654_()).snapshot().worldTier();
        // At tier 0 or below nothing is generated, so the helpers below only ever see tier 1 or
        // higher.
        if (tier <= 0) return;

        RandomSource random = mob.m_217043_();
        if (random.m_188501_() >= WorldTierEquipmentProfile.equipmentChance(tier)) return;

        // The count is at least 1 and grows with the tier's slot limit; because the slots are
        // shuffled first, each attempt lands on a different slot.
        int attempts = 1 + random.m_188503_(WorldTierEquipmentProfile.maxGeneratedSlots(tier));
        List<EquipmentSlot> shuffled = new ArrayList<>(SLOTS);
        // The shuffle uses a java.util.Random seeded from the mob's RandomSource, so the slot
        // order depends on the same random stream as the other rolls.
        Collections.shuffle(shuffled, new Random(random.m_188505_()));
        for (int i = 0; i < attempts; i++) {
            EquipmentSlot slot = shuffled.get(i);
            if (slot == EquipmentSlot.MAINHAND) upgradeWeapon(mob, entityId.m_135815_(), tier, random);
            else upgradeArmor(mob, slot, tier, random);
        }
    }

    /**
     * Only an empty or vanilla main-hand item is replaced. Example: the current item ranks 4 and a
     * different candidate ranks 3, so result is empty and nothing changes. If the candidate is the
     * same item, a copy is enchanted and re-equipped only when the enchant roll succeeds.
     */
    private static void upgradeWeapon(Mob mob, String entityId, int tier, RandomSource random) {
        ItemStack current = mob.m_6844_(EquipmentSlot.MAINHAND);
        if (!isVanillaOrEmpty(current)) return;
        ItemStack candidate = weaponFor(entityId, tier, random);
        if (candidate.m_41619_()) return;
        boolean stronger = current.m_41619_() || weaponRank(candidate.m_41720_()) > weaponRank(current.m_41720_());
        boolean sameWeapon = !current.m_41619_() && current.m_150930_(candidate.m_41720_());
        ItemStack result = stronger ? candidate : sameWeapon ? current.m_41777_() : ItemStack.f_41583_;
        if (result.m_41619_()) return;
        boolean enchanted = maybeEnchant(result, EquipmentSlot.MAINHAND, tier, random);
        // When the item is not stronger, it is equipped only if it gained an enchantment, so an
        // unchanged copy is never written back.
        if (!stronger && !enchanted) return;
        result.m_41764_(1);
        mob.m_8061_(EquipmentSlot.MAINHAND, result);
        mob.m_21409_(EquipmentSlot.MAINHAND, 0f);
    }

    /**
     * Mirrors upgradeWeapon, but ranks with armorRank and takes the candidate from armorFor.
     */
    private static void upgradeArmor(Mob mob, EquipmentSlot slot, int tier, RandomSource random) {
        ItemStack current = mob.m_6844_(slot);
        if (!isVanillaOrEmpty(current)) return;
        ItemStack candidate = armorFor(slot, tier, random);
        if (candidate.m_41619_()) return;
        boolean stronger = current.m_41619_() || armorRank(candidate.m_41720_()) > armorRank(current.m_41720_());
        boolean sameArmor = !current.m_41619_() && current.m_150930_(candidate.m_41720_());
        ItemStack result = stronger ? candidate : sameArmor ? current.m_41777_() : ItemStack.f_41583_;
        if (result.m_41619_()) return;
        boolean enchanted = maybeEnchant(result, slot, tier, random);
        if (!stronger && !enchanted) return;
        result.m_41764_(1);
        mob.m_8061_(slot, result);
        mob.m_21409_(slot, 0f);
    }

    /**
     * Checks run in order: skeleton and stray always get one fixed item, pillager another, piglin
     * takes that same item 45% of the time, and drowned takes its own item with chance 0.05 per
     * tier (0.2 at tier 4). Everyone else, including piglins that miss their roll, gets an axe
     * (always for piglin_brute, otherwise 35%) or a sword.
     */
    private static ItemStack weaponFor(String entityId, int tier, RandomSource random) {
        if ("skeleton".equals(entityId) || "stray".equals(entityId)) return new ItemStack(Items.f_42411_);
        if ("pillager".equals(entityId)) return new ItemStack(Items.f_42717_);
        if ("piglin".equals(entityId) && random.m_188501_() < 0.45f) return new ItemStack(Items.f_42717_);
        if ("drowned".equals(entityId) && random.m_188501_() < 0.05f * tier) return new ItemStack(Items.f_42713_);
        boolean axe = "piglin_brute".equals(entityId) || random.m_188501_() < 0.35f;
        return new ItemStack(axe ? axeForTier(tier, random) : swordForTier(tier, random));
    }

    /**
     * The material is rolled first and then mapped to the piece for the slot; any slot outside the
     * four armour slots maps to the fallback item and yields an empty stack.
     */
    private static ItemStack armorFor(EquipmentSlot slot, int tier, RandomSource random) {
        ArmorMaterial material = chooseArmorMaterial(tier, random);
        Item item = switch (slot) {
            case HEAD -> switch (material) {
                case GOLD -> Items.f_42476_;
                case CHAIN -> Items.f_42464_;
                case IRON -> Items.f_42468_;
                case DIAMOND -> Items.f_42472_;
            };
            case CHEST -> switch (material) {
                case GOLD -> Items.f_42477_;
                case CHAIN -> Items.f_42465_;
                case IRON -> Items.f_42469_;
                case DIAMOND -> Items.f_42473_;
            };
            case LEGS -> switch (material) {
                case GOLD -> Items.f_42478_;
                case CHAIN -> Items.f_42466_;
                case IRON -> Items.f_42470_;
                case DIAMOND -> Items.f_42474_;
            };
            case FEET -> switch (material) {
                case GOLD -> Items.f_42479_;
                case CHAIN -> Items.f_42467_;
                case IRON -> Items.f_42471_;
                case DIAMOND -> Items.f_42475_;
            };
            default -> Items.f_41852_;
        };
        return item == Items.f_41852_ ? ItemStack.f_41583_ : new ItemStack(item);
    }

    /**
     * A diamond roll comes first; otherwise one more roll picks the material. At tier 1, a roll of
     * 0.5 falls between 0.35 and 0.7 and gives CHAIN. At tier 2, 0.3 gives CHAIN. From tier 3 up,
     * only a roll below 0.06 gives CHAIN and the rest give IRON.
     */
    private static ArmorMaterial chooseArmorMaterial(int tier, RandomSource random) {
        if (random.m_188501_() < WorldTierEquipmentProfile.diamondChance(tier)) return ArmorMaterial.DIAMOND;
        float roll = random.m_188501_();
        if (tier == 1) return roll < 0.35f ? ArmorMaterial.GOLD : roll < 0.7f ? ArmorMaterial.CHAIN : ArmorMaterial.IRON;
        if (tier == 2) return roll < 0.18f ? ArmorMaterial.GOLD : roll < 0.38f ? ArmorMaterial.CHAIN : ArmorMaterial.IRON;
        return roll < 0.06f ? ArmorMaterial.CHAIN : ArmorMaterial.IRON;
    }

    /**
     * After a missed diamond roll, tier 1 gives its first item 35% of the time and otherwise flips
     * a coin between two others. Tier 2 and above give the first item 12% of the time and the last
     * one otherwise.
     */
    private static Item swordForTier(int tier, RandomSource random) {
        if (random.m_188501_() < WorldTierEquipmentProfile.diamondChance(tier)) return Items.f_42388_;
        if (tier == 1) return random.m_188501_() < 0.35f ? Items.f_42430_ : random.m_188499_() ? Items.f_42425_ : Items.f_42383_;
        return random.m_188501_() < 0.12f ? Items.f_42430_ : Items.f_42383_;
    }

    /**
     * Same roll structure as swordForTier, applied to the axe items.
     */
    private static Item axeForTier(int tier, RandomSource random) {
        if (random.m_188501_() < WorldTierEquipmentProfile.diamondChance(tier)) return Items.f_42391_;
        if (tier == 1) return random.m_188501_() < 0.35f ? Items.f_42433_ : random.m_188499_() ? Items.f_42428_ : Items.f_42386_;
        return random.m_188501_() < 0.12f ? Items.f_42433_ : Items.f_42386_;
    }

    /**
     * Two rolls: one decides whether to enchant at all, and one feeds enchantLevel. Returns true
     * only when an enchantment was actually applied. Armour slots all get the same enchantment,
     * while main-hand items get one chosen by item. The crossbow-path item is capped at level 3,
     * so a rolled level of 5 becomes 3.
     */
    private static boolean maybeEnchant(ItemStack stack, EquipmentSlot slot, int tier, RandomSource random) {
        if (random.m_188501_() >= WorldTierEquipmentProfile.enchantChance(tier)) return false;
        int level = WorldTierEquipmentProfile.enchantLevel(tier, random.m_188501_());
        if (level <= 0) return false;
        if (slot != EquipmentSlot.MAINHAND) {
            stack.m_41663_(Enchantments.f_44965_, level);
        } else if (stack.m_150930_(Items.f_42411_)) {
            stack.m_41663_(Enchantments.f_44988_, level);
        } else if (stack.m_150930_(Items.f_42717_)) {
            stack.m_41663_(Enchantments.f_44960_, Math.min(3, level));
        } else if (stack.m_150930_(Items.f_42713_)) {
            stack.m_41663_(Enchantments.f_44956_, level);
        } else {
            stack.m_41663_(Enchantments.f_44977_, level);
        }
        return true;
    }

    /**
     * Enchants the existing main-hand item at level 2 only when it matches that one item, and sets
     * APPLIED so the regular upgrade path skips this mob.
     */
    private static void applyTierOneTowerGuard(Mob mob) {
        ItemStack weapon = mob.m_6844_(EquipmentSlot.MAINHAND);
        if (weapon.m_150930_(Items.f_42411_)) weapon.m_41663_(Enchantments.f_44988_, 2);
        mob.getPersistentData().m_128379_(APPLIED, true);
    }

    /**
     * An empty stack counts as replaceable. Otherwise only items registered in the "minecraft"
     * namespace qualify, so gear from other mods is never overwritten.
     */
    private static boolean isVanillaOrEmpty(ItemStack stack) {
        if (stack.m_41619_()) return true;
        return "minecraft".equals(BuiltInRegistries.f_257033_.m_7981_(stack.m_41720_()).m_135827_());
    }

    /**
     * Higher means stronger, with DIAMOND pieces at 5, IRON at 4, CHAIN at 3 and GOLD at 2.
     * Unlisted items rank 0, so any candidate beats them.
     */
    private static int armorRank(Item item) {
        if (item == Items.f_42480_ || item == Items.f_42481_ || item == Items.f_42482_ || item == Items.f_42483_) return 6;
        if (item == Items.f_42472_ || item == Items.f_42473_ || item == Items.f_42474_ || item == Items.f_42475_) return 5;
        if (item == Items.f_42468_ || item == Items.f_42469_ || item == Items.f_42470_ || item == Items.f_42471_) return 4;
        if (item == Items.f_42464_ || item == Items.f_42465_ || item == Items.f_42466_ || item == Items.f_42467_) return 3;
        if (item == Items.f_42476_ || item == Items.f_42477_ || item == Items.f_42478_ || item == Items.f_42479_) return 2;
        if (item == Items.f_42407_ || item == Items.f_42408_ || item == Items.f_42462_ || item == Items.f_42463_) return 1;
        return 0;
    }

    /**
     * Unlisted items rank 0. Every item weaponFor can return ranks at least 2, so any candidate is
     * stronger than an unlisted vanilla weapon.
     */
    private static int weaponRank(Item item) {
        if (item == Items.f_42393_ || item == Items.f_42396_) return 6;
        if (item == Items.f_42388_ || item == Items.f_42391_ || item == Items.f_42713_) return 5;
        if (item == Items.f_42383_ || item == Items.f_42386_) return 4;
        if (item == Items.f_42425_ || item == Items.f_42428_ || item == Items.f_42411_ || item == Items.f_42717_) return 3;
        if (item == Items.f_42430_ || item == Items.f_42433_ || item == Items.f_42420_ || item == Items.f_42423_) return 2;
        return 0;
    }

    /**
     * Declaration order matches the materials' armorRank values from low to high.
     */
    private enum ArmorMaterial { GOLD, CHAIN, IRON, DIAMOND }
}

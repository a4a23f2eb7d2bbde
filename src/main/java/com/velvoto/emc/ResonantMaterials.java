/*
 * Tool tiers and armor materials for five equipment grades. The four ingot grades take their stats
 * from ResonantEquipmentProfile by tier number 1 to 4. The echobound grade uses fixed values and
 * the LastEchoProfile arrays, and is repaired with ECHOBOUND_DRAGON_SCALE. Tiers are registered
 * with Forge's TierSortingRegistry as a chain, each placed after the one before it, so the order
 * of the static fields matters. Repair items are passed as suppliers and are looked up only when
 * the repair ingredient is requested.
 */
package com.velvoto.emc;

import com.velvoto.emc.common.LastEchoProfile;
import com.velvoto.emc.common.ResonantEquipmentProfile;

import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterial;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Tier;
import net.minecraft.world.item.Tiers;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.common.TierSortingRegistry;

public final class ResonantMaterials {
    private ResonantMaterials() {
    }

    /**
     * Verdant sits after diamond and before netherite. Infernal comes after netherite, and each
     * tier below is placed after the one just above it.
     */
    public static final Tier VERDANT_TOOLS = TierSortingRegistry.registerTier(
            toolTier(1, () -> VelvotoEMC.VERDANT_RESONANT_INGOT.get()),
            new ResourceLocation("velvoto_emc", "verdant_resonant"), List.of(Tiers.DIAMOND), List.of(Tiers.NETHERITE));
    public static final Tier INFERNAL_TOOLS = TierSortingRegistry.registerTier(
            toolTier(2, () -> VelvotoEMC.INFERNAL_RESONANT_INGOT.get()),
            new ResourceLocation("velvoto_emc", "infernal_resonant"), List.of(Tiers.NETHERITE), List.of());
    public static final Tier AETHERIC_TOOLS = TierSortingRegistry.registerTier(
            toolTier(3, () -> VelvotoEMC.AETHERIC_RESONANT_INGOT.get()),
            new ResourceLocation("velvoto_emc", "aetheric_resonant"), List.of(INFERNAL_TOOLS), List.of());
    public static final Tier ECHOING_TOOLS = TierSortingRegistry.registerTier(
            toolTier(4, () -> VelvotoEMC.ECHOING_RESONANT_INGOT.get()),
            new ResourceLocation("velvoto_emc", "echoing_resonant"), List.of(AETHERIC_TOOLS), List.of());
    /**
     * Must stay declared after ECHOING_TOOLS, which it reads during class initialization, just as
     * each earlier tier reads its predecessor.
     */
    public static final Tier ECHOBOUND_TOOLS = TierSortingRegistry.registerTier(
            echoboundToolTier(), new ResourceLocation("velvoto_emc", "echobound"), List.of(ECHOING_TOOLS), List.of());

    /**
     * Armor materials are not sorted. Their tier numbers match the tool tier of the same grade.
     */
    public static final ArmorMaterial VERDANT_ARMOR = armor("verdant_resonant", 1, () -> VelvotoEMC.VERDANT_RESONANT_INGOT.get());
    public static final ArmorMaterial INFERNAL_ARMOR = armor("infernal_resonant", 2, () -> VelvotoEMC.INFERNAL_RESONANT_INGOT.get());
    public static final ArmorMaterial AETHERIC_ARMOR = armor("aetheric_resonant", 3, () -> VelvotoEMC.AETHERIC_RESONANT_INGOT.get());
    public static final ArmorMaterial ECHOING_ARMOR = armor("echoing_resonant", 4, () -> VelvotoEMC.ECHOING_RESONANT_INGOT.get());
    public static final ArmorMaterial ECHOBOUND_ARMOR = echoboundArmor();

    /**
     * Each stat is looked up on every call from the tier number. The repair item is fetched only
     * inside m_6282_, so the item need not be registered when the tier is built.
     */
    private static Tier toolTier(int tier, Supplier<Item> repairItem) {
        return new Tier() {
            public int m_6609_() {
                return ResonantEquipmentProfile.toolDurability(tier);
            }

            public float m_6624_() {
                return ResonantEquipmentProfile.toolSpeed(tier);
            }

            public float m_6631_() {
                return ResonantEquipmentProfile.attackDamageBonus(tier);
            }

            // Returns 3 for tier 1 and 4 for every higher tier.
            public int m_6604_() {
                return tier == 1 ? 3 : 4;
            }

            public int m_6601_() {
                return ResonantEquipmentProfile.enchantability(tier);
            }

            public Ingredient m_6282_() {
                return Ingredient.m_43929_(repairItem.get());
            }

            public TagKey<Block> getTag() {
                return null;
            }
        };
    }

    /**
     * Fixed stats rather than profile lookups, with the dragon scale as the repair item.
     */
    private static Tier echoboundToolTier() {
        return new Tier() {
            public int m_6609_() {
                return 16000;
            }

            public float m_6624_() {
                return 36.0F;
            }

            public float m_6631_() {
                return 21.0F;
            }

            public int m_6604_() {
                return 4;
            }

            public int m_6601_() {
                return 30;
            }

            public Ingredient m_6282_() {
                return Ingredient.m_43929_(VelvotoEMC.ECHOBOUND_DRAGON_SCALE.get());
            }

            public TagKey<Block> getTag() {
                return null;
            }
        };
    }

    /**
     * Defense is computed once per material into an EnumMap, using profile slots 0 (helmet) to 3
     * (boots). Durability is instead looked up on each call through slot(). A type missing from
     * the map reads as 0.
     */
    private static ArmorMaterial armor(String name, int tier, Supplier<Item> repairItem) {
        Map<ArmorItem.Type, Integer> defense = new EnumMap<>(ArmorItem.Type.class);
        defense.put(ArmorItem.Type.HELMET, ResonantEquipmentProfile.defense(tier, 0));
        defense.put(ArmorItem.Type.CHESTPLATE, ResonantEquipmentProfile.defense(tier, 1));
        defense.put(ArmorItem.Type.LEGGINGS, ResonantEquipmentProfile.defense(tier, 2));
        defense.put(ArmorItem.Type.BOOTS, ResonantEquipmentProfile.defense(tier, 3));
        return new ArmorMaterial() {
            public int m_266425_(ArmorItem.Type type) {
                return ResonantEquipmentProfile.armorDurability(tier, slot(type));
            }

            public int m_7366_(ArmorItem.Type type) {
                return defense.getOrDefault(type, 0);
            }

            public int m_6646_() {
                return ResonantEquipmentProfile.enchantability(tier);
            }

            public SoundEvent m_7344_() {
                return SoundEvents.f_11679_;
            }

            public Ingredient m_6230_() {
                return Ingredient.m_43929_(repairItem.get());
            }

            // Prefixed with the velvoto_emc namespace, so verdant_resonant becomes
            // velvoto_emc:verdant_resonant.
            public String m_6082_() {
                return "velvoto_emc:" + name;
            }

            public float m_6651_() {
                return ResonantEquipmentProfile.toughness(tier);
            }

            public float m_6649_() {
                return ResonantEquipmentProfile.knockbackResistancePerPiece(tier);
            }
        };
    }

    private static ArmorMaterial echoboundArmor() {
        return new ArmorMaterial() {
            public int m_266425_(ArmorItem.Type type) {
                // Both arrays are indexed through slot(), so each needs at least four entries,
                // with helmet first.
                return LastEchoProfile.ECHOBOUND_DURABILITY[slot(type)];
            }

            public int m_7366_(ArmorItem.Type type) {
                return LastEchoProfile.ECHOBOUND_DEFENSE[slot(type)];
            }

            public int m_6646_() {
                return 30;
            }

            public SoundEvent m_7344_() {
                return SoundEvents.f_11679_;
            }

            public Ingredient m_6230_() {
                return Ingredient.m_43929_(VelvotoEMC.ECHOBOUND_DRAGON_SCALE.get());
            }

            public String m_6082_() {
                return "velvoto_emc:echobound";
            }

            public float m_6651_() {
                return 8.0F;
            }

            public float m_6649_() {
                return 0.25F;
            }
        };
    }

    /**
     * Shared index order for profile lookups and the echobound arrays: helmet 0, chestplate 1,
     * leggings 2, boots 3.
     */
    private static int slot(ArmorItem.Type type) {
        return switch (type) {
            case HELMET -> 0;
            case CHESTPLATE -> 1;
            case LEGGINGS -> 2;
            case BOOTS -> 3;
        };
    }
}

// Stand-in for Minecraft's ArmorMaterials: the vanilla armour materials Velvoto EMC names.
package net.minecraft.world.item;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.item.crafting.Ingredient;

public enum ArmorMaterials implements ArmorMaterial {
    IRON("iron", 15, new int[]{2, 5, 6, 2}, 9),
    TURTLE("turtle", 25, new int[]{2, 5, 6, 2}, 9);

    /** Durability per unit of the multiplier, by type: helmet, chestplate, leggings, boots. */
    private static final int[] HEALTH = {11, 16, 15, 13};
    private final String name;
    private final int durabilityMultiplier;
    private final int[] defense;
    private final int enchantmentValue;

    ArmorMaterials(String name, int durabilityMultiplier, int[] bootsToHelmetDefense, int enchantmentValue) {
        this.name = name;
        this.durabilityMultiplier = durabilityMultiplier;
        this.defense = bootsToHelmetDefense;
        this.enchantmentValue = enchantmentValue;
    }

    public int m_266425_(ArmorItem.Type type) {
        return HEALTH[type.ordinal()] * durabilityMultiplier;
    }

    public int m_7366_(ArmorItem.Type type) {
        return defense[3 - type.ordinal()];
    }

    public int m_6646_() {
        return enchantmentValue;
    }

    /** The stand-in plays no sounds, so it names no equip sound. */
    public SoundEvent m_7344_() {
        return null;
    }

    public Ingredient m_6230_() {
        return Ingredient.m_43929_();
    }

    public String m_6082_() {
        return name;
    }

    public float m_6651_() {
        return 0.0F;
    }

    public float m_6649_() {
        return 0.0F;
    }
}

// Stand-in for Minecraft's Tiers: the vanilla tool materials (uses, speed, damage bonus, level, enchantability) and, as
// Forge gives them, the block tag of each (the blocks that need at least that tier).
package net.minecraft.world.item;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.block.Block;

public enum Tiers implements Tier {
    WOOD(0, 59, 2.0F, 0.0F, 15, "forge:needs_wood_tool"),
    STONE(1, 131, 4.0F, 1.0F, 5, "minecraft:needs_stone_tool"),
    IRON(2, 250, 6.0F, 2.0F, 14, "minecraft:needs_iron_tool"),
    DIAMOND(3, 1561, 8.0F, 3.0F, 10, "minecraft:needs_diamond_tool"),
    GOLD(0, 32, 12.0F, 0.0F, 22, "forge:needs_gold_tool"),
    NETHERITE(4, 2031, 9.0F, 4.0F, 15, "forge:needs_netherite_tool");

    private final int level;
    private final int uses;
    private final float speed;
    private final float damage;
    private final int enchantmentValue;
    private final TagKey<Block> tag;

    Tiers(int level, int uses, float speed, float damage, int enchantmentValue, String tag) {
        this.level = level;
        this.uses = uses;
        this.speed = speed;
        this.damage = damage;
        this.enchantmentValue = enchantmentValue;
        this.tag = TagKey.m_203882_(Registries.f_256747_, new ResourceLocation(tag));
    }

    public int m_6609_() {
        return uses;
    }

    public float m_6624_() {
        return speed;
    }

    public float m_6631_() {
        return damage;
    }

    public int m_6604_() {
        return level;
    }

    public int m_6601_() {
        return enchantmentValue;
    }

    public Ingredient m_6282_() {
        // Gives an empty ingredient, so no tier can be repaired with a material, unlike Minecraft,
        // where iron tools repair with iron ingots.
        return Ingredient.m_43929_();
    }

    @Override
    public TagKey<Block> getTag() {
        return tag;
    }
}

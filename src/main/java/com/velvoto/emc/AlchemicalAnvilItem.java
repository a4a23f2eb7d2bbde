/*
 * Item for alchemical anvil blocks that carries a tier from 1 to 4, with static helpers to read
 * the tier from a stack, build a stack for a tier and render a tier as a roman numeral.
 */
package com.velvoto.emc;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;

public final class AlchemicalAnvilItem extends GlintBlockItem {
    private final int anvilLevel;

    public AlchemicalAnvilItem(Block block, Item.Properties properties, int anvilLevel) {
        super(block, properties);
        // Clamps the tier to 1..4, so 0 becomes 1 and 7 becomes 4.
        this.anvilLevel = Math.max(1, Math.min(4, anvilLevel));
    }

    public int anvilLevel() {
        return anvilLevel;
    }

    public static boolean isAnvil(ItemStack stack) {
        return !stack.m_41619_() && stack.m_41720_() instanceof AlchemicalAnvilItem;
    }

    public static int level(ItemStack stack) {
        // Any other item yields 0, which callers can read as "no anvil".
        return stack.m_41720_() instanceof AlchemicalAnvilItem item ? item.anvilLevel : 0;
    }

    public static ItemStack createStack(int level) {
        // Levels are clamped first, so 9 builds the IV item and 1 falls to the default.
        return new ItemStack(switch (Math.max(1, Math.min(4, level))) {
            case 2 -> VelvotoEMC.ALCHEMICAL_ANVIL_II_ITEM.get();
            case 3 -> VelvotoEMC.ALCHEMICAL_ANVIL_III_ITEM.get();
            case 4 -> VelvotoEMC.ALCHEMICAL_ANVIL_IV_ITEM.get();
            default -> VelvotoEMC.ALCHEMICAL_ANVIL_I_ITEM.get();
        });
    }

    public static String roman(int level) {
        // Any value outside 2..4, including the 0 from level(), renders as "I".
        return switch (level) {
            case 2 -> "II";
            case 3 -> "III";
            case 4 -> "IV";
            default -> "I";
        };
    }
}

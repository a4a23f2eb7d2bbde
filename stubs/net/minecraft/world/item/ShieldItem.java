// Stand-in for Minecraft's ShieldItem: only its type, which Velvoto EMC tells apart from tools.
package net.minecraft.world.item;

/**
 * Unlike Minecraft's shield, this one cannot be raised to block.
 */
public class ShieldItem extends Item {
    public ShieldItem(Item.Properties properties) {
        super(properties);
    }
}

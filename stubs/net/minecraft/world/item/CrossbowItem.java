// Stand-in for Minecraft's CrossbowItem: only its type, which Velvoto EMC tells apart from tools.
package net.minecraft.world.item;

public class CrossbowItem extends Item {
    public CrossbowItem(Item.Properties properties) {
        super(properties);
    }
}

// Stand-in for Minecraft's BowItem: only its type, which Velvoto EMC tells apart from tools.
package net.minecraft.world.item;

public class BowItem extends Item {
    public BowItem(Item.Properties properties) {
        super(properties);
    }
}

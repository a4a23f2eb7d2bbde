// Stand-in for Minecraft's ElytraItem: the wings worn in the chest slot that let a falling player glide.
package net.minecraft.world.item;

public class ElytraItem extends Item {
    public ElytraItem(Item.Properties properties) {
        super(properties);
    }
}

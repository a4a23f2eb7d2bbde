// Stand-in for Forge's AnvilRepairEvent: posted as a player takes an anvil's result.
package net.minecraftforge.event.entity.player;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class AnvilRepairEvent extends PlayerEvent {
    private final ItemStack output;
    private float breakChance = 0.12F;

    public AnvilRepairEvent(Player player, ItemStack left, ItemStack right, ItemStack output) {
        super(player);
        this.output = output;
    }

    public ItemStack getOutput() {
        return output;
    }

    /** The stand-in's anvils do not wear, so the chance is only handed back to the menu. */
    public void setBreakChance(float breakChance) {
        this.breakChance = breakChance;
    }

    public float getBreakChance() {
        return breakChance;
    }
}

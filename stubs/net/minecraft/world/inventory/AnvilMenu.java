// Stand-in for Minecraft's AnvilMenu with Forge's hooks: a change of its inputs posts AnvilUpdateEvent, whose output
// becomes the result with its level cost; taking the result costs those levels and posts AnvilRepairEvent through
// ForgeHooks.onAnvilRepair. Vanilla's own repairing, renaming and enchantment combining are not rebuilt: without a
// listener's output there is no result.
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.AnvilBlock;
import net.minecraftforge.common.ForgeHooks;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.AnvilUpdateEvent;

public class AnvilMenu extends ItemCombinerMenu {
    public int f_39000_;
    private int cost;

    /** The stand-in's client has no anvil screen, so the menu has no menu type to find one by. */
    public AnvilMenu(int containerId, Inventory inventory, ContainerLevelAccess access) {
        super(null, containerId, inventory, access);
    }

    @Override
    public boolean m_6875_(Player player) {
        return f_39770_.m_39299_((level, pos) -> level.m_8055_(pos).m_60734_() instanceof AnvilBlock
                && player.m_20275_(pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5) <= 64.0, true);
    }

    @Override
    public void m_6640_() {
        ItemStack left = f_39769_.m_8020_(0);
        f_39768_.m_6836_(0, ItemStack.f_41583_);
        cost = 0;
        f_39000_ = 0;
        if (left.m_41619_()) {
            return;
        }
        AnvilUpdateEvent event = new AnvilUpdateEvent(left, f_39769_.m_8020_(1), "", 0, f_39771_);
        if (!MinecraftForge.EVENT_BUS.post(event) && !event.getOutput().m_41619_()) {
            f_39768_.m_6836_(0, event.getOutput());
            setMaximumCost(event.getCost());
            f_39000_ = event.getMaterialCost();
        }
        m_38946_();
    }

    @Override
    protected boolean m_6560_(Player player, boolean hasStack) {
        return (player.m_150110_().f_35937_ || player.f_36078_ >= cost) && cost > 0;
    }

    @Override
    protected void m_142365_(Player player, ItemStack stack) {
        if (!player.m_150110_().f_35937_) {
            player.m_6749_(-cost);
        }
        ForgeHooks.onAnvilRepair(player, stack, f_39769_.m_8020_(0), f_39769_.m_8020_(1));
        f_39769_.m_6836_(0, ItemStack.f_41583_);
        ItemStack material = f_39769_.m_8020_(1);
        if (f_39000_ > 0 && material.m_41613_() > f_39000_) {
            material.m_41774_(f_39000_);
            f_39769_.m_6836_(1, material);
        } else {
            f_39769_.m_6836_(1, ItemStack.f_41583_);
        }
        cost = 0;
    }

    public int m_39028_() {
        return cost;
    }

    public void setMaximumCost(int value) {
        cost = value;
    }
}

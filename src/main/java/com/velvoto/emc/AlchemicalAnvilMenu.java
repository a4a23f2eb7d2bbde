/*
 * An anvil menu that lets the player cover missing experience levels with EMC instead of refusing
 * the result. Its pickup check allows the result when levels alone suffice, or on the server when
 * the shortfall times a configured per-level rate can be spent. When the result is taken, EMC is
 * spent first and the available levels are spent after that. Then the inputs are consumed as in a
 * normal anvil.
 */
package com.velvoto.emc;

import com.velvoto.emc.common.CustomUtilityProfile;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AnvilMenu;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.ForgeHooks;

public class AlchemicalAnvilMenu extends AnvilMenu {
    private final Player player;
    private final int anvilLevel;

    public AlchemicalAnvilMenu(int containerId, Inventory inventory, ContainerLevelAccess access, int anvilLevel) {
        super(containerId, inventory, access);
        this.player = inventory.f_35978_;
        // The level is clamped to 1 through 4, so 7 becomes 4 and 0 becomes 1.
        this.anvilLevel = Math.max(1, Math.min(4, anvilLevel));
        this.player.getPersistentData().m_128379_(VanillaMachineRegistry.ANVIL_FLAG, true);
    }

    public int anvilLevel() {
        return anvilLevel;
    }

    @Override
    public boolean m_6875_(Player player) {
        // The block must still be an AlchemicalAnvilBlock and within squared distance 64 of the
        // player. With no position, the result is true.
        return this.f_39770_.m_39299_((level, pos) -> level.m_8055_(pos).m_60734_() instanceof AlchemicalAnvilBlock && player.m_20275_(pos.m_123341_() + 0.5D, pos.m_123342_() + 0.5D, pos.m_123343_() + 0.5D) <= 64.0D, true);
    }

    @Override
    public boolean m_6560_(Player player, boolean hasStack) {
        if (!hasStack) {
            return false;
        }

        int levelCost = this.m_39028_();
        if (levelCost <= 0) {
            return false;
        }

        // The shortfall in levels. For example, a cost of 10 with 7 levels leaves 3 missing, which
        // needs 3 times the configured EMC rate.
        int missing = Math.max(0, levelCost - player.f_36078_);
        if (missing == 0) {
            return true;
        }
        // The client cannot check EMC, so it allows the pickup and leaves the decision to the
        // server.
        if (player.m_9236_().f_46443_) {
            return true;
        }

        return player instanceof ServerPlayer serverPlayer && EmcTransactionService.canSpend(serverPlayer, missing * CustomUtilityProfile.alchemicalAnvilEmcPerMissingLevel());
    }

    @Override
    protected void m_142365_(Player player, ItemStack stack) {
        int levelCost = this.m_39028_();
        int paidWithLevels = Math.min(levelCost, player.f_36078_);
        int missing = Math.max(0, levelCost - paidWithLevels);

        if (missing > 0) {
            // EMC is spent before any levels or items change, so a failed spend leaves everything
            // as it was.
            if (!(player instanceof ServerPlayer serverPlayer) || !EmcTransactionService.spend(serverPlayer, missing * CustomUtilityProfile.alchemicalAnvilEmcPerMissingLevel())) {
                return;
            }
        }

        // Levels are not taken when the f_35937_ flag on the player's abilities is set.
        if (!player.m_150110_().f_35937_ && paidWithLevels > 0) {
            player.m_6749_(-paidWithLevels);
        }
        ForgeHooks.onAnvilRepair(player, stack, this.f_39769_.m_8020_(0), this.f_39769_.m_8020_(1));

        this.f_39769_.m_6836_(0, ItemStack.f_41583_);
        if (this.f_39000_ > 0) {
            ItemStack material = this.f_39769_.m_8020_(1);
            // Only the amount recorded in f_39000_ is removed from slot 1. If the stack has that
            // many or fewer, the slot is emptied.
            if (!material.m_41619_() && material.m_41613_() > this.f_39000_) {
                material.m_41774_(this.f_39000_);
                this.f_39769_.m_6836_(1, material);
            } else {
                this.f_39769_.m_6836_(1, ItemStack.f_41583_);
            }
        } else {
            this.f_39769_.m_6836_(1, ItemStack.f_41583_);
        }

        this.f_39770_.m_39292_((level, pos) -> level.m_46796_(1030, pos, 0));
        // Resets the cost once the result has been taken.
        this.setMaximumCost(0);
    }

    @Override
    public void m_6640_() {
        super.m_6640_();
        // When the first input is present and the cost is 40 or more, the cost is passed back
        // through setMaximumCost, with a minimum of 1.
        if (!this.f_39768_.m_8020_(0).m_41619_() && this.m_39028_() >= 40) {
            this.setMaximumCost(Math.max(1, this.m_39028_()));
        }
    }
}

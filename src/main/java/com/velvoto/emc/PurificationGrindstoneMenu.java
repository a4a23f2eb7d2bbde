/*
 * Runs a two-input grindstone menu. The input items go to PurificationGrindstoneLogic.preview, and
 * its operation, EMC cost, experience and output are stored in data slots and a result container.
 * Taking the result charges server players through EmcTransactionService, replaces the used input
 * with the committed extraction, grants experience, plays a sound and rebuilds the preview. The
 * core tier, kept within 1..4, decides whether the second input slot and its shift-click target
 * are open. A portable menu skips the block check and also plays its sound at the player.
 */
package com.velvoto.emc;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.DataSlot;
import net.minecraft.world.inventory.ResultContainer;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public class PurificationGrindstoneMenu extends AbstractContainerMenu {
    /**
     * Input index 0 is always open, while index 1 accepts items only at core tier 3 or higher.
     */
    private final SimpleContainer inputs = new SimpleContainer(2);
    private final ResultContainer result = new ResultContainer();
    private final ContainerLevelAccess access;
    private final boolean portable;
    /**
     * These four values are added as data slots at the end of the constructor, so they are tracked
     * with the menu rather than recomputed by callers.
     */
    private final DataSlot operation = DataSlot.m_39401_();
    private final DataSlot cost = DataSlot.m_39401_();
    private final DataSlot experience = DataSlot.m_39401_();
    private final DataSlot coreTier = DataSlot.m_39401_();

    public PurificationGrindstoneMenu(int containerId, Inventory inventory) {
        // Portable menu with the f_39287_ access and tier 1.
        this(containerId, inventory, ContainerLevelAccess.f_39287_, true, 1);
    }

    public PurificationGrindstoneMenu(int containerId, Inventory inventory, ContainerLevelAccess access, boolean portable) {
        this(containerId, inventory, access, portable, 1);
    }

    public PurificationGrindstoneMenu(int containerId, Inventory inventory, ContainerLevelAccess access, boolean portable, int coreTier) {
        super(VelvotoEMC.PURIFICATION_GRINDSTONE_MENU_TYPE.get(), containerId);
        this.access = access;
        this.portable = portable;
        // Clamps the tier: 0 becomes 1 and 7 becomes 4.
        this.coreTier.m_6422_(Math.max(1, Math.min(4, coreTier)));
        // Hooks m_6199_ to the input container so the preview follows its contents.
        this.inputs.m_19164_(this::m_6199_);

        this.m_38897_(new Slot(this.inputs, 0, 49, 19) {
            // Each input slot holds at most one item.
            public int m_6641_() {
                return 1;
            }
        });
        this.m_38897_(new Slot(this.inputs, 1, 49, 40) {
            public boolean m_5857_(ItemStack stack) {
                return getCoreTier() >= 3;
            }

            public int m_6641_() {
                return 1;
            }
        });
        this.m_38897_(new Slot(this.result, 0, 129, 30) {
            public boolean m_5857_(ItemStack stack) {
                return false;
            }

            public boolean m_8010_(Player player) {
                // Requires a nonzero operation and a non-empty result. Only a ServerPlayer is
                // checked against EMC funds, and a cost of 0 needs no funds.
                return getOperation() != 0
                        && !m_7993_().m_41619_()
                        && (!(player instanceof ServerPlayer serverPlayer)
                        || getCost() <= 0L
                        || EmcTransactionService.canSpend(serverPlayer, getCost()));
            }

            public void m_142406_(Player player, ItemStack stack) {
                long paid = getCost();
                // If spending fails, the method returns before the inputs change, experience is
                // given or the base m_142406_ runs.
                if (player instanceof ServerPlayer serverPlayer
                        && paid > 0L
                        && !EmcTransactionService.spend(serverPlayer, paid)) {
                    return;
                }
                int operationId = getOperation();
                // Operation 2 commits slot 0 with (false, false), operation 1 commits slot 0 with
                // (true, false), and operation 3 commits slot 1 with (false, true). Any other id
                // leaves the inputs alone.
                if (operationId == 2) {
                    inputs.m_6836_(0, PurificationGrindstoneLogic.commitExtraction(inputs.m_8020_(0), false, false));
                } else if (operationId == 1) {
                    inputs.m_6836_(0, PurificationGrindstoneLogic.commitExtraction(inputs.m_8020_(0), true, false));
                } else if (operationId == 3) {
                    inputs.m_6836_(1, PurificationGrindstoneLogic.commitExtraction(inputs.m_8020_(1), false, true));
                }
                if (getExperience() > 0) {
                    player.m_6756_(getExperience());
                }
                access.m_39292_((level, pos) ->
                        level.m_5594_(null, pos, SoundEvents.f_11998_, SoundSource.BLOCKS, 0.9F, 1.05F));
                if (portable) {
                    player.m_9236_().m_5594_(null, player.m_20183_(), SoundEvents.f_11998_, SoundSource.PLAYERS, 0.7F, 1.05F);
                }
                if (paid > 0L) {
                    player.m_5661_(Component.m_237113_("§dPurification complete §7(-" + paid + " EMC)"), true);
                }
                // The inputs have just changed, so the preview is rebuilt to clear or refresh the
                // result and cost.
                PurificationGrindstoneMenu.this.m_6199_(inputs);
                super.m_142406_(player, stack);
            }
        });

        // Player storage is inventory indices 9..35 in three rows of nine, becoming menu slots
        // 3..29. The hotbar, indices 0..8, becomes menu slots 30..38.
        for (int row = 0; row < 3; ++row) {
            for (int column = 0; column < 9; ++column) {
                this.m_38897_(new Slot(inventory, column + row * 9 + 9, 8 + column * 18, 83 + row * 18));
            }
        }
        for (int column = 0; column < 9; ++column) {
            this.m_38897_(new Slot(inventory, column, 8 + column * 18, 141));
        }
        this.m_38895_(this.operation);
        this.m_38895_(this.cost);
        this.m_38895_(this.experience);
        this.m_38895_(this.coreTier);
        this.m_6199_(this.inputs);
    }

    public void m_6199_(Container container) {
        PurificationGrindstoneLogic.Preview preview = PurificationGrindstoneLogic.preview(inputs.m_8020_(0), inputs.m_8020_(1), getCoreTier());
        operation.m_6422_(preview.operation());
        // Keeps the long cost within 0..Integer.MAX_VALUE before it is stored as an int. For
        // example, 5,000,000,000 is stored as 2147483647 and -10 is stored as 0.
        cost.m_6422_((int) Math.min(Integer.MAX_VALUE, Math.max(0L, preview.cost())));
        experience.m_6422_(Math.max(0, preview.experience()));
        result.m_6836_(0, preview.output().m_41777_());
        m_38946_();
    }

    public int getOperation() {
        return operation.m_6501_();
    }

    public long getCost() {
        // The stored value is never negative, so the unsigned read gives back the clamped cost.
        return Integer.toUnsignedLong(cost.m_6501_());
    }

    public int getExperience() {
        return Math.max(0, experience.m_6501_());
    }

    public int getCoreTier() {
        return Math.max(1, Math.min(4, coreTier.m_6501_()));
    }

    @Override
    public boolean m_6875_(Player player) {
        // A portable menu stays valid. Otherwise the access must still match the grindstone block
        // for this player.
        return portable || AbstractContainerMenu.m_38889_(access, player, VelvotoEMC.PURIFICATION_GRINDSTONE.get());
    }

    public ItemStack m_7648_(Player player, int index) {
        ItemStack moved = ItemStack.f_41583_;
        Slot slot = this.f_38839_.get(index);
        if (!slot.m_6657_()) {
            return moved;
        }
        ItemStack source = slot.m_7993_();
        moved = source.m_41777_();

        // The result slot goes through the same m_8010_ check and EMC charge as a direct take,
        // then moves into menu slots 3..38, filling from the end.
        if (index == 2) {
            if (!slot.m_8010_(player) || !this.m_38903_(source, 3, 39, true)) {
                return ItemStack.f_41583_;
            }
            slot.m_40234_(source, moved);
        } else if (index >= 3) {
            // Tier 1 or 2 targets only input 0 (end 1). Tier 3 or higher also targets input 1 (end
            // 2).
            int end = getCoreTier() >= 3 ? 2 : 1;
            if (!this.m_38903_(source, 0, end, false)) {
                return ItemStack.f_41583_;
            }
        } else if (!this.m_38903_(source, 3, 39, false)) {
            return ItemStack.f_41583_;
        }

        if (source.m_41619_()) {
            slot.m_5852_(ItemStack.f_41583_);
        } else {
            slot.m_6654_();
        }
        // If nothing moved, an empty stack is returned and m_142406_ is not called.
        if (source.m_41613_() == moved.m_41613_()) {
            return ItemStack.f_41583_;
        }
        slot.m_142406_(player, source);
        return moved;
    }

    public void m_6877_(Player player) {
        super.m_6877_(player);
        // Runs after the base handling, passing only the input container. The result is derived
        // from the inputs and is not passed.
        this.m_150411_(player, this.inputs);
    }
}

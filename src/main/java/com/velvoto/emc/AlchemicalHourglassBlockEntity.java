/*
 * Stores EMC for an hourglass block, capped at HourglassProfile.maxEmc, and spends it in periodic
 * pulses that HourglassAccelerationManager runs against nearby targets. The static tick runs only
 * on the server. It re-clamps the stored EMC, and when a pulse is due it either hands the block
 * entity to processPulse or records an empty pulse. It then shows particles and syncs the ACTIVE
 * block state while activeUntil lies ahead of game time. Only the EMC, the core level and the
 * enabled flag are saved. The last-pulse statistics and activeUntil start at zero after every
 * load.
 */
package com.velvoto.emc;

import com.velvoto.emc.common.EmcMath;
import com.velvoto.emc.common.HourglassProfile;
import com.velvoto.emc.common.WirelessCoreTier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

public class AlchemicalHourglassBlockEntity extends BlockEntity implements MenuProvider, ResonantMachine {
    private long emc;
    private int installedCoreLevel = 1;
    private boolean machineEnabled = true;
    private int lastSuccessfulTicks;
    private long lastPulseCost;
    private int lastTargetCount;
    /**
     * Game time before which isActive reports true; finishPulse extends it and disabling the
     * machine zeroes it.
     */
    private long activeUntil;

    public AlchemicalHourglassBlockEntity(BlockPos pos, BlockState state) {
        super(VelvotoEMC.ALCHEMICAL_HOURGLASS_BE.get(), pos, state);
    }

    @Override
    public Component m_5446_() {
        return Component.m_237115_("container.velvoto_emc.alchemical_hourglass");
    }

    @Nullable
    @Override
    public AbstractContainerMenu m_7208_(int id, Inventory inventory, Player player) {
        return new AlchemicalHourglassMenu(id, inventory, this);
    }

    public int getInstalledCoreLevel() {
        return HourglassProfile.clampCoreLevel(installedCoreLevel);
    }

    /**
     * Clamps the level first, so an out-of-range request that clamps to the current level changes
     * nothing. Otherwise it clears the stale target count and asks the manager to rebuild this
     * source's targets.
     */
    public void setInstalledCoreLevel(int level) {
        int next = HourglassProfile.clampCoreLevel(level);
        if (installedCoreLevel == next) return;
        installedCoreLevel = next;
        lastTargetCount = 0;
        requestRefresh();
        m_6596_();
    }

    /**
     * A null tier is treated as core level 1.
     */
    public void setCoreTier(@Nullable WirelessCoreTier tier) {
        setInstalledCoreLevel(tier == null ? 1 : tier.level());
    }

    public long getEMC() {
        return emc;
    }

    public void setEMC(long value) {
        // Clamps to the range from 0 to maxEmc. Unlike addEmc, it marks and syncs even when the
        // value is unchanged.
        emc = Math.max(0L, Math.min(HourglassProfile.maxEmc(), value));
        m_6596_();
        syncVisual();
    }

    @Override
    public long getStoredEmc() {
        return emc;
    }

    @Override
    public long getMaxStoredEmc() {
        return HourglassProfile.maxEmc();
    }

    public long addEMC(long amount) {
        return addEmc(amount);
    }

    /**
     * A negative amount is treated as zero. The return value is the stored difference after minus
     * before, so callers learn how much was actually taken in; it is 0 when nothing changed.
     */
    @Override
    public long addEmc(long amount) {
        long previous = emc;
        emc = EmcMath.saturatingAdd(emc, Math.max(0L, amount), HourglassProfile.maxEmc());
        if (emc != previous) {
            m_6596_();
            syncVisual();
        }
        return emc - previous;
    }

    @Override
    public boolean isMachineEnabled() {
        return machineEnabled;
    }

    @Override
    public void setMachineEnabled(boolean enabled) {
        // Disabling zeroes activeUntil, so isActive turns false at once rather than after the
        // pulse interval. Enabling asks the manager to refresh this source's targets.
        if (machineEnabled == enabled) return;
        machineEnabled = enabled;
        if (!enabled) {
            activeUntil = 0L;
        } else {
            requestRefresh();
        }
        m_6596_();
        syncVisual();
    }

    /**
     * Needs m_58901_ to be false, the machine to be enabled and enough EMC for at least one
     * successful tick.
     */
    public boolean canAccelerate() {
        return !m_58901_() && machineEnabled && emc >= HourglassProfile.emcPerSuccessfulTick();
    }

    public void finishPulse(int successfulTicks, long cost, int targetCount) {
        lastSuccessfulTicks = Math.max(0, successfulTicks);
        // The cost is capped at the stored EMC so emc cannot go negative. For example, with emc 30
        // and cost 50, lastPulseCost is 30 and emc ends at 0.
        lastPulseCost = Math.max(0L, Math.min(cost, emc));
        lastTargetCount = Math.max(0, targetCount);

        if (lastPulseCost > 0L) {
            emc -= lastPulseCost;
            if (f_58857_ != null) {
                // Looks for the nearest player within 16 blocks of the block centre; only a
                // ServerPlayer gets the advancement hook.
                Player nearest = f_58857_.m_45924_(
                        f_58858_.m_123341_() + 0.5D,
                        f_58858_.m_123342_() + 0.5D,
                        f_58858_.m_123343_() + 0.5D,
                        16.0D,
                        false
                );
                if (nearest instanceof ServerPlayer serverPlayer) {
                    AdvancementHooks.onHourglassPulse(serverPlayer, lastPulseCost);
                }
            }
        }
        // Only a pulse with successful ticks extends activeUntil, by one pulse interval. A zero
        // pulse leaves the earlier deadline to expire.
        if (lastSuccessfulTicks > 0 && f_58857_ != null) {
            activeUntil = f_58857_.m_46467_() + HourglassProfile.pulseIntervalTicks();
        }
        m_6596_();
        syncVisual();
    }

    public int getLastSuccessfulTicks() {
        return lastSuccessfulTicks;
    }

    public long getLastPulseCost() {
        return lastPulseCost;
    }

    public int getLastTargetCount() {
        return lastTargetCount;
    }

    public boolean isActive() {
        return f_58857_ != null && f_58857_.m_46467_() < activeUntil;
    }

    public void requestRefresh() {
        if (f_58857_ instanceof ServerLevel serverLevel) {
            HourglassAccelerationManager.requestRefresh(serverLevel, f_58858_);
        }
    }

    /**
     * Writes the core tier and the saved EMC and enabled flag into the dropped item, so placing it
     * again restores them through readData.
     */
    public ItemStack createDropStack() {
        ItemStack result = new ItemStack(VelvotoEMC.ALCHEMICAL_HOURGLASS_ITEM.get());
        CoreTierData.set(result, WirelessCoreTier.byLevel(getInstalledCoreLevel()));
        CompoundTag data = new CompoundTag();
        writeData(data);
        BlockItem.m_186338_(result, VelvotoEMC.ALCHEMICAL_HOURGLASS_BE.get(), data);
        return result;
    }

    private void readData(CompoundTag tag) {
        // Uses the "emc" key when StoredEMC is absent.
        long saved = tag.m_128441_("StoredEMC") ? tag.m_128454_("StoredEMC") : tag.m_128454_("emc");
        emc = Math.max(0L, Math.min(HourglassProfile.maxEmc(), saved));
        // Core level falls back to CoreTier and then to 1, and is always clamped.
        installedCoreLevel = HourglassProfile.clampCoreLevel(tag.m_128441_("InstalledCoreLevel")
                ? tag.m_128451_("InstalledCoreLevel")
                : tag.m_128441_("CoreTier") ? tag.m_128451_("CoreTier") : 1);
        // A tag without MachineEnabled loads as enabled.
        machineEnabled = !tag.m_128441_("MachineEnabled") || tag.m_128471_("MachineEnabled");
        lastSuccessfulTicks = 0;
        lastPulseCost = 0L;
        lastTargetCount = 0;
        activeUntil = 0L;
    }

    private void writeData(CompoundTag tag) {
        tag.m_128356_("StoredEMC", emc);
        tag.m_128405_("InstalledCoreLevel", getInstalledCoreLevel());
        tag.m_128379_("MachineEnabled", machineEnabled);
    }

    @Override
    public CompoundTag m_5995_() {
        // Puts the saved fields into the update tag, so the client receives the EMC, core level
        // and enabled flag along with the base data.
        CompoundTag tag = super.m_5995_();
        writeData(tag);
        return tag;
    }

    @Nullable
    public ClientboundBlockEntityDataPacket getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.m_195640_(this);
    }

    private void syncVisual() {
        // Runs only when f_46443_ is false, so client-side changes never send block updates.
        if (f_58857_ != null && !f_58857_.f_46443_) {
            f_58857_.m_7260_(f_58858_, m_58900_(), m_58900_(), 3);
        }
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        readData(tag);
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        writeData(tag);
    }

    @Override
    public void onLoad() {
        super.onLoad();
        requestRefresh();
    }

    @Override
    public void m_7651_() {
        // Frees this source in the manager before the base removal runs.
        if (f_58857_ instanceof ServerLevel serverLevel) {
            HourglassAccelerationManager.releaseSource(serverLevel, f_58858_);
        }
        super.m_7651_();
    }

    public static void tick(Level level, BlockPos pos, BlockState state, AlchemicalHourglassBlockEntity hourglass) {
        // Returns early unless the level is a server level that is not client-side.
        if (level.f_46443_ || !(level instanceof ServerLevel serverLevel)) return;

        // Cuts the stored value back down whenever it exceeds the current maxEmc.
        if (hourglass.emc > HourglassProfile.maxEmc()) {
            hourglass.emc = HourglassProfile.maxEmc();
            hourglass.m_6596_();
            hourglass.syncVisual();
        }

        // Whether a pulse is due depends on both the game time and the position value from
        // m_121878_.
        if (HourglassProfile.isPulseDue(level.m_46467_(), pos.m_121878_())) {
            HourglassAccelerationManager.PulseResult result = hourglass.canAccelerate()
                    ? HourglassAccelerationManager.processPulse(serverLevel, hourglass)
                    : new HourglassAccelerationManager.PulseResult(
                    0,
                    0L,
                    HourglassAccelerationManager.getOwnedTargetCount(serverLevel, pos)
            );
            // canAccelerate is checked again here, after any processing. Whenever it is false,
            // finishPulse records zero ticks and zero cost with the target count, leaving
            // activeUntil untouched.
            if (!hourglass.canAccelerate()) {
                hourglass.finishPulse(0, 0L, result.targetCount());
            }
        }

        boolean active = hourglass.isActive();
        // While active, emits one particle every third game tick, slightly above the block centre.
        if (active && level.m_46467_() % 3L == 0L) {
            serverLevel.m_8767_(
                    ParticleTypes.f_123787_,
                    pos.m_123341_() + 0.5D,
                    pos.m_123342_() + 0.72D,
                    pos.m_123343_() + 0.5D,
                    1,
                    0.008D,
                    0.0D,
                    0.008D,
                    0.0D
            );
        }

        // Writes the block state only if it has the ACTIVE property and its value differs from
        // isActive, so unchanged ticks cause no block update.
        if (state.m_61138_(AlchemicalHourglassBlock.ACTIVE)
                && state.m_61143_(AlchemicalHourglassBlock.ACTIVE) != active) {
            level.m_7731_(pos, state.m_61124_(AlchemicalHourglassBlock.ACTIVE, active), 3);
        }
    }

    @Nullable
    @Override
    public Packet m_58483_() {
        return getUpdatePacket();
    }
}

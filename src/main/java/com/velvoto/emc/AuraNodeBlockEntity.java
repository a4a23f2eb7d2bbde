/*
 * Keeps a tiered EMC reserve that, once the world tier reaches the block's TIER, is paid out to
 * nearby players on a staggered pulse. serverTick syncs activation with the world tier on every
 * tick, then calls pulse only on this node's pulse ticks. When the reserve empties, beginRecharge
 * starts a timed recharge. During it each pulse damages nearby players instead, until a pulse at
 * or after the end time refills the reserve. State changes are mirrored into the block's ACTIVE
 * property and mark the entity dirty, and the four fields round-trip through the saved tag.
 */
package com.velvoto.emc;

import com.velvoto.emc.common.AuraNodeProfile;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

/** Shared resonance spire logic for all Spire tiers. */
public final class AuraNodeBlockEntity extends BlockEntity {
    private boolean activated;
    private boolean recharging;
    /**
     * Stays between 0 and the tier's reserve. Activation and recharge completion fill it; payouts
     * and deactivation drain it.
     */
    private long storedEmc;
    /**
     * Game time at which the recharge may end; 0 whenever the node is not recharging.
     */
    private long rechargeEndGameTime;

    public AuraNodeBlockEntity(BlockPos pos, BlockState state) {
        super(VelvotoEMC.RESONANCE_SPIRE_BE.get(), pos, state);
    }

    public static void serverTick(Level level, BlockPos pos, BlockState state, AuraNodeBlockEntity node) {
        if (!(level instanceof ServerLevel serverLevel) || !AuraNodeProfile.enabled()) return;

        int worldTier = WorldProgressionData.get(serverLevel.m_7654_()).snapshot().worldTier();
        // Runs before the pulse gate, so reaching the block's tier activates the node at once.
        // Falling below that tier deactivates it and empties the reserve.
        node.syncWorldTier(worldTier >= node.getTier());
        if (!node.activated) return;

        long gameTime = level.m_46467_();
        // The position-derived offset shifts each node's pulse phase, and floorMod keeps the
        // remainder non-negative. With interval 20 and offset 5, gameTime 100 gives 5 and is
        // skipped; the node pulses when gameTime is 15 mod 20.
        if (Math.floorMod(gameTime + pos.m_121878_(), AuraNodeProfile.pulseIntervalTicks()) != 0L) return;
        node.pulse(serverLevel, gameTime);
    }

    /**
     * Does nothing when already active, so repeated calls don't refill a partly drained reserve.
     */
    public void activate() {
        if (activated) return;
        activated = true;
        recharging = false;
        storedEmc = getCapacity();
        rechargeEndGameTime = 0L;
        updateActiveState(true);
        m_6596_();
    }

    private void syncWorldTier(boolean unlocked) {
        if (unlocked && !activated) {
            activate();
        } else if (!unlocked && activated) {
            activated = false;
            recharging = false;
            storedEmc = 0L;
            rechargeEndGameTime = 0L;
            updateActiveState(false);
            m_6596_();
        }
    }

    private void pulse(ServerLevel level, long gameTime) {
        if (recharging) {
            // The recharge ends only on a pulse tick, so it can last up to one pulse interval
            // longer than rechargeTicks.
            if (gameTime >= rechargeEndGameTime) {
                storedEmc = getCapacity();
                recharging = false;
                rechargeEndGameTime = 0L;
                updateActiveState(true);
                level.m_8767_(
                        ParticleTypes.f_123810_,
                        f_58858_.m_123341_() + 0.5D,
                        f_58858_.m_123342_() + 1.0D,
                        f_58858_.m_123343_() + 0.5D,
                        24,
                        0.7D,
                        1.0D,
                        0.7D,
                        0.04D
                );
                m_6596_();
                return;
            }

            siphonNearbyPlayers(level);
            level.m_8767_(
                    ParticleTypes.f_123746_,
                    f_58858_.m_123341_() + 0.5D,
                    f_58858_.m_123342_() + 0.8D,
                    f_58858_.m_123343_() + 0.5D,
                    5,
                    1.0D,
                    0.6D,
                    1.0D,
                    0.01D
            );
            return;
        }

        // Reached when the reserve is 0 outside a recharge, for example after a zero reserve from
        // activate or from loaded data. A recharge starts instead of a payout.
        if (storedEmc <= 0L) {
            beginRecharge(gameTime);
            return;
        }

        int radius = AuraNodeProfile.outputRadius(getTier());
        List<ServerPlayer> players = level.m_6443_(
                ServerPlayer.class,
                new AABB(f_58858_).m_82400_(radius),
                candidate -> !candidate.m_7500_()
                        && !candidate.m_5833_()
                        && candidate.m_6084_()
        );
        if (players.isEmpty()) return;

        long output = AuraNodeProfile.outputPerPlayerPerPulse(getTier());
        // Caps the total demand at Long.MAX_VALUE so the multiplication cannot overflow.
        long totalWanted = output > Long.MAX_VALUE / players.size()
                ? Long.MAX_VALUE
                : output * players.size();
        long distributed = Math.min(storedEmc, totalWanted);

        // Leftover units go one each to the first players in list order. With 10 stored and 3
        // players wanting 5 each, the shares are 4, 3, 3. With 2 stored they are 1, 1, 0, and the
        // zero share is skipped.
        long perPlayer = distributed / players.size();
        long remainder = distributed % players.size();
        for (int index = 0; index < players.size(); index++) {
            long amount = perPlayer + (index < remainder ? 1L : 0L);
            if (amount <= 0L) continue;
            ServerPlayer player = players.get(index);
            EmcAccountUtil.add(player, amount);
            level.m_8767_(
                    ParticleTypes.f_123809_,
                    player.m_20185_(),
                    player.m_20186_() + 1.0D,
                    player.m_20189_(),
                    4,
                    0.35D,
                    0.5D,
                    0.35D,
                    0.02D
            );
        }

        storedEmc -= distributed;
        m_6596_();
        // Emptying the reserve on this pulse starts the recharge at once, timed from this game
        // time.
        if (storedEmc <= 0L) beginRecharge(gameTime);
    }

    private void siphonNearbyPlayers(ServerLevel level) {
        int radius = AuraNodeProfile.siphonRadius(getTier());
        float damage = AuraNodeProfile.siphonDamagePerPulse(getTier());
        // A non-positive damage skips the whole loop, including the advancement hook and the
        // particles.
        if (damage <= 0.0F) return;

        for (ServerPlayer player : level.m_6443_(
                ServerPlayer.class,
                new AABB(f_58858_).m_82400_(radius),
                candidate -> !candidate.m_7500_() && !candidate.m_5833_() && candidate.m_6084_()
        )) {
            player.m_6469_(level.m_269111_().m_269425_(), damage);
            AdvancementHooks.onSiphonPulse(player, level.m_46467_(), AuraNodeProfile.pulseIntervalTicks());
            level.m_8767_(
                    ParticleTypes.f_123746_,
                    player.m_20185_(),
                    player.m_20186_() + 1.0D,
                    player.m_20189_(),
                    6,
                    0.25D,
                    0.5D,
                    0.25D,
                    0.01D
            );
        }
    }

    private void beginRecharge(long gameTime) {
        storedEmc = 0L;
        recharging = true;
        rechargeEndGameTime = gameTime + AuraNodeProfile.rechargeTicks(getTier());
        updateActiveState(false);
        m_6596_();
    }

    private void updateActiveState(boolean active) {
        if (f_58857_ == null) return;
        BlockState state = m_58900_();
        // Writes only when the state has ACTIVE and its value differs, so unchanged pulses cause
        // no block update.
        if (state.m_61138_(AuraNodeBlock.ACTIVE)
                && state.m_61143_(AuraNodeBlock.ACTIVE) != active) {
            f_58857_.m_7731_(f_58858_, state.m_61124_(AuraNodeBlock.ACTIVE, active), 3);
        }
    }

    public int getTier() {
        return m_58900_().m_61143_(AuraNodeBlock.TIER);
    }

    public long getCapacity() {
        return AuraNodeProfile.reserve(getTier());
    }

    public long getStoredEmc() {
        return storedEmc;
    }

    public boolean isActivated() {
        return activated;
    }

    public boolean isRecharging() {
        return recharging;
    }

    public long getRechargeEndGameTime() {
        return rechargeEndGameTime;
    }

    public Component statusLine() {
        if (!activated) {
            return Component.m_237113_("§8Resonance Spire " + roman(getTier())
                    + " — Locked until World Tier " + roman(getTier()) + ".");
        }
        if (recharging) {
            // Converts ticks left to whole seconds at 20 per second, clamped at 0 once the end has
            // passed but no pulse has refilled yet. For example, 130 ticks shows as 6s.
            long remaining = f_58857_ == null ? 0L : Math.max(0L, rechargeEndGameTime - f_58857_.m_46467_());
            return Component.m_237113_("§cRecharging §7— " + (remaining / 20L) + "s remaining. Vital Siphon active.");
        }
        return Component.m_237113_("§aActive §7— " + storedEmc + " / " + getCapacity()
                + " EMC, " + AuraNodeProfile.outputPerPlayer(getTier())
                + " EMC/s per player. Activated automatically by World Tier.");
    }

    private static String roman(int tier) {
        // The tier is clamped first, and any clamped value other than 2, 3 or 4 shows as I.
        return switch (AuraNodeProfile.clampTier(tier)) {
            case 2 -> "II";
            case 3 -> "III";
            case 4 -> "IV";
            default -> "I";
        };
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        activated = tag.m_128471_("Activated");
        recharging = tag.m_128471_("Recharging");
        // Negative saved values are clamped to 0. The loaded flags stand until the next serverTick
        // resyncs them with the world tier.
        storedEmc = Math.max(0L, tag.m_128454_("StoredEmc"));
        rechargeEndGameTime = Math.max(0L, tag.m_128454_("RechargeEnd"));
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        tag.m_128379_("Activated", activated);
        tag.m_128379_("Recharging", recharging);
        tag.m_128356_("StoredEmc", storedEmc);
        tag.m_128356_("RechargeEnd", rechargeEndGameTime);
    }
}

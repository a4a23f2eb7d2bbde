/*
 * Queues boss summons in a static list and completes each after a fixed countdown. start refuses
 * when a matching boss or queued summon already exists; otherwise it records a Pending entry for
 * the level's dimension, the center and the kind, and plays a start sound. Each tick call walks
 * the list, draws a rising swirl and column of particles with periodic pulse sounds, and
 * decrements the entry's counter. When the counter reaches zero the kind's summon method runs, a
 * burst and a sound follow only if it reports success, and the entry is removed either way.
 */
package com.velvoto.emc;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

public final class ArenaSummonService {
    /**
     * Each kind picks its own summon method, sounds and particles in the switches below. The
     * switch expressions must cover every constant, and the particle switches draw nothing for a
     * kind they don't list.
     */
    public enum BossKind { INFERNAL_CRUCIBLE, AETHERIC_BULWARK, DEEPBOUND_WARDEN, LAST_ECHO }

    /**
     * Countdown length in tick calls, so the summon happens on the 80th tick call after start. It
     * is also the divisor that turns the remaining count into particle progress.
     */
    private static final int SUMMON_TICKS = 80;
    /**
     * Shared by every dimension and kind. Entries leave only inside tick, after their countdown
     * ends or when their level can't be found.
     */
    private static final List<Pending> PENDING = new ArrayList<>();

    private ArenaSummonService() {}

    /**
     * Matches dimension key, center and kind together. Summons of different kinds at the same
     * center, or of one kind at other centers, don't block one another.
     */
    public static boolean isPending(ResourceKey<Level> dimension, BlockPos center, BossKind kind) {
        return PENDING.stream().anyMatch(pending ->
                pending.dimension == dimension
                        && pending.center.equals(center)
                        && pending.kind == kind);
    }

    public static boolean isBossPresent(ServerLevel level, BlockPos center, BossKind kind) {
        // A queued summon counts as present, so a second start for the same spot and kind during
        // the countdown returns false instead of queuing a duplicate.
        if (isPending(level.m_46472_(), center, kind)) return true;
        // Only entities of the kind's boss class that are inside this box, built from center with
        // 64.0, and pass m_6084_ count as a present boss.
        AABB box = new AABB(center).m_82400_(64.0D);
        return switch (kind) {
            case INFERNAL_CRUCIBLE -> !level.m_6443_(InfernalCrucibleEntity.class, box, entity -> entity.m_6084_()).isEmpty();
            case AETHERIC_BULWARK -> !level.m_6443_(AethericBulwarkEntity.class, box, entity -> entity.m_6084_()).isEmpty();
            case DEEPBOUND_WARDEN -> !level.m_6443_(DeepboundWardenEntity.class, box, entity -> entity.m_6084_()).isEmpty();
            // LAST_ECHO also counts as present whenever the citadel data reports its boss active,
            // whatever the box holds.
            case LAST_ECHO -> LastEchoCitadelData.get(level.m_7654_()).bossActive()
                    || !level.m_6443_(EchoboundDragonEntity.class, box, entity -> entity.m_6084_()).isEmpty();
        };
    }

    /**
     * A true result means only that the countdown began; whether the boss appears is decided later
     * in tick.
     */
    public static boolean start(ServerLevel level, BlockPos center, BossKind kind) {
        if (isBossPresent(level, center, kind)) return false;
        PENDING.add(new Pending(level.m_46472_(), center.m_7949_(), kind, SUMMON_TICKS));

        SoundEvent startSound = switch (kind) {
            case INFERNAL_CRUCIBLE -> SoundEvents.f_11874_;
            case AETHERIC_BULWARK -> SoundEvents.f_11859_;
            case DEEPBOUND_WARDEN -> SoundEvents.f_215750_;
            case LAST_ECHO -> SoundEvents.f_11894_;
        };
        float pitch = kind == BossKind.DEEPBOUND_WARDEN ? 0.7F : (kind == BossKind.AETHERIC_BULWARK ? 1.25F : 1.0F);
        level.m_5594_(null, center, startSound, SoundSource.HOSTILE, 2.5F, pitch);

        return true;
    }

    public static void tick(MinecraftServer server) {
        Iterator<Pending> it = PENDING.iterator();
        while (it.hasNext()) {
            Pending pending = it.next();
            // If the server has no level for the stored dimension, the entry is discarded with no
            // summon attempt and no sound.
            ServerLevel level = server.m_129880_(pending.dimension);
            if (level == null) {
                it.remove();
                continue;
            }

            // Particles are drawn before the decrement, so over an entry's life they see
            // ticksRemaining from 80 down to 1, never 0.
            tickParticles(level, pending);

            pending.ticksRemaining--;
            if (pending.ticksRemaining > 0) continue;

            boolean spawned = switch (pending.kind) {
                case INFERNAL_CRUCIBLE -> InfernalCrucibleArenaService.summonBoss(level, pending.center);
                case AETHERIC_BULWARK -> PromotionBossArenaService.summonBulwarkBoss(level, pending.center);
                case DEEPBOUND_WARDEN -> PromotionBossArenaService.summonDeepboundBoss(level, pending.center);
                case LAST_ECHO -> LastEchoCitadelService.summonExisting(level, pending.center);
            };

            if (spawned) {
                spawnExplosionParticles(level, pending);
                SoundEvent spawnSound = switch (pending.kind) {
                    case INFERNAL_CRUCIBLE -> SoundEvents.f_12563_;
                    case AETHERIC_BULWARK -> SoundEvents.f_12418_;
                    case DEEPBOUND_WARDEN -> SoundEvents.f_215781_;
                    case LAST_ECHO -> SoundEvents.f_11894_;
                };
                float spawnPitch = pending.kind == BossKind.DEEPBOUND_WARDEN ? 0.7F : (pending.kind == BossKind.AETHERIC_BULWARK ? 1.2F : 0.9F);
                level.m_5594_(null, pending.center, spawnSound, SoundSource.HOSTILE, 5.0F, spawnPitch);
            }
            // Removal goes through the iterator and happens whether or not the summon succeeded,
            // so a failed summon is not retried unless start is called again.
            it.remove();
        }
    }

    /**
     * Stacks a burst every 2 blocks, starting 1.5 above the center block: y runs 0, 2, ..., 20 (11
     * layers), or up to 26 (14 layers) for LAST_ECHO.
     */
    private static void spawnExplosionParticles(ServerLevel level, Pending pending) {
        double cx = pending.center.m_123341_() + 0.5D;
        double cy = pending.center.m_123342_() + 1.5D;
        double cz = pending.center.m_123343_() + 0.5D;
        double skyMax = pending.kind == BossKind.LAST_ECHO ? 26.0D : 20.0D;

        for (double y = 0; y <= skyMax; y += 2.0D) {
            switch (pending.kind) {
                case INFERNAL_CRUCIBLE -> {
                    level.m_8767_(ParticleTypes.f_123744_, cx, cy + y, cz, 16, 1.2D, 1.0D, 1.2D, 0.15D);
                    level.m_8767_(ParticleTypes.f_123756_, cx, cy + y, cz, 8, 1.0D, 0.8D, 1.0D, 0.10D);
                    level.m_8767_(ParticleTypes.f_123755_, cx, cy + y, cz, 6, 1.5D, 1.0D, 1.5D, 0.05D);
                }
                case AETHERIC_BULWARK -> {
                    level.m_8767_(ParticleTypes.f_123810_, cx, cy + y, cz, 12, 1.0D, 1.0D, 1.0D, 0.12D);
                    level.m_8767_(ParticleTypes.f_123760_, cx, cy + y, cz, 20, 1.4D, 1.0D, 1.4D, 0.20D);
                }
                case DEEPBOUND_WARDEN -> {
                    level.m_8767_(ParticleTypes.f_235898_, cx, cy + y, cz, 15, 1.2D, 1.0D, 1.2D, 0.10D);
                    level.m_8767_(ParticleTypes.f_235900_, cx, cy + y, cz, 10, 1.0D, 0.8D, 1.0D, 0.08D);
                    level.m_8767_(ParticleTypes.f_235902_, cx, cy + y, cz, 1, 0.0D, 0.0D, 0.0D, 0.0D);
                }
                case LAST_ECHO -> {
                    level.m_8767_(ParticleTypes.f_123799_, cx, cy + y, cz, 22, 1.5D, 1.0D, 1.5D, 0.15D);
                    level.m_8767_(ParticleTypes.f_123789_, cx, cy + y, cz, 18, 1.2D, 1.0D, 1.2D, 0.20D);
                    level.m_8767_(ParticleTypes.f_235898_, cx, cy + y, cz, 10, 1.0D, 0.8D, 1.0D, 0.10D);
                }
            }
        }
    }

    private static void tickParticles(ServerLevel level, Pending pending) {
        double cx = pending.center.m_123341_() + 0.5D;
        double cy = pending.center.m_123342_() + 1.2D;
        double cz = pending.center.m_123343_() + 0.5D;
        // Progress rises from 0 toward 1: it is 0 at ticksRemaining 80, 0.5 at 40 and 0.9875 at 1.
        double progress = 1.0D - (pending.ticksRemaining / (double) SUMMON_TICKS);
        double swirlRadius = Mth.m_14139_(progress, 4.5D, 0.6D);
        double maxSkyHeight = pending.kind == BossKind.LAST_ECHO ? 26.0D : 20.0D;
        // At progress 0.5 the column top is cy + 10, or cy + 13 for LAST_ECHO. Here it only places
        // the pulse sound.
        double columnTop = cy + progress * maxSkyHeight;

        // Twelve points π/6 apart make one full turn, and the ticksRemaining * 0.22 term rotates
        // the whole ring as the count falls.
        for (int i = 0; i < 12; i++) {
            double angle = (pending.ticksRemaining * 0.22D) + (i * (Math.PI / 6.0D));
            double heightFrac = i / 12.0D;
            double py = cy + (progress * maxSkyHeight * heightFrac);
            // Higher points sit closer to the axis: point 11 is at 11/12 of the column height and
            // uses about 0.63 of swirlRadius, giving a narrowing cone.
            double radius = swirlRadius * (1.0D - (heightFrac * 0.4D));
            double px = cx + Math.cos(angle) * radius;
            double pz = cz + Math.sin(angle) * radius;

            switch (pending.kind) {
                case INFERNAL_CRUCIBLE -> {
                    level.m_8767_(ParticleTypes.f_123744_, px, py, pz, 2, 0.05D, 0.05D, 0.05D, 0.02D);
                    level.m_8767_(ParticleTypes.f_123756_, px, py + 0.2D, pz, 1, 0.03D, 0.03D, 0.03D, 0.0D);
                    // i & 3 is zero only for i = 0, 4 and 8, so this extra particle appears at
                    // three of the twelve points.
                    if ((i & 3) == 0) {
                        level.m_8767_(ParticleTypes.f_123745_, px, py, pz, 1, 0.02D, 0.02D, 0.02D, 0.01D);
                    }
                }
                case AETHERIC_BULWARK -> {
                    level.m_8767_(ParticleTypes.f_123810_, px, py, pz, 1, 0.03D, 0.03D, 0.03D, 0.01D);
                    level.m_8767_(ParticleTypes.f_123760_, px, py, pz, 2, 0.05D, 0.05D, 0.05D, 0.02D);
                }
                case DEEPBOUND_WARDEN -> {
                    level.m_8767_(ParticleTypes.f_235898_, px, py, pz, 1, 0.03D, 0.03D, 0.03D, 0.01D);
                    level.m_8767_(ParticleTypes.f_235900_, px, py, pz, 1, 0.02D, 0.02D, 0.02D, 0.0D);
                }
                case LAST_ECHO -> {
                    level.m_8767_(ParticleTypes.f_123799_, px, py, pz, 2, 0.05D, 0.05D, 0.05D, 0.02D);
                    level.m_8767_(ParticleTypes.f_123789_, px, py, pz, 1, 0.04D, 0.04D, 0.04D, 0.02D);
                }
            }
        }

        // Central puffs every 2.5 blocks up to the current height. At progress 0.5 with a 20-block
        // maximum, h takes 0, 2.5, ..., 10 (five puffs).
        for (double h = 0.0D; h <= progress * maxSkyHeight; h += 2.5D) {
            double py = cy + h;
            switch (pending.kind) {
                case INFERNAL_CRUCIBLE -> level.m_8767_(ParticleTypes.f_123744_, cx, py, cz, 3, 0.25D, 0.5D, 0.25D, 0.03D);
                case AETHERIC_BULWARK -> level.m_8767_(ParticleTypes.f_123810_, cx, py, cz, 2, 0.2D, 0.5D, 0.2D, 0.02D);
                case DEEPBOUND_WARDEN -> level.m_8767_(ParticleTypes.f_235898_, cx, py, cz, 2, 0.3D, 0.5D, 0.3D, 0.02D);
                case LAST_ECHO -> level.m_8767_(ParticleTypes.f_123799_, cx, py, cz, 4, 0.35D, 0.5D, 0.35D, 0.03D);
            }
        }

        // Fires when ticksRemaining is a multiple of 8 (80, 72, ..., 8), giving ten pulses per
        // summon. The pitch climbs from 0.7 at 80 to 1.24 at 8.
        if ((pending.ticksRemaining & 7) == 0) {
            SoundEvent pulseSound = switch (pending.kind) {
                case INFERNAL_CRUCIBLE -> SoundEvents.f_11701_;
                case AETHERIC_BULWARK -> SoundEvents.f_144243_;
                case DEEPBOUND_WARDEN -> SoundEvents.f_215762_;
                case LAST_ECHO -> SoundEvents.f_11860_;
            };
            BlockPos soundPos = BlockPos.m_274561_(cx, columnTop, cz);
            level.m_5594_(null, soundPos, pulseSound, SoundSource.BLOCKS, 1.2F, 0.7F + (float) progress * 0.6F);
        }
    }

    private static final class Pending {
        private final ResourceKey<Level> dimension;
        private final BlockPos center;
        private final BossKind kind;
        private int ticksRemaining;

        private Pending(ResourceKey<Level> dimension, BlockPos center, BossKind kind, int ticksRemaining) {
            this.dimension = dimension;
            this.center = center;
            this.kind = kind;
            this.ticksRemaining = ticksRemaining;
        }
    }
}

/*
 * Turns blocks into short-lived placed blocks that change back to the block state they replaced
 * once their time runs out, and periodically puts an effect on living entities inside them. place
 * records an Entry per position, per level, in the shared WEBS map. tick, which the caller runs
 * once per server tick, expires entries and runs the effect pulse. onServerStopping restores every
 * remaining position of the stopping server. The map keys levels by identity, so only the exact
 * ServerLevel instance that placed an entry will find it again.
 */
package com.velvoto.emc;

import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.event.server.ServerStoppingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "velvoto_emc", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class TemporaryWebManager {
    private static final int VENOM_PULSE_INTERVAL_TICKS = 20;
    private static final int POISON_REFRESH_TICKS = 60;

    /**
     * Per level, the positions this class placed and still owns. tick deletes a level's map once
     * it is empty, and that includes maps that place created for a call that then returned false.
     */
    private static final Map<ServerLevel, Map<BlockPos, Entry>> WEBS = new IdentityHashMap<>();

    private TemporaryWebManager() {
    }

    /**
     * Returns true when a block was placed or an existing one was extended, and false when the
     * position fails either placement check. expiresAt is at least now + 1, so a duration of 0
     * still lasts one tick. A negative venom duration clamps to now, and that web never pulses.
     */
    public static boolean place(ServerLevel level, BlockPos pos, int durationTicks, int venomDurationTicks, int poisonAmplifier, UUID ownerId) {
        BlockState current = level.m_8055_(pos);
        Map<BlockPos, Entry> entries = WEBS.computeIfAbsent(level, ignored -> new HashMap<>());
        BlockPos key = pos.m_7949_();
        Entry existing = entries.get(key);
        long now = level.m_46467_();
        long expiresAt = now + Math.max(1, durationTicks);
        long venomExpiresAt = now + Math.max(0, venomDurationTicks);
        int amplifier = Math.max(0, poisonAmplifier);

        // A position that is still tracked and still holds the placed block is extended rather
        // than replaced. Each limit only grows: with expiresAt 1100, now 1000 and duration 40, the
        // max keeps 1100.
        if (existing != null && current.m_60713_(Blocks.f_50033_)) {
            existing.expiresAt = Math.max(existing.expiresAt, expiresAt);
            existing.venomExpiresAt = Math.max(existing.venomExpiresAt, venomExpiresAt);
            existing.poisonAmplifier = Math.max(existing.poisonAmplifier, amplifier);
            // A null owner never clears a recorded owner.
            if (ownerId != null) {
                existing.ownerId = ownerId;
            }
            return true;
        }

        if (!current.m_247087_() || !level.m_6425_(pos).m_76178_()) {
            return false;
        }

        // If an entry was tracked but its block is gone, this overwrites it, and the state to
        // restore becomes whatever stands there now.
        entries.put(key, new Entry(current, expiresAt, venomExpiresAt, amplifier, ownerId));
        level.m_7731_(pos, Blocks.f_50033_.m_49966_(), 3);
        return true;
    }

    public static void tick(MinecraftServer server) {
        Iterator<Map.Entry<ServerLevel, Map<BlockPos, Entry>>> levels = WEBS.entrySet().iterator();
        while (levels.hasNext()) {
            Map.Entry<ServerLevel, Map<BlockPos, Entry>> levelEntry = levels.next();
            ServerLevel level = levelEntry.getKey();
            if (level.m_7654_() != server) {
                continue;
            }

            long now = level.m_46467_();
            // Pulses on game ticks divisible by 20. The empty Map.of() placeholders are never
            // written, because every write is guarded by venomPulse.
            boolean venomPulse = now % VENOM_PULSE_INTERVAL_TICKS == 0L;
            Map<LivingEntity, Integer> poisoned = venomPulse ? new IdentityHashMap<>() : Map.of();
            Map<LivingEntity, UUID> venomOwners = venomPulse ? new IdentityHashMap<>() : Map.of();
            Iterator<Map.Entry<BlockPos, Entry>> webs = levelEntry.getValue().entrySet().iterator();
            while (webs.hasNext()) {
                Map.Entry<BlockPos, Entry> web = webs.next();
                BlockPos pos = web.getKey();
                Entry entry = web.getValue();
                // Positions that fail the m_46805_ check are skipped but keep their entry, so
                // expiry waits until the position passes it again.
                if (!level.m_46805_(pos)) {
                    continue;
                }
                if (now >= entry.expiresAt) {
                    // The saved state is restored only if the placed block is still there. A block
                    // changed since then is left alone, and the entry is dropped either way.
                    if (level.m_8055_(pos).m_60713_(Blocks.f_50033_)) {
                        level.m_7731_(pos, entry.previous, 3);
                    }
                    webs.remove();
                    continue;
                }
                if (venomPulse && now < entry.venomExpiresAt && level.m_8055_(pos).m_60713_(Blocks.f_50033_)) {
                    // The box grows 0.05 on every side, so entities touching the block's faces
                    // count too.
                    AABB webBox = new AABB(pos).m_82400_(0.05D);
                    for (LivingEntity target : level.m_6443_(LivingEntity.class, webBox, LivingEntity::m_6084_)) {
                        // Overlapping webs do not stack. Each target gets the highest amplifier
                        // among the webs it touches, and the owner from the first web with an
                        // owner that reaches it.
                        poisoned.merge(target, entry.poisonAmplifier, Math::max);
                        if (entry.ownerId != null) {
                            venomOwners.putIfAbsent(target, entry.ownerId);
                        }
                    }
                }
            }
            if (venomPulse) {
                // The effect lasts 60 ticks and is reapplied every 20, so it does not lapse while
                // the target stays inside.
                poisoned.forEach((target, amplifier) -> target.m_7292_(new MobEffectInstance(MobEffects.f_19614_, POISON_REFRESH_TICKS, amplifier, true, true, true)));
                venomOwners.forEach((target, ownerId) -> {
                    ServerPlayer owner = level.m_7654_().m_6846_().m_11259_(ownerId);
                    if (owner != null) {
                        ArcaneAchievementTracker.markWebVenomPulse(owner, target);
                    }
                });
            }
            if (levelEntry.getValue().isEmpty()) {
                levels.remove();
            }
        }
    }

    /** Webs still up when the server stops are taken down before the levels are saved, and the stopped levels let go. */
    @SubscribeEvent
    public static void onServerStopping(ServerStoppingEvent event) {
        // Levels of other servers stay in the map. Entries of this server are restored and removed
        // together.
        WEBS.entrySet().removeIf(levelEntry -> {
            ServerLevel level = levelEntry.getKey();
            if (level.m_7654_() != event.getServer()) {
                return false;
            }
            levelEntry.getValue().forEach((pos, entry) -> {
                if (level.m_8055_(pos).m_60713_(Blocks.f_50033_)) {
                    level.m_7731_(pos, entry.previous, 3);
                }
            });
            return true;
        });
    }

    private static final class Entry {
        /**
         * The block state captured at placement, written back on expiry or shutdown.
         */
        private final BlockState previous;
        /**
         * Both limits are absolute game times compared against the level's time in tick.
         */
        private long expiresAt;
        private long venomExpiresAt;
        private int poisonAmplifier;
        private UUID ownerId;

        private Entry(BlockState previous, long expiresAt, long venomExpiresAt, int poisonAmplifier, UUID ownerId) {
            this.previous = previous;
            this.expiresAt = expiresAt;
            this.venomExpiresAt = venomExpiresAt;
            this.poisonAmplifier = poisonAmplifier;
            this.ownerId = ownerId;
        }
    }
}

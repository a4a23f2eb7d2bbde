/*
 * Keeps world-wide progression as saved data: a saturating counter per objective, a set of
 * contributing player UUIDs per tier stage, and a tier per string-keyed chunk. get fetches the
 * instance from the server's data storage under DATA_NAME, using load for existing data and the
 * constructor otherwise. The mutators record, grantTier, reset and setBlessedTier call m_77762_
 * once they change state. m_7176_ writes the same three tag sections that load reads back.
 */
package com.velvoto.emc;

import com.velvoto.emc.common.WorldProgressionObjective;
import com.velvoto.emc.common.WorldProgressionState;
import com.velvoto.emc.common.WorldTierStage;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.saveddata.SavedData;

public final class WorldProgressionData extends SavedData {
    private static final String DATA_NAME = "velvoto_emc_world_progression";
    private static final String COUNTS = "ObjectiveCounts";
    private static final String CONTRIBUTORS = "Contributors";

    /**
     * Indexed by objective ordinal. Values saturate at Long.MAX_VALUE rather than wrapping, and
     * grantTier uses that value as its completed mark.
     */
    private final long[] counts = new long[WorldProgressionObjective.values().length];
    /**
     * Indexed by stage index(). LinkedHashSet keeps first-contribution order, which is the order
     * m_7176_ writes each list in.
     */
    private final Set<UUID>[] contributors = new Set[WorldTierStage.values().length];
    private final Map<String, Integer> blessedChunks = new HashMap<>();

    public WorldProgressionData() {
        for (int i = 0; i < contributors.length; i++) contributors[i] = new LinkedHashSet<>();
    }

    /**
     * Unknown chunk keys read as tier 0.
     */
    public int getBlessedTier(String key) { return blessedChunks.getOrDefault(key, 0); }
    public void setBlessedTier(String key, int tier) { blessedChunks.put(key, tier); m_77762_(); }

    public static WorldProgressionData load(CompoundTag tag) {
        WorldProgressionData data = new WorldProgressionData();
        long[] saved = tag.m_128467_(COUNTS);
        // Copies only as many counts as both arrays hold, so extra saved entries are dropped and
        // missing ones stay 0. Negative saved values are raised to 0.
        for (int i = 0; i < Math.min(saved.length, data.counts.length); i++) data.counts[i] = Math.max(0L, saved[i]);
        CompoundTag contributorTag = tag.m_128469_(CONTRIBUTORS);
        for (WorldTierStage stage : WorldTierStage.values()) {
            ListTag list = contributorTag.m_128437_(Integer.toString(stage.index()), 8);
            for (int i = 0; i < list.size(); i++) {
                // Strings that are not valid UUIDs are skipped instead of failing the whole load.
                try { data.contributors[stage.index()].add(UUID.fromString(list.m_128778_(i))); }
                catch (IllegalArgumentException ignored) { }
            }
        }
        CompoundTag blessedTag = tag.m_128469_("BlessedChunks");
        for (String key : blessedTag.m_128431_()) {
            data.blessedChunks.put(key, blessedTag.m_128451_(key));
        }
        return data;
    }

    public static WorldProgressionData get(MinecraftServer server) {
        return server.m_129783_().m_8895_().m_164861_(WorldProgressionData::load, WorldProgressionData::new,
                DATA_NAME);
    }

    public WorldProgressionState snapshot() {
        int[] contributorCounts = new int[contributors.length];
        for (int i = 0; i < contributors.length; i++) contributorCounts[i] = contributors[i].size();
        return new WorldProgressionState(counts, contributorCounts);
    }

    public boolean record(UUID playerId, WorldProgressionObjective... objectives) {
        if (playerId == null || objectives == null || objectives.length == 0) return false;
        // The first objective fixes the stage. Later objectives that are null or from another
        // stage are ignored, and the player is credited only to this stage.
        WorldTierStage stage = objectives[0].stage();
        boolean changed = contributors[stage.index()].add(playerId);
        for (WorldProgressionObjective objective : objectives) {
            if (objective == null || objective.stage() != stage) continue;
            int index = objective.ordinal();
            long current = counts[index];
            // A counter already at Long.MAX_VALUE is left alone and does not count as a change. So
            // a known player repeating a fully granted objective gets false back, and m_77762_ is
            // not called.
            if (current < Long.MAX_VALUE) {
                counts[index] = current + 1L;
                changed = true;
            }
        }
        if (changed) m_77762_();
        return changed;
    }

    public void reset() {
        Arrays.fill(counts, 0L);
        for (Set<UUID> contributorSet : contributors) contributorSet.clear();
        blessedChunks.clear();
        m_77762_();
    }

    /** Marks every objective of the stages below the supplied tier complete, crediting the contributor if given. */
    public void grantTier(UUID contributor, int tier) {
        // Clamped to 0..4 and compared against stage index(). Tier 2 fills stages with index 0 and
        // 1, while tier 0 or less fills none yet still calls m_77762_.
        int clamped = Math.max(0, Math.min(4, tier));
        for (WorldTierStage stage : WorldTierStage.values()) {
            if (stage.index() >= clamped) continue;
            if (contributor != null) contributors[stage.index()].add(contributor);
            for (WorldProgressionObjective objective : WorldProgressionObjective.values()) {
                if (objective.stage() == stage) counts[objective.ordinal()] = Long.MAX_VALUE;
            }
        }
        m_77762_();
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        tag.m_128388_(COUNTS, counts);
        CompoundTag contributorTag = new CompoundTag();
        for (WorldTierStage stage : WorldTierStage.values()) {
            ListTag list = new ListTag();
            for (UUID uuid : contributors[stage.index()]) list.add(StringTag.m_129297_(uuid.toString()));
            // Each stage's contributors go under its index as a string key, matching the lookup in
            // load.
            contributorTag.m_128365_(Integer.toString(stage.index()), list);
        }
        tag.m_128365_(CONTRIBUTORS, contributorTag);

        CompoundTag blessedTag = new CompoundTag();
        for (Map.Entry<String, Integer> entry : blessedChunks.entrySet()) {
            blessedTag.m_128405_(entry.getKey(), entry.getValue());
        }
        tag.m_128365_("BlessedChunks", blessedTag);
        return tag;
    }
}

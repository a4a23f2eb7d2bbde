/*
 * Keeps a saved per-world list of boss arena centre positions, one list for each Kind. Callers
 * fetch the shared instance through get, add centres with register, and query them with positions
 * or nearest. Each centre is stored once per kind. Saving writes each list as packed longs under a
 * fixed key, and load reads the same three keys back, so the key strings in both places must stay
 * identical.
 */
package com.velvoto.emc;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.LongTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.saveddata.SavedData;

public final class BossArenaRegistryData extends SavedData {
    private static final String DATA_NAME = "velvoto_emc_boss_arena_registry";

    public enum Kind { INFERNAL, AETHERIC, DEEPBOUND }

    private final List<BlockPos> infernal = new ArrayList<>();
    private final List<BlockPos> aetheric = new ArrayList<>();
    private final List<BlockPos> deepbound = new ArrayList<>();

    /**
     * load and the no-argument constructor are passed as the two ways to build an instance, keyed
     * by DATA_NAME.
     */
    public static BossArenaRegistryData get(MinecraftServer server) {
        return server.m_129783_().m_8895_().m_164861_(BossArenaRegistryData::load, BossArenaRegistryData::new, DATA_NAME);
    }

    public static BossArenaRegistryData load(CompoundTag tag) {
        BossArenaRegistryData data = new BossArenaRegistryData();
        data.read(tag, "Infernal", data.infernal);
        data.read(tag, "Aetheric", data.aetheric);
        data.read(tag, "Deepbound", data.deepbound);
        return data;
    }

    /**
     * A centre already present for the kind (compared with equals) returns early, so m_77762_ runs
     * only when the list really grows.
     */
    public void register(Kind kind, BlockPos center) {
        List<BlockPos> target = mutable(kind);
        BlockPos immutable = center.m_7949_();
        for (BlockPos existing : target) if (existing.equals(immutable)) return;
        target.add(immutable);
        m_77762_();
    }

    /**
     * The result is a read-only view over the live list, so it reflects later register calls;
     * callers cannot add through it.
     */
    public List<BlockPos> positions(Kind kind) {
        return Collections.unmodifiableList(mutable(kind));
    }

    /**
     * This is a linear scan using the distance from m_123331_. It returns null when the kind has
     * no centres. Because the test is strict, a tie keeps the earlier-registered centre.
     */
    public BlockPos nearest(Kind kind, BlockPos origin) {
        BlockPos best = null;
        double bestDistance = Double.MAX_VALUE;
        for (BlockPos candidate : mutable(kind)) {
            double distance = candidate.m_123331_(origin);
            if (distance < bestDistance) {
                bestDistance = distance;
                best = candidate;
            }
        }
        return best;
    }

    /**
     * The switch covers every Kind constant, so each kind maps to exactly one backing list.
     */
    private List<BlockPos> mutable(Kind kind) {
        return switch (kind) {
            case INFERNAL -> infernal;
            case AETHERIC -> aetheric;
            case DEEPBOUND -> deepbound;
        };
    }

    private void read(CompoundTag tag, String key, List<BlockPos> target) {
        // 4 is the NBT type id of LongTag
        ListTag list = tag.m_128437_(key, 4);
        // Each entry is cast to LongTag and unpacked with BlockPos.m_122022_, the inverse of the
        // m_121878_ packing used in write.
        for (int i = 0; i < list.size(); i++) target.add(BlockPos.m_122022_(((LongTag) list.get(i)).m_7046_()));
    }

    private void write(CompoundTag tag, String key, List<BlockPos> source) {
        ListTag list = new ListTag();
        for (BlockPos pos : source) list.add(LongTag.m_128882_(pos.m_121878_()));
        tag.m_128365_(key, list);
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        write(tag, "Infernal", infernal);
        write(tag, "Aetheric", aetheric);
        write(tag, "Deepbound", deepbound);
        return tag;
    }
}

/*
 * Keeps a per-player list of machine locations in the player's persistent NBT data under the ROOT
 * key. Each location is stored as a compound holding a dimension id, a packed position, a type
 * string and a core tier. Entries are keyed by dimension, position and type together. add refuses
 * a duplicate of that key, while contains and find scan the decoded list from getEntries for it.
 * remove rebuilds the stored list without the matching compounds, and copyMachines puts a copy of
 * the whole list on another player.
 */
package com.velvoto.emc;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;

/**
 * Per-player registry of machine block positions, kept in the player's persistent data.
 */
public final class VanillaMachineRegistry {

    private VanillaMachineRegistry() {}

    /**
     * One decoded record; pos is the packed long form of a BlockPos, which blockPos unpacks.
     */
    public record Entry(String dimension, long pos, String type, int coreTier) {
        public BlockPos blockPos() { return BlockPos.m_122022_(pos); }
    }

    public static final String ROOT            = "VelvotoEMCMachines";
    public static final String ANVIL_FLAG      = "VelvotoEMCUsingAlchemicalAnvil";
    public static final String FURNACE         = "alchemical_furnace";

    /**
     * Matches on packed position, dimension id string and type only; coreTier plays no part, so
     * the same spot and type at another tier still counts as present.
     */
    public static boolean contains(ServerPlayer player, Level level, BlockPos pos, String type) {
        String dim = level.m_46472_().m_135782_().toString();
        for (Entry e : getEntries(player)) {
            if (e.pos() == pos.m_121878_() && e.dimension().equals(dim) && e.type().equals(type))
                return true;
        }
        return false;
    }

    public static boolean add(ServerPlayer player, Level level, BlockPos pos, String type, int coreTier) {
        // Checking first keeps one compound per dimension, position and type; the tier passed to a
        // rejected call is discarded, not merged.
        if (contains(player, level, pos, type)) return false;
        CompoundTag persisted = player.getPersistentData();
        // 10 is the compound tag type id
        ListTag list = persisted.m_128437_(ROOT, 10);
        CompoundTag tag = new CompoundTag();
        tag.m_128359_("Dim", level.m_46472_().m_135782_().toString());
        tag.m_128356_("Pos", pos.m_121878_());
        tag.m_128359_("Type", type);
        tag.m_128405_("CoreTier", clampCoreTier(coreTier));
        list.add(tag);
        // Writing the list back matters when ROOT was absent, since the read then produced a
        // detached fresh list.
        persisted.m_128365_(ROOT, list);
        return true;
    }

    public static List<Entry> getEntries(ServerPlayer player) {
        List<Entry> result = new ArrayList<>();
        ListTag list = player.getPersistentData().m_128437_(ROOT, 10);
        for (int i = 0; i < list.size(); i++) {
            CompoundTag tag = list.m_128728_(i);
            String dim  = tag.m_128461_("Dim");
            String type = tag.m_128461_("Type");
            // Compounds lacking a dimension or type are skipped rather than turned into entries
            // with blank keys.
            if (dim.isBlank() || type.isBlank()) continue;
            result.add(new Entry(dim, tag.m_128454_("Pos"), type, clampCoreTier(tag.m_128451_("CoreTier"))));
        }
        return result;
    }

    /**
     * Every compound matching the target's dimension, position and type is dropped, whatever its
     * tier; kept ones are copied into a new list that replaces the old one.
     */
    public static void remove(ServerPlayer player, Entry target) {
        ListTag old = player.getPersistentData().m_128437_(ROOT, 10);
        ListTag next = new ListTag();
        for (int i = 0; i < old.size(); i++) {
            CompoundTag t = old.m_128728_(i);
            if (t.m_128454_("Pos") != target.pos()
                    || !t.m_128461_("Dim").equals(target.dimension())
                    || !t.m_128461_("Type").equals(target.type())) {
                next.add(t.m_6426_());
            }
        }
        player.getPersistentData().m_128365_(ROOT, next);
    }

    public static Entry find(ServerPlayer player, Level level, BlockPos pos, String type) {
        String dim = level.m_46472_().m_135782_().toString();
        for (Entry e : getEntries(player)) {
            if (e.pos() == pos.m_121878_() && e.dimension().equals(dim) && e.type().equals(type))
                return e;
        }
        return null;
    }

    public static void copyMachines(ServerPlayer original, ServerPlayer replacement) {
        ListTag list = original.getPersistentData().m_128437_(ROOT, 10);
        replacement.getPersistentData().m_128365_(ROOT, list.m_6426_());
    }

    public static ResourceLocation parseDimension(Entry entry) {
        return ResourceLocation.m_135820_(entry.dimension());
    }

    /**
     * Keeps tiers within 1 to 4: a missing CoreTier reads as 0 and becomes 1, and 7 becomes 4.
     */
    private static int clampCoreTier(int tier) {
        return Math.max(1, Math.min(4, tier));
    }
}

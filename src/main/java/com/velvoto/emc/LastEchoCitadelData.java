/*
 * A saved-data record for the citadel, stored once per server in the overworld's data storage. get
 * loads it from disk or creates an empty one. Each mutator marks the record dirty so that the game
 * writes it out, and load and m_7176_ use the same keys to read and write it back. The centre
 * stays null until locate or resetAt sets it, so callers of center() must expect null.
 */
package com.velvoto.emc;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.saveddata.SavedData;

/** Where the Citadel of the Last Echo stands, how far it is built and how its boss fight stands. */
public final class LastEchoCitadelData extends SavedData {
    /**
     * The file name in the overworld's data folder; changing it leaves an existing save unread.
     */
    private static final String DATA_NAME = "velvoto_emc_last_echo_citadel";

    private BlockPos center;
    private boolean built;
    private boolean bossActive;
    private boolean defeated;
    /**
     * Kept at 0 or above by load and setBuildCursor.
     */
    private int buildCursor;

    public static LastEchoCitadelData load(CompoundTag tag) {
        LastEchoCitadelData data = new LastEchoCitadelData();
        // A missing key leaves center null.
        if (tag.m_128441_("Center")) data.center = BlockPos.m_122022_(tag.m_128454_("Center"));
        data.built = tag.m_128471_("Built");
        data.bossActive = tag.m_128471_("BossActive");
        data.defeated = tag.m_128471_("Defeated");
        // A negative saved cursor is clamped to 0, and a missing key reads as 0.
        data.buildCursor = Math.max(0, tag.m_128451_("BuildCursor"));
        return data;
    }

    public static LastEchoCitadelData get(MinecraftServer server) {
        // Always the overworld's storage, so every dimension shares this single record.
        return server.m_129783_().m_8895_().m_164861_(LastEchoCitadelData::load, LastEchoCitadelData::new, DATA_NAME);
    }

    public BlockPos center() { return center; }
    public boolean built() { return built; }
    public boolean bossActive() { return bossActive; }
    public boolean defeated() { return defeated; }
    public int buildCursor() { return buildCursor; }

    public void locate(BlockPos pos) {
        // An immutable copy, so a mutable BlockPos changed later by the caller cannot move the
        // citadel.
        center = pos.m_7949_();
        // Marks the record dirty so the change is saved.
        m_77762_();
    }

    public void markBuilt() {
        built = true;
        m_77762_();
    }

    public void setBuildCursor(int cursor) {
        buildCursor = Math.max(0, cursor);
        m_77762_();
    }

    public void setBossActive(boolean active) {
        bossActive = active;
        m_77762_();
    }

    public void markDefeated() {
        defeated = true;
        // A defeat also ends any running fight, so defeated and bossActive are never both left
        // true here.
        bossActive = false;
        m_77762_();
    }

    /** Moves the citadel to a new centre and clears everything else. */
    public void resetAt(BlockPos pos) {
        // Stored as an immutable copy.
        center = pos.m_7949_();
        built = false;
        bossActive = false;
        defeated = false;
        buildCursor = 0;
        m_77762_();
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        // The centre is written as a packed long only when it is set; BlockPos.m_122022_ in load
        // unpacks it.
        if (center != null) tag.m_128356_("Center", center.m_121878_());
        tag.m_128379_("Built", built);
        tag.m_128379_("BossActive", bossActive);
        tag.m_128379_("Defeated", defeated);
        tag.m_128405_("BuildCursor", buildCursor);
        return tag;
    }
}

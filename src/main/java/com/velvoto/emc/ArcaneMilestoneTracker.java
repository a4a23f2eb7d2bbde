/*
 * Grants the advancement for one arcane milestone and records that milestone as a bit in an
 * integer kept in the player's persistent data. Once the stored bits cover every milestone, it
 * grants a combined advancement as well.
 */
package com.velvoto.emc;

import net.minecraft.server.level.ServerPlayer;

public final class ArcaneMilestoneTracker {
    /**
     * Each milestone is a distinct single bit, so several can be OR-ed into one int, spanning bits
     * 0 through 10.
     */
    public static final int DRAGONFIRE = 1;
    public static final int ECHO = 1 << 1;
    public static final int INFERNO = 1 << 2;
    public static final int GHASTFIRE = 1 << 3;
    public static final int WITHER = 1 << 4;
    public static final int SHULKER = 1 << 5;
    public static final int GUARDIAN = 1 << 6;
    public static final int EVOKER = 1 << 7;
    public static final int STORMCALLER = 1 << 8;
    public static final int FROST = 1 << 9;
    public static final int WEB = 1 << 10;
    /**
     * ALL equals 2047, with bits 0 through 10 set.
     */
    private static final int ALL = DRAGONFIRE | ECHO | INFERNO | GHASTFIRE | WITHER | SHULKER | GUARDIAN | EVOKER | STORMCALLER | FROST | WEB;
    private static final String TAG = "VelvotoEMCArcaneFieldTests";

    private ArcaneMilestoneTracker() {
    }

    public static void award(ServerPlayer player, String advancementPath, int milestone) {
        if (player == null) {
            return;
        }
        SimpleAdvancements.award(player, advancementPath);
        // OR-ing with the stored value keeps earlier milestones, and repeating a milestone leaves
        // the value unchanged.
        int completed = player.getPersistentData().m_128451_(TAG) | milestone;
        player.getPersistentData().m_128405_(TAG, completed);
        // For example, stored 2046 plus DRAGONFIRE gives 2047, which passes; the mask ignores any
        // bits outside ALL.
        if ((completed & ALL) == ALL) {
            SimpleAdvancements.award(player, "engineering/arcane_arsenal");
        }
    }
}

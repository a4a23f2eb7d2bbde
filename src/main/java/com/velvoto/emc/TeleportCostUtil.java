/*
 * Computes a teleport price in EMC: a distance charge from the player's position to the target,
 * plus a surcharge when the two levels' m_46472_() values differ. The shorter overload takes the
 * per-block rate from CustomUtilityProfile.
 */
package com.velvoto.emc;

import com.velvoto.emc.common.CustomUtilityProfile;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public final class TeleportCostUtil {
    private TeleportCostUtil() {
    }

    /**
     * Scales x and z by 8 when the level's m_46472_() equals Level.f_46429_, so both ends are
     * measured in one space, and leaves y as is.
     */
    private static Vec3 mapped(Level level, Vec3 pos) {
        return level.m_46472_() == Level.f_46429_ ? new Vec3(pos.f_82479_ * 8.0D, pos.f_82480_, pos.f_82481_ * 8.0D) : pos;
    }

    public static long cost(ServerPlayer player, ServerLevel targetLevel, Vec3 targetPos) {
        return cost(player, targetLevel, targetPos, CustomUtilityProfile.teleportEmcPerBlock());
    }

    public static long cost(ServerPlayer player, ServerLevel targetLevel, Vec3 targetPos, double emcPerBlock) {
        boolean crossDimension = player.m_9236_().m_46472_() != targetLevel.m_46472_();
        double distance = mapped(player.m_9236_(), player.m_20182_()).m_82554_(mapped(targetLevel, targetPos));
        // A negative rate is clamped to 0, and the cost is rounded up: 10.2 blocks at 1.5 gives
        // 15.3, charged as 16.
        long distanceCost = (long) Math.ceil(distance * Math.max(0.0D, emcPerBlock));
        long surcharge = crossDimension ? CustomUtilityProfile.teleportCrossDimensionSurcharge() : 0L;
        // Caps the sum at Long.MAX_VALUE rather than letting it overflow.
        return distanceCost > Long.MAX_VALUE - surcharge ? Long.MAX_VALUE : distanceCost + surcharge;
    }
}

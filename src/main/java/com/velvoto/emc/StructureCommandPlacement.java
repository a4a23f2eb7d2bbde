/*
 * Finds the block position a given distance ahead of a command source on the horizontal plane,
 * keeping its height; distances below 1 are treated as 1.
 */
package com.velvoto.emc;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;

public final class StructureCommandPlacement {

    private StructureCommandPlacement() {
    }

    public static BlockPos ahead(CommandSourceStack source, int distance) {
        double yawRadians = Math.toRadians(source.m_81376_().f_82471_);
        // An angle of 0 points toward +Z; 90 gives forwardX -1 and forwardZ about 0, so distance 3
        // lands 3 blocks toward -X.
        double forwardX = -Math.sin(yawRadians);
        double forwardZ = Math.cos(yawRadians);
        return BlockPos.m_274446_(source.m_81371_().m_82520_(
                forwardX * Math.max(1, distance),
                0.0D,
                forwardZ * Math.max(1, distance)
        ));
    }
}

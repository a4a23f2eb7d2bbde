// Stand-in for Minecraft's AbstractMinecart: a minecart standing on a rail (the stand-in's minecarts do not roll); each
// tick on an activator rail tells it whether the rail is powered, as the host does.
package net.minecraft.world.entity.vehicle;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.PoweredRailBlock;
import net.minecraft.world.level.block.state.BlockState;

public abstract class AbstractMinecart extends Entity {
    protected AbstractMinecart(EntityType<?> type, Level level) {
        super(type, level);
    }

    protected AbstractMinecart(EntityType<?> type, Level level, double x, double y, double z) {
        this(type, level);
        m_6034_(x, y, z);
    }

    /**
     * Only TNT exists here; Minecraft's factory builds every minecart type.
     */
    public static AbstractMinecart m_38119_(Level level, double x, double y, double z, AbstractMinecart.Type type) {
        return switch (type) {
            case TNT -> new MinecartTNT(level, x, y, z);
        };
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        BlockPos pos = m_20183_();
        BlockState state = m_9236_().m_8055_(pos);
        if (state.m_60713_(Blocks.f_50285_)) {
            m_6025_(pos.m_123341_(), pos.m_123342_(), pos.m_123343_(), state.m_61143_(PoweredRailBlock.f_55215_));
        }
    }

    public void m_6025_(int x, int y, int z, boolean powered) {
    }

    public enum Type {
        TNT
    }
}

// Stand-in for Minecraft's BlockStateProperties: the shared block-state properties the mod names.
package net.minecraft.world.level.block.state.properties;

public final class BlockStateProperties {
    public static final BooleanProperty f_61362_ = BooleanProperty.m_61465_("waterlogged");

    private BlockStateProperties() {
    }
}

// Stand-in for Minecraft's CocoaBlock: cocoa pods of ages 0 to 2.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

public class CocoaBlock extends Block {
    public static final IntegerProperty f_51736_ = IntegerProperty.m_61631_("age", 0, 2);

    public CocoaBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }
}

// Stand-in for Minecraft's SoulFireBlock: blue fire (the stand-in's fire neither spreads nor burns out).
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

public class SoulFireBlock extends Block {
    public SoulFireBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }
}

// Stand-in for Minecraft's BlockEntityRendererProvider: makes a block-entity type's renderer (the stand-in's context
// holds nothing: the mod's renderers read none of it).
package net.minecraft.client.renderer.blockentity;

import net.minecraft.world.level.block.entity.BlockEntity;

@FunctionalInterface
public interface BlockEntityRendererProvider<T extends BlockEntity> {
    BlockEntityRenderer<T> m_173570_(Context context);

    class Context {
    }
}

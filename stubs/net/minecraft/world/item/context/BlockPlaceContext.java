// Stand-in for Minecraft's BlockPlaceContext: where a block item places its block (the clicked block when it can be
// replaced, else the one against the clicked face).
package net.minecraft.world.item.context;

import net.minecraft.core.BlockPos;

public class BlockPlaceContext extends UseOnContext {
    public BlockPlaceContext(UseOnContext context) {
        super(context.m_43723_(), context.m_43724_(), new net.minecraft.world.phys.BlockHitResult(
                net.minecraft.world.phys.Vec3.f_82478_, context.m_43719_(), context.m_8083_(), false));
    }

    @Override
    public BlockPos m_8083_() {
        BlockPos clicked = super.m_8083_();
        return m_43725_().m_8055_(clicked).m_247087_() ? clicked : clicked.m_121945_(m_43719_());
    }
}

// Stand-in for Minecraft's TntBlock with Forge's onCaughtFire: flint and steel used on it sets it alight, which primes
// it (vanilla TNT: an 80-tick fuse) and takes the block away.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.PrimedTnt;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.BlockHitResult;

public class TntBlock extends Block {
    public static final BooleanProperty f_57419_ = BooleanProperty.m_61465_("unstable");

    public TntBlock(BlockBehaviour.Properties properties) {
        super(properties);
        m_49959_(m_49966_().m_61124_(f_57419_, false));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(f_57419_);
    }

    public void onCaughtFire(BlockState state, Level level, BlockPos pos, Direction face, LivingEntity igniter) {
        if (!level.f_46443_) {
            // No priming sound or game event comes with the fuse here, unlike Minecraft.
            level.m_7967_(new PrimedTnt(level, pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5, igniter));
        }
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        // Only flint and steel lights it here; Minecraft also accepts a fire charge.
        if (!player.m_21120_(hand).m_150930_(Items.f_42409_)) {
            return super.m_6227_(state, level, pos, player, hand, hit);
        }
        onCaughtFire(state, level, pos, hit.m_82434_(), player);
        level.m_7731_(pos, Blocks.f_50016_.m_49966_(), 11);
        // Unlike Minecraft, the flint and steel takes no wear and no use is counted in the
        // player's stats.
        return InteractionResult.m_19078_(level.f_46443_);
    }
}

/*
 * Defines a TNT block that carries a core level from 1 to 4. When lit or caught in another
 * explosion, it spawns a PrimedTnt storing that level under
 * MatterburstExplosionManager.ENTITY_CORE_TAG. When broken, it drops one item recording the tier.
 */
package com.velvoto.emc;

import com.velvoto.emc.common.WirelessCoreTier;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.PrimedTnt;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.TntBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.storage.loot.LootParams;

import org.jetbrains.annotations.Nullable;

/**
 * CORE_LEVEL defaults to 1 and is registered alongside the parent's f_57419_ property. Fire uses
 * an 80-tick fuse. Another explosion uses 10 plus a random 0 to 19, so 10 to 29 ticks, and falls
 * back to level 1 when the state at pos lacks CORE_LEVEL. onBlockExploded primes before setting
 * air, since priming reads the state still at pos. prime and stateForCore both clamp the core to
 * 1..4. prime returns early when f_46443_ is set and spawns the entity at the block's horizontal
 * center.
 */
public final class MatterburstTntBlock extends TntBlock { public static final IntegerProperty CORE_LEVEL = IntegerProperty.m_61631_("core_level", 1, 4); public MatterburstTntBlock(BlockBehaviour.Properties properties) { super(properties); m_49959_(m_49966_().m_61124_(CORE_LEVEL, 1)); } @Override protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) { builder.m_61104_(f_57419_, CORE_LEVEL); } @Override public void onCaughtFire(BlockState state,Level level,BlockPos pos,@Nullable Direction face,@Nullable LivingEntity igniter){prime(level,pos,state.m_61143_(CORE_LEVEL),igniter,80);} @Override public void m_7592_(Level level,BlockPos pos,Explosion explosion){if(level.f_46443_)return;BlockState state=level.m_8055_(pos);int core=state.m_61138_(CORE_LEVEL)?state.m_61143_(CORE_LEVEL):1;prime(level,pos,core,explosion.m_252906_(),level.f_46441_.m_188503_(20)+10);} @Override public void onBlockExploded(BlockState state,Level level,BlockPos pos,Explosion explosion){m_7592_(level,pos,explosion);level.m_7731_(pos,Blocks.f_50016_.m_49966_(),3);} @Override public List<ItemStack> m_49635_(BlockState state,LootParams.Builder builder){ItemStack drop=new ItemStack(VelvotoEMC.MATTERBURST_TNT_ITEM.get());CoreTierData.set(drop,WirelessCoreTier.byLevel(state.m_61143_(CORE_LEVEL)));return List.of(drop);} private static void prime(Level level,BlockPos pos,int core,@Nullable LivingEntity owner,int fuse){if(level.f_46443_)return;PrimedTnt primed=new PrimedTnt(level,pos.m_123341_()+.5,pos.m_123342_(),pos.m_123343_()+.5,owner);primed.m_32085_(fuse);primed.getPersistentData().m_128405_(MatterburstExplosionManager.ENTITY_CORE_TAG,Math.max(1,Math.min(4,core)));level.m_7967_(primed);level.m_6263_(null,primed.m_20185_(),primed.m_20186_(),primed.m_20189_(),SoundEvents.f_12512_,SoundSource.BLOCKS,1.0F,1.0F);} public static BlockState stateForCore(int core) { return VelvotoEMC.MATTERBURST_TNT.get().m_49966_().m_61124_(CORE_LEVEL, Math.max(1, Math.min(4, core))); } }

/*
 * Implements the two boss-summoning eye items as one class, with Kind choosing the bulwark or
 * deepbound data in every branch. Using the eye in the air (m_7203_) checks the dimension and
 * world progression, then finds the nearest registered arena or a vanilla landmark. It then draws
 * a particle guide toward that target, builds the arena, or reports it ready. Using the eye on the
 * kind's altar block (m_6225_) re-checks the arena and progression, then asks ArenaSummonService
 * to start the fight and consumes one eye on success. Progression comes from WorldProgressionData
 * and arena positions from BossArenaRegistryData, both looked up with the player's f_8924_.
 */
package com.velvoto.emc;

import com.mojang.datafixers.util.Pair;
import com.velvoto.emc.common.WorldProgressionObjective;
import com.velvoto.emc.common.WorldProgressionState;
import com.velvoto.emc.common.WorldTierStage;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.core.Registry;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.phys.Vec3;

public final class PromotionBossEyeItem extends Item {
    /**
     * m_7203_ compares the player's horizontal distance to the target against this value. Beyond
     * it only the guide line is shown; at or within it the arena is built or reported ready.
     */
    private static final int SUMMON_DISTANCE = 72;
    /**
     * Set at construction. Both use paths, the particles, the sounds and the messages all pick
     * their variant from it.
     */
    private final Kind kind;

    public enum Kind {
        AETHERIC_BULWARK,
        DEEPBOUND_WARDEN
    }

    public PromotionBossEyeItem(Properties properties, Kind kind) {
        // The incoming Properties are adjusted with m_41487_(16) and m_41486_() before reaching
        // Item, so every eye gets these settings whatever the caller passed.
        super(properties.m_41487_(16).m_41486_());
        this.kind = kind;
    }

    @Override
    public InteractionResult m_6225_(UseOnContext context) {
        Level level = context.m_43725_();
        BlockPos clicked = context.m_8083_();
        // Bulwark eyes need the mod's AETHERIC_ALTAR block and Deepbound eyes need
        // Blocks.f_220858_. Any other block returns PASS, so the click falls through to other
        // handling.
        boolean clickedCorrectAltar = kind == Kind.AETHERIC_BULWARK
                ? level.m_8055_(clicked).m_60713_(VelvotoEMC.AETHERIC_ALTAR.get())
                : level.m_8055_(clicked).m_60713_(Blocks.f_220858_);
        if (!clickedCorrectAltar) return InteractionResult.PASS;
        // Everything after this casts the level to ServerLevel, so it only runs when f_46443_ is
        // false; otherwise the method just reports SUCCESS.
        if (level.f_46443_) return InteractionResult.SUCCESS;
        if (!(context.m_43723_() instanceof ServerPlayer sp)) return InteractionResult.PASS;
        // The arena center is shifted from the clicked altar: m_6625_(2) for the bulwark and
        // m_7495_() for the deepbound, the same shifts the altar search helpers below apply.
        BlockPos center = kind == Kind.AETHERIC_BULWARK ? clicked.m_6625_(2) : clicked.m_7495_();
        boolean validAltar = kind == Kind.AETHERIC_BULWARK
                ? PromotionBossArenaService.hasBulwarkArena((ServerLevel) level, center)
                : PromotionBossArenaService.hasDeepboundArena((ServerLevel) level, center);
        if (!validAltar) return InteractionResult.PASS;
        // Players with f_35937_ set skip the progression gate here, and they also keep the eye
        // when the summon succeeds.
        if (!sp.m_150110_().f_35937_) {
            WorldProgressionState state = WorldProgressionData.get(sp.f_8924_).snapshot();
            WorldTierStage stage = kind == Kind.AETHERIC_BULWARK ? WorldTierStage.END_CONQUEST : WorldTierStage.DEEP_WORLD_CONQUEST;
            WorldProgressionObjective bossObjective = kind == Kind.AETHERIC_BULWARK ? WorldProgressionObjective.AETHERIC_BULWARK : WorldProgressionObjective.DEEPBOUND_WARDEN;
            // Objectives are scanned in enum order, and only those of this kind's stage count. The
            // boss's own objective is excluded, so it need not be complete before summoning. The
            // first incomplete objective stops the use and shows its progress, e.g. "(3/5)", so
            // only one missing objective is named at a time.
            for (WorldProgressionObjective objective : WorldProgressionObjective.values())
                if (objective.stage() == stage && objective != bossObjective && !state.objectiveComplete(objective)) {
                    sp.m_5661_(Component.m_237113_("The eye remains dormant. Missing: " + objective.displayName() + " (" + state.count(objective) + "/" + state.required(objective) + ")."), true);
                    return InteractionResult.FAIL;
                }
        }
        ArenaSummonService.BossKind bossKind = kind == Kind.AETHERIC_BULWARK ? ArenaSummonService.BossKind.AETHERIC_BULWARK : ArenaSummonService.BossKind.DEEPBOUND_WARDEN;
        // A false result from start ends with FAIL before the stack is shrunk, so a refused summon
        // never costs an eye.
        if (!ArenaSummonService.start((ServerLevel) level, center, bossKind)) {
            sp.m_5661_(Component.m_237113_("The altar is already channeling power or the boss is already present."), true);
            return InteractionResult.FAIL;
        }
        if (!sp.m_150110_().f_35937_)
            context.m_43722_().m_41774_(1);
        level.m_5594_(null, clicked, kind == Kind.AETHERIC_BULWARK ? SoundEvents.f_11859_ : SoundEvents.f_215750_, SoundSource.HOSTILE, 2.0F, kind == Kind.AETHERIC_BULWARK ? 1.25F : 0.70F);
        sp.m_5661_(Component.m_237113_(kind == Kind.AETHERIC_BULWARK ? "The altar begins to condense aetheric energy..." : "The altar begins to gather deepbound energy..."), true);
        return InteractionResult.CONSUME;
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        if (level.f_46443_) return InteractionResultHolder.m_19090_(stack);
        ServerPlayer sp = (ServerPlayer) player;
        // Dimension is checked before progression, so a use in the wrong dimension gets the
        // dimension message even when objectives are also missing.
        if (!correctDimension(level)) {
            sp.m_5661_(Component.m_237113_(kind == Kind.AETHERIC_BULWARK ? "The Aetheric Eye only responds in The End." : "The Deepbound Eye only responds in the Overworld."), true);
            return InteractionResultHolder.m_19100_(stack);
        }
        // This is the same stage gate as in m_6225_, so the eye reveals no location and builds no
        // arena until the stage's other objectives are complete.
        if (!sp.m_150110_().f_35937_) {
            WorldProgressionState state = WorldProgressionData.get(sp.f_8924_).snapshot();
            WorldTierStage stage = kind == Kind.AETHERIC_BULWARK ? WorldTierStage.END_CONQUEST : WorldTierStage.DEEP_WORLD_CONQUEST;
            WorldProgressionObjective bossObjective = kind == Kind.AETHERIC_BULWARK ? WorldProgressionObjective.AETHERIC_BULWARK : WorldProgressionObjective.DEEPBOUND_WARDEN;
            for (WorldProgressionObjective objective : WorldProgressionObjective.values())
                if (objective.stage() == stage && objective != bossObjective && !state.objectiveComplete(objective)) {
                    sp.m_5661_(Component.m_237113_("The eye remains dormant. Missing: " + objective.displayName() + " (" + state.count(objective) + "/" + state.required(objective) + ")."), true);
                    return InteractionResultHolder.m_19100_(stack);
                }
        }
        ServerLevel serverLevel = (ServerLevel) level;
        BossArenaRegistryData.Kind registryKind = kind == Kind.AETHERIC_BULWARK ? BossArenaRegistryData.Kind.AETHERIC : BossArenaRegistryData.Kind.DEEPBOUND;
        // A registered arena of the matching registry kind is preferred; locate searches for a
        // vanilla landmark only when nearest returns null. targetIsArena is captured before target
        // is reassigned, because the arena offset below depends on which source supplied the
        // position.
        BlockPos target = BossArenaRegistryData.get(sp.f_8924_).nearest(registryKind, player.m_20183_());
        boolean targetIsArena = target != null;
        if (target == null) target = locate(serverLevel, player.m_20183_());
        if (target == null) {
            sp.m_5661_(Component.m_237113_("The eye cannot sense a suitable arena landmark nearby."), true);
            return InteractionResultHolder.m_19100_(stack);
        }
        // The target is projected onto the player's Y before measuring, so only X/Z separation
        // counts. A target 60 blocks away on X and 80 on Z, at any height, gives 100, which
        // exceeds 72 and shows the guide line.
        double horizontal = Math.sqrt(player.m_20183_().m_123331_(new BlockPos(target.m_123341_(), player.m_20183_().m_123342_(), target.m_123343_())));
        if (horizontal > SUMMON_DISTANCE) {
            spawnGuideLine(serverLevel, sp, target, kind);
            player.m_36335_().m_41524_(this, 30);
            return InteractionResultHolder.m_19090_(stack);
        }
        // A located landmark structure is not the arena itself; the arena sits offset from it.
        BlockPos arena = targetIsArena ? target : (kind == Kind.AETHERIC_BULWARK ? target.m_7918_(48, 0, 0) : target.m_7918_(48, 2, 0));
        // If no arena is detected at that position, it is built now and the use ends. A later use
        // within range reaches the ready message, and the summon itself still needs m_6225_ on the
        // altar.
        if (kind == Kind.AETHERIC_BULWARK ? !PromotionBossArenaService.hasBulwarkArena(serverLevel, arena) : !PromotionBossArenaService.hasDeepboundArena(serverLevel, arena)) {
            if (kind == Kind.AETHERIC_BULWARK) PromotionBossArenaService.buildBulwarkArena(serverLevel, arena);
            else PromotionBossArenaService.buildDeepboundArena(serverLevel, arena);
            level.m_5594_(null, player.m_20183_(), kind == Kind.AETHERIC_BULWARK ? SoundEvents.f_11860_ : SoundEvents.f_215750_, SoundSource.HOSTILE, 2.5F, kind == Kind.AETHERIC_BULWARK ? 1.30F : 0.55F);
            player.m_36335_().m_41524_(this, 80);
            sp.m_5661_(Component.m_237113_(kind == Kind.AETHERIC_BULWARK ? "The Aetheric arena has formed. Use the eye on the central altar to summon the boss." : "The Deepbound arena has formed. Use the eye on the central altar to summon the boss."), true);
            return InteractionResultHolder.m_19090_(stack);
        }
        // Each outcome passes its own value to m_41524_ on the player's m_36335_ for this item: 30
        // after a guide line, 80 after building, 40 when ready.
        player.m_36335_().m_41524_(this, 40);
        sp.m_5661_(Component.m_237113_("The arena is ready. Use the eye on the altar to begin the summoning."), true);
        return InteractionResultHolder.m_19090_(stack);
    }

    private static void spawnGuideLine(ServerLevel serverLevel, ServerPlayer sp, BlockPos target, Kind kind) {
        // The line starts at sp.m_146892_() and heads for the center of the target block. dir is
        // delta scaled to unit length by m_82541_, so each step is measured in blocks.
        Vec3 start = sp.m_146892_();
        Vec3 dest = Vec3.m_82512_(target);
        Vec3 delta = dest.m_82546_(start);
        Vec3 dir = delta.m_82541_();
        // i runs from 2 to 60 with d = i*0.5, placing 59 points from 1.0 to 30.0 blocks out. The
        // line shows direction only and stops there even for a farther target. Even values of i
        // add a second, wider burst, 30 in all.
        for (int i = 2; i <= 60; i++) {
            double d = i * 0.5;
            double px = start.f_82479_ + (dir.f_82479_ * d);
            double py = start.f_82480_ + (dir.f_82480_ * d);
            double pz = start.f_82481_ + (dir.f_82481_ * d);
            if (kind == Kind.AETHERIC_BULWARK) {
                serverLevel.m_8767_(ParticleTypes.f_123810_, px, py, pz, 1, 0.02, 0.02, 0.02, 0.01);
                if (i % 2 == 0)
                    serverLevel.m_8767_(ParticleTypes.f_123799_, px, py, pz, 2, 0.05, 0.05, 0.05, 0.01);
            } else {
                serverLevel.m_8767_(ParticleTypes.f_235898_, px, py, pz, 1, 0.02, 0.02, 0.02, 0.01);
                if (i % 2 == 0)
                    serverLevel.m_8767_(ParticleTypes.f_235900_, px, py, pz, 2, 0.05, 0.05, 0.05, 0.01);
            }
        }
        if (kind == Kind.AETHERIC_BULWARK)
            serverLevel.m_5594_(null, sp.m_20183_(), SoundEvents.f_11898_, SoundSource.PLAYERS, 1.2F, 1.25F);
        else
            serverLevel.m_5594_(null, sp.m_20183_(), SoundEvents.f_215750_, SoundSource.PLAYERS, 0.80F, 0.70F);
        // The reported distance uses only the X and Z parts of delta, rounded. A delta of
        // (30,-10,40) reports 50 blocks.
        long dist = Math.round(Math.sqrt((delta.f_82479_ * delta.f_82479_) + (delta.f_82481_ * delta.f_82481_)));
        String name = kind == Kind.AETHERIC_BULWARK ? "Aetheric Bulwark Arena" : "Deepbound Warden Arena";
        sp.m_5661_(Component.m_237113_("The eye points toward the " + name + " (" + dist + " blocks away)."), true);
    }

    /**
     * Searches dy -3..3 and dx, dz -5..5 around clicked, 847 positions in all. It returns the
     * first altar found in loop order (lowest dy, then dx, then dz), shifted by m_6625_(2) as in
     * m_6225_, or null if none is found.
     */
    private static BlockPos findBulwarkAltarCenter(ServerLevel level, BlockPos clicked) {
        for (int dy = -3; dy <= 3; dy++)
            for (int dx = -5; dx <= 5; dx++)
                for (int dz = -5; dz <= 5; dz++) {
                    BlockPos candidate = clicked.m_7918_(dx, dy, dz);
                    if (level.m_8055_(candidate).m_60713_(VelvotoEMC.AETHERIC_ALTAR.get())) return candidate.m_6625_(2);
                }
        return null;
    }

    /**
     * Same search for Blocks.f_220858_, but with dy only -2..2 (605 positions), and the result is
     * shifted by m_7495_() as in m_6225_.
     */
    private static BlockPos findDeepboundAltarCenter(ServerLevel level, BlockPos clicked) {
        for (int dy = -2; dy <= 2; dy++)
            for (int dx = -5; dx <= 5; dx++)
                for (int dz = -5; dz <= 5; dz++) {
                    BlockPos candidate = clicked.m_7918_(dx, dy, dz);
                    if (level.m_8055_(candidate).m_60713_(Blocks.f_220858_)) return candidate.m_7495_();
                }
        return null;
    }

    private boolean correctDimension(Level level) {
        // Bulwark eyes accept only Level.f_46430_ and deepbound eyes only Level.f_46428_, the
        // dimensions named in m_7203_'s refusal messages.
        return kind == Kind.AETHERIC_BULWARK ? level.m_46472_() == Level.f_46430_ : level.m_46472_() == Level.f_46428_;
    }

    private BlockPos locate(ServerLevel level, BlockPos origin) {
        // The landmark ids are fixed: end_city for the bulwark and ancient_city for the deepbound.
        ResourceLocation id = ResourceLocation.m_135820_("minecraft:" + (kind == Kind.AETHERIC_BULWARK ? "end_city" : "ancient_city"));
        Registry<Structure> registry = level.m_9598_().m_175515_(Registries.f_256944_);
        Optional<Holder.Reference<Structure>> holder = registry.m_203636_(ResourceKey.m_135785_(Registries.f_256944_, id));
        // If the structure is absent from this world's registry there is nothing to search, and
        // the null result sends m_7203_ to its no-landmark message.
        if (holder.isEmpty()) return null;
        // The search is centered on origin, with 160 and false as its remaining arguments. A null
        // search result yields null, the same as an empty registry lookup.
        Pair<BlockPos, Holder<Structure>> found = level.m_7726_().m_8481_()
                .m_223037_(level, HolderSet.m_205809_(holder.get()), origin, 160, false);
        return found == null ? null : found.getFirst();
    }
}

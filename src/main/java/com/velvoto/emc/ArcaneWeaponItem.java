/*
 * Implements a magic weapon item whose behaviour depends on its Kind value: instant kinds spend
 * EMC on each use and spawn projectiles, fangs or lightning, while ECHO and GUARDIAN are held like
 * a bow and act during or at the end of the hold. m_7203_ is the entry point. It checks the
 * cooldown, runs a burst pre-check for burst kinds, spends the cost through EmcTransactionService
 * and dispatches to a shoot or cast helper. It refunds with EmcAccountUtil when nothing was
 * spawned, then advances burst state or sets the cooldown. Burst progress is stored in the
 * player's persistent data, so it is shared by every stack of the same kind, and projectiles carry
 * tags that ArcaneWeaponEvents reads to resolve their hits.
 */
package com.velvoto.emc;

import com.velvoto.emc.common.ArcaneWeaponProfile;

import java.util.Comparator;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.stats.Stats;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Evoker;
import net.minecraft.world.entity.monster.Guardian;
import net.minecraft.world.entity.monster.warden.Warden;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.DragonFireball;
import net.minecraft.world.entity.projectile.EvokerFangs;
import net.minecraft.world.entity.projectile.LargeFireball;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.entity.projectile.ShulkerBullet;
import net.minecraft.world.entity.projectile.SmallFireball;
import net.minecraft.world.entity.projectile.Snowball;
import net.minecraft.world.entity.projectile.WitherSkull;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public final class ArcaneWeaponItem extends Item {
    /**
     * Each burst kind uses a pair of player persistent-data keys: SHOTS counts the shots already
     * fired in the current burst, and LAST stores the game time of the most recent shot. The
     * matching clear method always removes both keys together.
     */
    private static final String TAG_INFERNO_SHOTS = "VelvotoEMCInfernoBurstShots";
    private static final String TAG_INFERNO_LAST = "VelvotoEMCInfernoBurstLast";
    private static final String TAG_WEB_SHOTS = "VelvotoEMCWebBurstShots";
    private static final String TAG_WEB_LAST = "VelvotoEMCWebBurstLast";
    private static final String TAG_WITHER_SHOTS = "VelvotoEMCWitherBurstShots";
    private static final String TAG_WITHER_LAST = "VelvotoEMCWitherBurstLast";
    private static final String TAG_LIGHTNING_SHOTS = "VelvotoEMCLightningBurstShots";
    private static final String TAG_LIGHTNING_LAST = "VelvotoEMCLightningBurstLast";
    private static final String TAG_FROST_SHOTS = "VelvotoEMCFrostBurstShots";
    private static final String TAG_FROST_LAST = "VelvotoEMCFrostBurstLast";

    /**
     * Every constant must also exist in ArcaneWeaponProfile.Kind, because profileKind maps between
     * the two by name with valueOf, which throws IllegalArgumentException for a missing name.
     */
    public enum Kind {
        DRAGONFIRE,
        ECHO,
        INFERNO,
        GHASTFIRE,
        WITHER,
        SHULKER,
        GUARDIAN,
        EVOKER,
        LIGHTNING,
        FROST,
        WEB
    }

    private final Kind kind;

    public ArcaneWeaponItem(Properties properties, Kind kind) {
        super(properties.m_41487_(1));
        this.kind = kind;
    }

    public Kind kind() { return kind; }

    /**
     * Runs the whole use flow in a fixed order: cooldown check, charged-kind hold, burst
     * pre-check, payment, activation, refund, and then burst or cooldown bookkeeping. The burst
     * pre-check comes before payment, so a use rejected because its burst expired costs nothing.
     * Payment comes before activation, and it is returned whenever the helper reports that nothing
     * was spawned.
     */
    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        // An item still on cooldown fails at once, before any sound, hold or payment happens.
        if (player.m_36335_().m_41519_(this)) return InteractionResultHolder.m_19100_(stack);
        // ECHO and GUARDIAN only start the hold here and return success. Their effects come from
        // the per-tick, finish and release callbacks further down, and the sound is played only
        // when f_46443_ is false.
        if (isCharged()) {
            player.m_6672_(hand);
            if (!level.f_46443_) level.m_5594_(null, player.m_20183_(),
                    kind == Kind.ECHO ? SoundEvents.f_215772_ : SoundEvents.f_11999_,
                    SoundSource.PLAYERS, 0.8F, kind == Kind.ECHO ? 0.85F : 1.25F);
            return InteractionResultHolder.m_19096_(stack);
        }
        // When f_46443_ is set, the method returns before any cost or effect. All spending and
        // spawning happen in the other branch, where the player is a ServerPlayer.
        if (level.f_46443_) return InteractionResultHolder.m_19092_(stack, true);
        if (!(player instanceof ServerPlayer sp)) return InteractionResultHolder.m_19100_(stack);

        // The tier read from the stack sets the cost, the range, the counts and the burst lengths
        // for this use.
        int tier = CoreTierData.get(stack).level();
        // Each prepare call returns false only when a running burst has gone stale. In that case
        // it has already applied the full cooldown, so the use fails without charging.
        if (kind == Kind.INFERNO && !prepareInfernoBurst(sp)) return InteractionResultHolder.m_19100_(stack);
        if (kind == Kind.WEB && !prepareWebBurst(sp)) return InteractionResultHolder.m_19100_(stack);
        if (kind == Kind.WITHER && !prepareWitherBurst(sp)) return InteractionResultHolder.m_19100_(stack);
        if (kind == Kind.LIGHTNING && !prepareLightningBurst(sp, tier)) return InteractionResultHolder.m_19100_(stack);
        if (kind == Kind.FROST && !prepareFrostBurst(sp)) return InteractionResultHolder.m_19100_(stack);
        // The cost is taken before activation. If the spend is refused, a failure message is shown
        // and nothing is fired.
        long cost = ArcaneWeaponProfile.emcCost(profileKind(), tier);
        if (!EmcTransactionService.spend(sp, cost)) {
            EmcFailureMessages.show(sp, cost);
            return InteractionResultHolder.m_19100_(stack);
        }

        // ECHO and GUARDIAN never reach this switch, because isCharged returned earlier. Their arm
        // exists so the switch covers every constant.
        boolean activated = switch (kind) {
            case DRAGONFIRE -> shootDragonfire(sp, tier);
            case GHASTFIRE -> shootGhastfire(sp, tier);
            case INFERNO -> shootInferno(sp, tier);
            case WITHER -> shootWither(sp, tier);
            case SHULKER -> shootShulker(sp, tier);
            case EVOKER -> castFangs(sp, tier);
            case LIGHTNING -> castLightning(sp, tier);
            case FROST -> shootSnowball(sp, tier, "frost", 1.45F);
            case WEB -> shootSnowball(sp, tier, "web", 1.35F);
            case ECHO, GUARDIAN -> false;
        };
        // A helper returns false only when it could not create its entity, for example when the
        // entity type factory gives null, so the full cost is credited back.
        if (!activated) {
            EmcAccountUtil.add(sp, cost);
            return InteractionResultHolder.m_19100_(stack);
        }
        // Burst kinds set their own short or full cooldown in the advance methods. Every other
        // instant kind gets the profile's full cooldown right away.
        if (kind == Kind.INFERNO) advanceInfernoBurst(sp);
        else if (kind == Kind.WEB) advanceWebBurst(sp);
        else if (kind == Kind.WITHER) advanceWitherBurst(sp, tier);
        else if (kind == Kind.LIGHTNING) advanceLightningBurst(sp, tier);
        else if (kind == Kind.FROST) advanceFrostBurst(sp, tier);
        else player.m_36335_().m_41524_(this, ArcaneWeaponProfile.cooldownTicks(profileKind()));
        player.m_36246_(Stats.f_12982_.m_12902_(this));
        player.m_21011_(hand, true);
        return InteractionResultHolder.m_19096_(stack);
    }

    /**
     * ECHO and GUARDIAN are the only kinds that use the hold-to-use path. Every other kind fires
     * immediately inside m_7203_.
     */
    private boolean isCharged() {
        return kind == Kind.ECHO || kind == Kind.GUARDIAN;
    }

    private ArcaneWeaponProfile.Kind profileKind() {
        return ArcaneWeaponProfile.Kind.valueOf(kind.name());
    }

    /**
     * Returns true when no burst is in progress, or when the last shot is still inside
     * infernoBurstResetTicks. For example, with a reset of 40, a last shot at time 1000 and a
     * current time of 1041, elapsed is 41 > 40: the burst is cleared, the full cooldown is set,
     * and the use is refused.
     */
    private boolean prepareInfernoBurst(ServerPlayer player) {
        int shots = player.getPersistentData().m_128451_(TAG_INFERNO_SHOTS);
        if (shots <= 0) return true;
        long elapsed = player.m_9236_().m_46467_() - player.getPersistentData().m_128454_(TAG_INFERNO_LAST);
        if (elapsed > ArcaneWeaponProfile.infernoBurstResetTicks()) {
            clearInfernoBurst(player);
            player.m_36335_().m_41524_(this, ArcaneWeaponProfile.cooldownTicks(ArcaneWeaponProfile.Kind.INFERNO));
            return false;
        }
        return true;
    }

    /**
     * Counts the shot that just succeeded and stamps its time. For example, with infernoBurstShots
     * = 3: the first use stores 1 with a 4-tick cooldown, the second stores 2, and the third
     * reaches 3, which clears the keys and applies the full INFERNO cooldown. The LAST stamp is
     * written before the check, so reaching the limit removes it again through clearInfernoBurst.
     */
    private void advanceInfernoBurst(ServerPlayer player) {
        int shots = player.getPersistentData().m_128451_(TAG_INFERNO_SHOTS) + 1;
        player.getPersistentData().m_128356_(TAG_INFERNO_LAST, player.m_9236_().m_46467_());
        if (shots >= ArcaneWeaponProfile.infernoBurstShots()) {
            clearInfernoBurst(player);
            player.m_36335_().m_41524_(this, ArcaneWeaponProfile.cooldownTicks(ArcaneWeaponProfile.Kind.INFERNO));
            return;
        }
        player.getPersistentData().m_128405_(TAG_INFERNO_SHOTS, shots);
        player.m_36335_().m_41524_(this, 4);
    }

    private static void clearInfernoBurst(ServerPlayer player) {
        player.getPersistentData().m_128473_(TAG_INFERNO_SHOTS);
        player.getPersistentData().m_128473_(TAG_INFERNO_LAST);
    }

    /**
     * Follows the same stale-burst rule as the inferno check, using webBurstResetTicks and the WEB
     * keys.
     */
    private boolean prepareWebBurst(ServerPlayer player) {
        int shots = player.getPersistentData().m_128451_(TAG_WEB_SHOTS);
        if (shots <= 0) return true;
        long elapsed = player.m_9236_().m_46467_() - player.getPersistentData().m_128454_(TAG_WEB_LAST);
        if (elapsed > ArcaneWeaponProfile.webBurstResetTicks()) {
            clearWebBurst(player);
            player.m_36335_().m_41524_(this, ArcaneWeaponProfile.cooldownTicks(ArcaneWeaponProfile.Kind.WEB));
            return false;
        }
        return true;
    }

    /**
     * Follows the same counting as the inferno burst: a 4-tick gap between shots, and the full WEB
     * cooldown once webBurstShots is reached.
     */
    private void advanceWebBurst(ServerPlayer player) {
        int shots = player.getPersistentData().m_128451_(TAG_WEB_SHOTS) + 1;
        player.getPersistentData().m_128356_(TAG_WEB_LAST, player.m_9236_().m_46467_());
        if (shots >= ArcaneWeaponProfile.webBurstShots()) {
            clearWebBurst(player);
            player.m_36335_().m_41524_(this, ArcaneWeaponProfile.cooldownTicks(ArcaneWeaponProfile.Kind.WEB));
            return;
        }
        player.getPersistentData().m_128405_(TAG_WEB_SHOTS, shots);
        player.m_36335_().m_41524_(this, 4);
    }

    private static void clearWebBurst(ServerPlayer player) {
        player.getPersistentData().m_128473_(TAG_WEB_SHOTS);
        player.getPersistentData().m_128473_(TAG_WEB_LAST);
    }

    /**
     * Follows the same stale-burst rule, using witherBurstResetTicks and the WITHER keys.
     */
    private boolean prepareWitherBurst(ServerPlayer player) {
        int shots = player.getPersistentData().m_128451_(TAG_WITHER_SHOTS);
        if (shots <= 0) return true;
        long elapsed = player.m_9236_().m_46467_() - player.getPersistentData().m_128454_(TAG_WITHER_LAST);
        if (elapsed > ArcaneWeaponProfile.witherBurstResetTicks()) {
            clearWitherBurst(player);
            player.m_36335_().m_41524_(this, ArcaneWeaponProfile.cooldownTicks(ArcaneWeaponProfile.Kind.WITHER));
            return false;
        }
        return true;
    }

    /**
     * Counts toward witherBurstShots. When the final shot lands, it reports the tier, the skull
     * count for that tier and the shot total to ArcaneAchievementTracker before clearing, because
     * the clear would otherwise erase the counter.
     */
    private void advanceWitherBurst(ServerPlayer player, int tier) {
        int shots = player.getPersistentData().m_128451_(TAG_WITHER_SHOTS) + 1;
        player.getPersistentData().m_128356_(TAG_WITHER_LAST, player.m_9236_().m_46467_());
        if (shots >= ArcaneWeaponProfile.witherBurstShots()) {
            ArcaneAchievementTracker.markWitherBurstComplete(player, tier, ArcaneWeaponProfile.witherSkullCount(tier), shots);
            clearWitherBurst(player);
            player.m_36335_().m_41524_(this, ArcaneWeaponProfile.cooldownTicks(ArcaneWeaponProfile.Kind.WITHER));
            return;
        }
        player.getPersistentData().m_128405_(TAG_WITHER_SHOTS, shots);
        player.m_36335_().m_41524_(this, 4);
    }

    private static void clearWitherBurst(ServerPlayer player) {
        player.getPersistentData().m_128473_(TAG_WITHER_SHOTS);
        player.getPersistentData().m_128473_(TAG_WITHER_LAST);
    }

    /**
     * Follows the same stale-burst rule, using lightningBurstResetTicks and the LIGHTNING keys.
     */
    private boolean prepareLightningBurst(ServerPlayer player, int tier) {
        int shots = player.getPersistentData().m_128451_(TAG_LIGHTNING_SHOTS);
        if (shots <= 0) return true;
        long elapsed = player.m_9236_().m_46467_() - player.getPersistentData().m_128454_(TAG_LIGHTNING_LAST);
        if (elapsed > ArcaneWeaponProfile.lightningBurstResetTicks()) {
            clearLightningBurst(player);
            player.m_36335_().m_41524_(this, ArcaneWeaponProfile.cooldownTicks(ArcaneWeaponProfile.Kind.LIGHTNING));
            return false;
        }
        return true;
    }

    /**
     * The burst length here depends on the tier through lightningBurstUses(tier), so a higher tier
     * can allow more strikes before the full cooldown. The completed burst is reported to the
     * tracker before its keys are cleared.
     */
    private void advanceLightningBurst(ServerPlayer player, int tier) {
        int shots = player.getPersistentData().m_128451_(TAG_LIGHTNING_SHOTS) + 1;
        player.getPersistentData().m_128356_(TAG_LIGHTNING_LAST, player.m_9236_().m_46467_());
        if (shots >= ArcaneWeaponProfile.lightningBurstUses(tier)) {
            ArcaneAchievementTracker.markLightningBurstComplete(player, tier, shots);
            clearLightningBurst(player);
            player.m_36335_().m_41524_(this, ArcaneWeaponProfile.cooldownTicks(ArcaneWeaponProfile.Kind.LIGHTNING));
            return;
        }
        player.getPersistentData().m_128405_(TAG_LIGHTNING_SHOTS, shots);
        player.m_36335_().m_41524_(this, 4);
    }

    private static void clearLightningBurst(ServerPlayer player) {
        player.getPersistentData().m_128473_(TAG_LIGHTNING_SHOTS);
        player.getPersistentData().m_128473_(TAG_LIGHTNING_LAST);
    }

    /**
     * Follows the same stale-burst rule, using frostBurstResetTicks and the FROST keys.
     */
    private boolean prepareFrostBurst(ServerPlayer player) {
        int shots = player.getPersistentData().m_128451_(TAG_FROST_SHOTS);
        if (shots <= 0) return true;
        long elapsed = player.m_9236_().m_46467_() - player.getPersistentData().m_128454_(TAG_FROST_LAST);
        if (elapsed > ArcaneWeaponProfile.frostBurstResetTicks()) {
            clearFrostBurst(player);
            player.m_36335_().m_41524_(this, ArcaneWeaponProfile.cooldownTicks(ArcaneWeaponProfile.Kind.FROST));
            return false;
        }
        return true;
    }

    /**
     * The burst length depends on the tier through frostBurstUses(tier). Unlike wither and
     * lightning, finishing the burst records no achievement.
     */
    private void advanceFrostBurst(ServerPlayer player, int tier) {
        int shots = player.getPersistentData().m_128451_(TAG_FROST_SHOTS) + 1;
        player.getPersistentData().m_128356_(TAG_FROST_LAST, player.m_9236_().m_46467_());
        if (shots >= ArcaneWeaponProfile.frostBurstUses(tier)) {
            clearFrostBurst(player);
            player.m_36335_().m_41524_(this, ArcaneWeaponProfile.cooldownTicks(ArcaneWeaponProfile.Kind.FROST));
            return;
        }
        player.getPersistentData().m_128405_(TAG_FROST_SHOTS, shots);
        player.m_36335_().m_41524_(this, 4);
    }

    private static void clearFrostBurst(ServerPlayer player) {
        player.getPersistentData().m_128473_(TAG_FROST_SHOTS);
        player.getPersistentData().m_128473_(TAG_FROST_LAST);
    }

    /**
     * Sets how long the item can be held. GUARDIAN uses its tier-scaled beam duration, and ECHO
     * uses chargeTicks. Instant kinds return 0, so they never enter a hold.
     */
    @Override
    public int m_8105_(ItemStack stack) {
        if (kind == Kind.GUARDIAN) return ArcaneWeaponProfile.guardianBeamDurationTicks(CoreTierData.get(stack).level());
        return isCharged() ? ArcaneWeaponProfile.chargeTicks(profileKind()) : 0;
    }

    @Override
    public UseAnim m_6164_(ItemStack stack) {
        return isCharged() ? UseAnim.BOW : UseAnim.NONE;
    }

    /**
     * Called on each tick of the hold, where count is the number of ticks remaining. For GUARDIAN,
     * elapsed counts up from the start of the hold: with a duration of 60, count 55 gives elapsed
     * 5, which triggers a pulse, while count 60 gives elapsed 0, which is skipped. So the beam
     * pulses every fifth tick after the start, and each pulse is paid for separately.
     */
    @Override
    public void m_5929_(Level level, LivingEntity entity, ItemStack stack, int count) {
        if (!isCharged() || level.f_46443_ || !(level instanceof ServerLevel sl)) return;
        if (kind == Kind.GUARDIAN) {
            int tier = CoreTierData.get(stack).level();
            int elapsed = ArcaneWeaponProfile.guardianBeamDurationTicks(tier) - count;
            if (elapsed > 0 && elapsed % 5 == 0 && entity instanceof ServerPlayer sp) {
                long cost = ArcaneWeaponProfile.guardianEmcPerPulse(tier);
                // A failed pulse payment shows the message, calls m_5810_ on the player and
                // returns before any damage, so pulses that were already paid are not refunded.
                if (!EmcTransactionService.spend(sp, cost)) {
                    EmcFailureMessages.show(sp, cost);
                    sp.m_5810_();
                    return;
                }
                // The target may be null. fireGuardian then draws the beam to the block ray end
                // and deals no damage.
                LivingEntity target = findTarget(sp, ArcaneWeaponProfile.range(ArcaneWeaponProfile.Kind.GUARDIAN, tier), 1.1);
                fireGuardian(sp, target, tier);
            }
            return;
        }
        // For ECHO, the charging particles appear only on every fifth remaining tick, at the
        // holder's eye position.
        if (count % 5 != 0) return;
        Vec3 eye = entity.m_146892_();
        sl.m_8767_(kind == Kind.ECHO ? ParticleTypes.f_235900_ : ParticleTypes.f_123772_,
                eye.f_82479_, eye.f_82480_, eye.f_82481_, 2, 0.18, 0.18, 0.18, 0.02);
    }

    /**
     * Runs when the hold reaches its full duration. GUARDIAN has already paid per pulse, so it
     * only sets its cooldown. ECHO pays its whole cost here, and if the payment fails it returns
     * with no cooldown, so it can be charged again right away.
     */
    @Override
    public ItemStack m_5922_(ItemStack stack, Level level, LivingEntity entity) {
        if (!isCharged() || level.f_46443_ || !(entity instanceof ServerPlayer sp)) return stack;
        if (kind == Kind.GUARDIAN) {
            finishGuardianBeam(sp);
            return stack;
        }
        int tier = CoreTierData.get(stack).level();
        long cost = ArcaneWeaponProfile.emcCost(profileKind(), tier);
        if (!EmcTransactionService.spend(sp, cost)) {
            EmcFailureMessages.show(sp, cost);
            return stack;
        }
        fireEcho(sp, tier);
        sp.m_36335_().m_41524_(this, ArcaneWeaponProfile.cooldownTicks(profileKind()));
        sp.m_36246_(Stats.f_12982_.m_12902_(this));
        return stack;
    }

    /**
     * Runs when the hold is released early. For GUARDIAN, timeLeft below the full duration means
     * at least one tick was held, so the cooldown still applies. An ECHO released early fires
     * nothing and costs nothing.
     */
    @Override
    public void m_5551_(ItemStack stack, Level level, LivingEntity entity, int timeLeft) {
        if (kind == Kind.GUARDIAN && !level.f_46443_ && entity instanceof ServerPlayer sp
                && timeLeft < ArcaneWeaponProfile.guardianBeamDurationTicks(CoreTierData.get(stack).level())) {
            finishGuardianBeam(sp);
        }
    }

    /**
     * Shared by the full-duration and early-release paths, so the GUARDIAN cooldown and stat are
     * applied whichever way the beam ends.
     */
    private void finishGuardianBeam(ServerPlayer player) {
        player.m_36335_().m_41524_(this, ArcaneWeaponProfile.cooldownTicks(ArcaneWeaponProfile.Kind.GUARDIAN));
        player.m_36246_(Stats.f_12982_.m_12902_(this));
    }

    /**
     * Fires one dragon fireball at velocity 1.35 along the look direction. It returns false only
     * when the entity type gives no entity, which makes the caller refund the cost.
     */
    private static boolean shootDragonfire(ServerPlayer player, int tier) {
        ServerLevel level = player.m_284548_();
        DragonFireball projectile = EntityType.f_20561_.m_20615_(level);
        if (projectile == null) return false;
        prepareProjectile(projectile, player, tier, "dragonfire", ArcaneWeaponProfile.dragonfireRange(tier), 1.35F,
                ResonantSetBonus.arcaneMultiplier(player, ArcaneWeaponProfile.Kind.DRAGONFIRE));
        level.m_7967_(projectile);
        level.m_5594_(null, player.m_20183_(), SoundEvents.f_11896_, SoundSource.PLAYERS, 0.9F, 1.0F);
        return true;
    }

    /**
     * Uses the same single-projectile pattern with a large fireball at velocity 1.15 and the
     * ghastfire range for the tier.
     */
    private static boolean shootGhastfire(ServerPlayer player, int tier) {
        ServerLevel level = player.m_284548_();
        LargeFireball projectile = EntityType.f_20463_.m_20615_(level);
        if (projectile == null) return false;
        prepareProjectile(projectile, player, tier, "ghastfire", ArcaneWeaponProfile.ghastfireRange(tier), 1.15F,
                ResonantSetBonus.arcaneMultiplier(player, ArcaneWeaponProfile.Kind.GHASTFIRE));
        level.m_7967_(projectile);
        level.m_5594_(null, player.m_20183_(), SoundEvents.f_11923_, SoundSource.PLAYERS, 0.9F, 1.0F);
        return true;
    }

    /**
     * Uses the same pattern with a small fireball at velocity 1.5. Repeated uses inside a burst
     * are paced by advanceInfernoBurst.
     */
    private static boolean shootInferno(ServerPlayer player, int tier) {
        ServerLevel level = player.m_284548_();
        SmallFireball projectile = EntityType.f_20527_.m_20615_(level);
        if (projectile == null) return false;
        prepareProjectile(projectile, player, tier, "inferno", ArcaneWeaponProfile.infernoRange(tier), 1.5F,
                ResonantSetBonus.arcaneMultiplier(player, ArcaneWeaponProfile.Kind.INFERNO));
        level.m_7967_(projectile);
        level.m_5594_(null, player.m_20183_(), SoundEvents.f_11705_, SoundSource.PLAYERS, 0.9F, 1.0F);
        return true;
    }

    /**
     * Spreads witherSkullCount(tier) skulls evenly over 12 degrees. A skull the factory cannot
     * create is skipped without shifting the others' angles, and the method reports failure only
     * when no skull spawned at all.
     */
    private static boolean shootWither(ServerPlayer player, int tier) {
        ServerLevel level = player.m_284548_();
        int skulls = ArcaneWeaponProfile.witherSkullCount(tier);
        int spawned = 0;
        for (int i = 0; i < skulls; i++) {
            WitherSkull projectile = EntityType.f_20498_.m_20615_(level);
            if (projectile == null) continue;
            Vec3 direction = fanDirection(player.m_20154_(), i, skulls, 12.0F);
            prepareProjectile(projectile, player, tier, "wither", ArcaneWeaponProfile.range(ArcaneWeaponProfile.Kind.WITHER, tier), 1.25F,
                    ResonantSetBonus.arcaneMultiplier(player, ArcaneWeaponProfile.Kind.WITHER), direction);
            level.m_7967_(projectile);
            spawned++;
        }
        if (spawned <= 0) return false;
        level.m_5594_(null, player.m_20183_(), SoundEvents.f_12558_, SoundSource.PLAYERS, 0.85F, 1.15F);
        return true;
    }

    /**
     * With a target in range, each bullet is built aimed at that target. Without one, the bullet's
     * owner, position and motion are set along its fan direction. Both branches then go through
     * prepareProjectile. Every iteration counts as spawned, so failure happens only when
     * shulkerShotCount(tier) is 0.
     */
    private static boolean shootShulker(ServerPlayer player, int tier) {
        ServerLevel level = player.m_284548_();
        double range = ArcaneWeaponProfile.range(ArcaneWeaponProfile.Kind.SHULKER, tier);
        LivingEntity target = findTarget(player, range, 1.5);
        int shots = ArcaneWeaponProfile.shulkerShotCount(tier);
        int spawned = 0;
        for (int i = 0; i < shots; i++) {
            Vec3 direction = fanDirection(player.m_20154_(), i, shots, 9.0F);
            ShulkerBullet projectile = target != null ? new ShulkerBullet(level, player, target, Direction.Axis.Y)
                    : new ShulkerBullet(EntityType.f_20522_, level);
            if (target == null) {
                projectile.m_5602_(player);
                Vec3 spawnPos = player.m_146892_().m_82549_(direction.m_82490_(0.8));
                projectile.m_7678_(spawnPos.f_82479_, spawnPos.f_82480_, spawnPos.f_82481_, player.m_146908_(), player.m_146909_());
                projectile.m_20256_(direction.m_82490_(1.25));
            }
            prepareProjectile(projectile, player, tier, "shulker", range, 1.25F,
                    ResonantSetBonus.arcaneMultiplier(player, ArcaneWeaponProfile.Kind.SHULKER), direction);
            level.m_7967_(projectile);
            spawned++;
        }
        if (spawned <= 0) return false;
        level.m_5594_(null, player.m_20183_(), SoundEvents.f_12417_, SoundSource.PLAYERS, 0.8F, 1.15F);
        return true;
    }

    /**
     * The kind string decides the profile, the tag and the sound. "web" maps to WEB, and any other
     * string maps to FROST.
     */
    private static boolean shootSnowball(ServerPlayer player, int tier, String kind, float velocity) {
        ServerLevel level = player.m_284548_();
        Snowball projectile = EntityType.f_20477_.m_20615_(level);
        if (projectile == null) return false;
        ArcaneWeaponProfile.Kind profile = "web".equals(kind) ? ArcaneWeaponProfile.Kind.WEB : ArcaneWeaponProfile.Kind.FROST;
        prepareProjectile(projectile, player, tier, kind, ArcaneWeaponProfile.range(profile, tier), velocity,
                ResonantSetBonus.arcaneMultiplier(player, profile));
        level.m_7967_(projectile);
        level.m_5594_(null, player.m_20183_(), "web".equals(kind) ? SoundEvents.f_12432_ : SoundEvents.f_12479_,
                SoundSource.PLAYERS, 0.7F, "web".equals(kind) ? 1.45F : 1.1F);
        return true;
    }

    /**
     * Aims straight along the player's current look vector, for the single-projectile kinds.
     */
    private static void prepareProjectile(Projectile projectile, ServerPlayer player, int tier, String kind, double range, float velocity, float multiplier) {
        prepareProjectile(projectile, player, tier, kind, range, velocity, multiplier, player.m_20154_());
    }

    /**
     * The direction is normalized, so its length does not affect speed and only velocity sets it.
     * The projectile starts 0.1 below the m_20188_ height, on the player's x and z. The kind, tier
     * and damage multiplier are written into its persistent data under ArcaneWeaponEvents keys,
     * and markRange records the player's position and range so that class can handle the
     * projectile later.
     */
    private static void prepareProjectile(Projectile projectile, ServerPlayer player, int tier, String kind, double range, float velocity, float multiplier, Vec3 direction) {
        Vec3 shot = direction.m_82541_();
        projectile.m_5602_(player);
        projectile.m_6034_(player.m_20185_(), player.m_20188_() - 0.1, player.m_20189_());
        projectile.m_6686_(shot.f_82479_, shot.f_82480_, shot.f_82481_, velocity, 0.0F);
        projectile.getPersistentData().m_128359_(ArcaneWeaponEvents.TAG_KIND, kind);
        projectile.getPersistentData().m_128405_(ArcaneWeaponEvents.TAG_TIER, tier);
        projectile.getPersistentData().m_128350_(ArcaneWeaponEvents.TAG_DAMAGE_MULTIPLIER, multiplier);
        ArcaneWeaponEvents.markRange(projectile, player.m_20182_(), range);
    }

    /**
     * Spaces count directions evenly across the total spread, centred on look. For example, with
     * count 3 and 12 degrees, step is 6 and the angles are -6, 0 and 6, each applied through
     * m_82524_ in radians. A count of 1 or less returns the normalized look, which avoids dividing
     * by zero.
     */
    private static Vec3 fanDirection(Vec3 look, int index, int count, float totalSpreadDegrees) {
        if (count <= 1) return look.m_82541_();
        float step = totalSpreadDegrees / (count - 1);
        float angle = -totalSpreadDegrees * 0.5F + step * index;
        return look.m_82524_((float) Math.toRadians(angle)).m_82541_();
    }

    /**
     * Places a straight line of fangs along the horizontal part of the look direction. When the
     * look is almost vertical, it falls back to +Z. Fang i sits at min(maxRange, 1.5 + 1.5i)
     * blocks: with maxRange 5 and count 5, that gives 1.5, 3, 4.5, 5 and 5.
     */
    private static boolean castFangs(ServerPlayer player, int tier) {
        ServerLevel level = player.m_284548_();
        Vec3 direction = player.m_20154_();
        Vec3 flat = new Vec3(direction.f_82479_, 0.0, direction.f_82481_);
        if (flat.m_82556_() < 0.001) flat = new Vec3(0.0, 0.0, 1.0);
        flat = flat.m_82541_();
        int count = ArcaneWeaponProfile.evokerFangCount(tier);
        int waves = ArcaneWeaponProfile.evokerWaveCount(tier);
        double maxRange = ArcaneWeaponProfile.range(ArcaneWeaponProfile.Kind.EVOKER, tier);
        float yaw = (float) Math.atan2(flat.f_82481_, flat.f_82479_);
        double[] fangX = new double[count];
        double[] fangY = new double[count];
        double[] fangZ = new double[count];
        for (int i = 0; i < count; i++) {
            double distance = Math.min(maxRange, 1.5 + i * 1.5);
            fangX[i] = player.m_20185_() + flat.f_82479_ * distance;
            fangZ[i] = player.m_20189_() + flat.f_82481_ * distance;
            fangY[i] = findGroundY(level, fangX[i], player.m_20186_(), fangZ[i]);
        }
        // Evokers are looked for before the fangs spawn, using a box 1.8 wide and 2.5 tall around
        // each fang point. The search stops at the first box that holds a living evoker.
        boolean evokerInLine = false;
        for (int i = 0; i < count && !evokerInLine; i++) {
            AABB fangArea = new AABB(fangX[i] - 0.9, fangY[i] - 0.5, fangZ[i] - 0.9,
                    fangX[i] + 0.9, fangY[i] + 2.0, fangZ[i] + 0.9);
            evokerInLine = !level.m_6443_(Evoker.class, fangArea, LivingEntity::m_6084_).isEmpty();
        }
        // Each wave starts 10 ticks after the previous one, and fangs inside a wave are 2 ticks
        // apart. For example, wave 1, fang 3 has a delay of 10 + 6 = 16.
        for (int wave = 0; wave < waves; wave++) {
            int waveDelay = wave * 10;
            for (int fang = 0; fang < count; fang++) {
                level.m_7967_(new EvokerFangs(level, fangX[fang], fangY[fang], fangZ[fang], yaw, waveDelay + fang * 2, player));
            }
        }
        // Fang points 1.5 apart give boxes 1.8 wide, so the boxes overlap. An evoker standing in
        // two boxes is passed to markEvokerCast once for each box.
        if (evokerInLine) {
            for (int fang = 0; fang < count; fang++) {
                AABB fangBox = new AABB(fangX[fang] - 0.9, fangY[fang] - 0.5, fangZ[fang] - 0.9,
                        fangX[fang] + 0.9, fangY[fang] + 2.0, fangZ[fang] + 0.9);
                for (Evoker evoker : level.m_6443_(Evoker.class, fangBox, LivingEntity::m_6084_)) {
                    ArcaneAchievementTracker.markEvokerCast(player, evoker, tier, waves);
                }
            }
        }
        level.m_5594_(null, player.m_20183_(), SoundEvents.f_11862_, SoundSource.PLAYERS, 1.0F, 1.0F);
        return true;
    }

    /**
     * Scans down through seven cells, starting two above originY, so the cursor covers originY + 2
     * down to originY - 4. At the first step where the cell below passes its shape check and the
     * cursor does not, it returns the top of the cell below. Otherwise it keeps originY.
     */
    private static double findGroundY(ServerLevel level, double x, double originY, double z) {
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos(
                (int) Math.floor(x), (int) Math.floor(originY) + 2, (int) Math.floor(z));
        for (int i = 0; i < 7; i++) {
            BlockPos below = cursor.m_7495_();
            if (!level.m_8055_(below).m_60812_(level, below).m_83281_()
                    && level.m_8055_(cursor).m_60812_(level, cursor).m_83281_()) {
                return below.m_123342_() + 1.0;
            }
            cursor.m_122173_(Direction.DOWN);
        }
        return originY;
    }

    /**
     * Strikes the centre of the nearest valid target's box, or else the block hit along the look
     * ray. resolveLightning runs even when no bolt entity was created, and the method always
     * returns true, so this kind is never refunded.
     */
    private static boolean castLightning(ServerPlayer player, int tier) {
        ServerLevel level = player.m_284548_();
        double range = ArcaneWeaponProfile.range(ArcaneWeaponProfile.Kind.LIGHTNING, tier);
        LivingEntity target = findTarget(player, range, 1.3);
        Vec3 impact = target != null ? target.m_20191_().m_82399_() : rayEnd(player, range);
        LightningBolt bolt = EntityType.f_20465_.m_20615_(level);
        if (bolt != null) {
            bolt.m_6034_(impact.f_82479_, impact.f_82480_, impact.f_82481_);
            bolt.m_20879_(player);
            bolt.m_20874_(true);
            level.m_7967_(bolt);
        }
        ArcaneWeaponEvents.resolveLightning(level, impact, player, tier, bolt);
        return true;
    }

    /**
     * Traces blocks from the eye along the look direction for range blocks and ignores fluids. A
     * miss returns the full-length end point, so a beam or strike always has a finite end.
     */
    private static Vec3 rayEnd(ServerPlayer player, double range) {
        Vec3 start = player.m_146892_();
        Vec3 end = start.m_82549_(player.m_20154_().m_82490_(range));
        BlockHitResult hit = player.m_9236_().m_45547_(new ClipContext(
                start, end, ClipContext.Block.COLLIDER,
                ClipContext.Fluid.NONE, player));
        return hit.m_6662_() == HitResult.Type.MISS ? end : hit.m_82450_();
    }

    /**
     * Each pulse deals a quarter of the GUARDIAN damage, scaled by the set bonus. For example, a
     * damage of 8 with a multiplier of 1.5 gives 3 per pulse. The particle beam and the sound play
     * even when no target was found.
     */
    private static void fireGuardian(ServerPlayer player, LivingEntity target, int tier) {
        ServerLevel level = player.m_284548_();
        Vec3 start = player.m_146892_();
        Vec3 end = target == null
                ? rayEnd(player, ArcaneWeaponProfile.range(ArcaneWeaponProfile.Kind.GUARDIAN, tier))
                : target.m_20191_().m_82399_();
        if (target != null) {
            target.m_6469_(level.m_269111_().m_269425_(),
                    ArcaneWeaponProfile.damage(ArcaneWeaponProfile.Kind.GUARDIAN, tier) / 4.0F
                            * ResonantSetBonus.arcaneMultiplier(player, ArcaneWeaponProfile.Kind.GUARDIAN));
            if (target instanceof Guardian guardian) {
                ArcaneAchievementTracker.markHit(player, guardian, "guardian", tier);
                ArcaneAchievementTracker.markGuardianPulse(player, guardian);
            }
        }
        drawBeam(level, start, end, ParticleTypes.f_175830_, 0.45);
        level.m_5594_(null, player.m_20183_(), SoundEvents.f_12001_, SoundSource.PLAYERS, 1.0F, 1.0F);
    }

    /**
     * Hits every living entity near the look ray, not only the first one, in order of distance
     * along the ray. A candidate counts when its centre lies within beamRadius plus half its width
     * of the ray. Nothing blocks the beam, and the drawn beam always spans the full echo range.
     */
    private static void fireEcho(ServerPlayer player, int tier) {
        ServerLevel level = player.m_284548_();
        Vec3 start = player.m_146892_();
        Vec3 direction = player.m_20154_().m_82541_();
        double range = ArcaneWeaponProfile.echoRange();
        double beamRadius = ArcaneWeaponProfile.echoBeamRadius();
        AABB search = player.m_20191_().m_82369_(direction.m_82490_(range)).m_82400_(beamRadius + 1.0);
        List<LivingEntity> targets = level.m_6443_(LivingEntity.class, search,
                        candidate -> candidate.m_6084_() && candidate != player).stream()
                .filter(candidate -> distanceFromRay(start, direction, candidate.m_20191_().m_82399_(), range) <= beamRadius + candidate.m_20205_() * 0.5)
                .sorted(Comparator.comparingDouble(candidate -> projection(start, direction, candidate.m_20191_().m_82399_())))
                .toList();
        float damage = ArcaneWeaponProfile.damage(ArcaneWeaponProfile.Kind.ECHO, tier)
                * ResonantSetBonus.arcaneMultiplier(player, ArcaneWeaponProfile.Kind.ECHO);
        int killed = 0;
        for (LivingEntity target : targets) {
            ArcaneAchievementTracker.markHit(player, target, "echo", tier);
            // A kill is counted only when the target was alive before this hit and is not alive
            // after it. A Warden triggers the milestone on any hit, whether or not it dies.
            boolean wasAlive = target.m_6084_();
            target.m_6469_(level.m_269111_().m_269425_(), damage);
            if (wasAlive && !target.m_6084_()) killed++;
            if (target instanceof Warden) ArcaneMilestoneTracker.award(player, "engineering/resonant_echo", ArcaneMilestoneTracker.ECHO);
        }
        boolean deepDark = level.m_204166_(player.m_20183_())
                .m_203565_(Biomes.f_220594_);
        ArcaneAchievementTracker.markEcho(player, targets.size(), killed, deepDark);
        Vec3 end = start.m_82549_(direction.m_82490_(range));
        drawBeam(level, start, end, ParticleTypes.f_235902_, 1.5);
        level.m_5594_(null, player.m_20183_(), SoundEvents.f_215771_, SoundSource.PLAYERS, 1.0F, 0.9F);
    }

    /**
     * Places one particle every spacing blocks, starting 0.5 from the start. For example, a length
     * of 10 with spacing 1.5 puts points at 0.5, 2.0, … 9.5, which makes seven particles. A
     * zero-length beam returns early, which also avoids dividing by zero when normalizing.
     */
    private static void drawBeam(ServerLevel level, Vec3 start, Vec3 end, SimpleParticleType particle, double spacing) {
        Vec3 delta = end.m_82546_(start);
        double length = delta.m_82553_();
        if (length <= 0.001) return;
        Vec3 direction = delta.m_82490_(1.0 / length);
        for (double d = 0.5; d <= length; d += spacing) {
            Vec3 point = start.m_82549_(direction.m_82490_(d));
            level.m_8767_(particle, point.f_82479_, point.f_82480_, point.f_82481_, 1, 0.0, 0.0, 0.0, 0.0);
        }
    }

    /**
     * Chooses the candidate closest along the look ray among living entities other than the player
     * that pass player.m_142582_. A candidate must lie within beamRadius plus half its width of
     * the ray. The search box is the player's box swept along the ray and grown by beamRadius + 2.
     * It returns null when no entity qualifies.
     */
    private static LivingEntity findTarget(ServerPlayer player, double range, double beamRadius) {
        Vec3 start = player.m_146892_();
        Vec3 direction = player.m_20154_().m_82541_();
        AABB search = player.m_20191_().m_82369_(direction.m_82490_(range)).m_82400_(beamRadius + 2.0);
        return player.m_284548_().m_6443_(LivingEntity.class, search,
                        target -> target.m_6084_() && target != player && player.m_142582_(target))
                .stream()
                .filter(target -> distanceFromRay(start, direction, target.m_20191_().m_82399_(), range)
                        <= beamRadius + target.m_20205_() * 0.5)
                .min(Comparator.comparingDouble(target -> projection(start, direction, target.m_20191_().m_82399_())))
                .orElse(null);
    }

    /**
     * Gives the signed distance of point along direction from start. It is a true distance only
     * when direction has unit length, which both callers ensure by normalizing.
     */
    private static double projection(Vec3 start, Vec3 direction, Vec3 point) {
        return point.m_82546_(start).m_82526_(direction);
    }

    /**
     * Points behind the start or past range get Double.MAX_VALUE, so every radius filter rejects
     * them. Otherwise it returns the distance to the closest point on the ray. For example, start
     * (0,0,0), direction +X and point (3,4,0) give projection 3 and distance 4.
     */
    private static double distanceFromRay(Vec3 start, Vec3 direction, Vec3 point, double range) {
        double projection = projection(start, direction, point);
        if (projection < 0.0 || projection > range) return Double.MAX_VALUE;
        return point.m_82554_(start.m_82549_(direction.m_82490_(projection)));
    }

    @Override
    public boolean m_5812_(ItemStack stack) {
        return true;
    }
}

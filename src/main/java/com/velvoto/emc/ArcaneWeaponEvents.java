/*
 * Resolves impacts of tagged arcane projectiles on the server, choosing an effect from the kind
 * string stored in the projectile's persistent data. markRange records a launch origin and maximum
 * range, and onProjectileImpact first checks the hit against them through isBeyondRange, fizzling
 * projectiles that flew too far. In-range hits read tier and damage multiplier, then dispatch to
 * one resolve method per kind, each applying damage, effects, achievement or milestone awards,
 * particles and sound at the hit point. resolveLightning is public and takes its multiplier from
 * the owner's set bonus instead of projectile data.
 */
package com.velvoto.emc;

import com.velvoto.emc.common.ArcaneWeaponProfile;

import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Blaze;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.monster.Drowned;
import net.minecraft.world.entity.monster.Shulker;
import net.minecraft.world.entity.monster.Spider;
import net.minecraft.world.entity.monster.WitherSkeleton;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.ProjectileImpactEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(
		modid = "velvoto_emc",
		bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class ArcaneWeaponEvents {

	/**
	 * Kind key read on impact; a projectile with an empty value here is ignored by
	 * onProjectileImpact, so only tagged projectiles get arcane behaviour.
	 */
	public static final String TAG_KIND = "VelvotoEMCArcaneKind";

	/**
	 * Tier key; values below 1 are raised to 1 when read, so every resolver sees a tier of at
	 * least 1.
	 */
	public static final String TAG_TIER = "VelvotoEMCArcaneTier";

	/**
	 * Optional multiplier key; when present it is raised to at least 1.0, and when absent the
	 * multiplier is exactly 1.0.
	 */
	public static final String TAG_DAMAGE_MULTIPLIER = "VelvotoEMCArcaneDamageMultiplier";

	/**
	 * The three origin keys and the range key are private because only markRange writes them and
	 * only isBeyondRange reads them.
	 */
	private static final String TAG_ORIGIN_X = "VelvotoEMCArcaneOriginX";

	private static final String TAG_ORIGIN_Y = "VelvotoEMCArcaneOriginY";

	private static final String TAG_ORIGIN_Z = "VelvotoEMCArcaneOriginZ";

	private static final String TAG_MAX_RANGE = "VelvotoEMCArcaneMaxRange";

	private ArcaneWeaponEvents() {
	}

	/**
	 * Writes the origin coordinates and range into the projectile's persistent data. The range is
	 * clamped to at least 1, so a marked projectile always has a positive range and its range
	 * check is active; a requested range of 0 is stored as 1.
	 */
	public static void markRange(Projectile projectile, Vec3 origin, double maxRange) {
		projectile.getPersistentData().m_128347_(TAG_ORIGIN_X, origin.f_82479_);
		projectile.getPersistentData().m_128347_(TAG_ORIGIN_Y, origin.f_82480_);
		projectile.getPersistentData().m_128347_(TAG_ORIGIN_Z, origin.f_82481_);
		projectile.getPersistentData().m_128347_(TAG_MAX_RANGE, Math.max(1.0D, maxRange));
	}

	@SubscribeEvent
	public static void onProjectileImpact(ProjectileImpactEvent event) {
		Projectile projectile = event.getProjectile();

		// Impacts in a level that is not a ServerLevel return at once, so all damage, effects and
		// awards happen only on the server.
		if (!(projectile.m_9236_() instanceof ServerLevel level)) {
			return;
		}

		String kind = projectile.getPersistentData().m_128461_(TAG_KIND);

		if (kind.isEmpty()) {
			return;
		}

		Vec3 hit = event.getRayTraceResult().m_82450_();

		// A hit past the stored range is canceled and gets a small particle puff instead of any
		// kind effect, so nothing is damaged or awarded.
		if (isBeyondRange(projectile, hit)) {
			event.setCanceled(true);
			level.m_8767_(
					ParticleTypes.f_123762_,
					hit.f_82479_,
					hit.f_82480_,
					hit.f_82481_,
					8,
					0.12D,
					0.12D,
					0.12D,
					0.01D);
			projectile.m_146870_();
			return;
		}

		// Example: a stored tier of 0 becomes 1, and a stored multiplier of 0.5 becomes 1.0, so
		// the multiplier can only raise damage.
		int tier = Math.max(1, projectile.getPersistentData().m_128451_(TAG_TIER));

		float multiplier = projectile.getPersistentData().m_128441_(TAG_DAMAGE_MULTIPLIER)
				? Math.max(1.0F, projectile.getPersistentData().m_128457_(TAG_DAMAGE_MULTIPLIER))
				: 1.0F;

		Entity owner = projectile.m_19749_();

		/*
		 * Ghastfire resolves without canceling the impact or discarding the projectile.
		 */
		if ("ghastfire".equals(kind)) {
			resolveGhastfire(level, hit, owner, tier, multiplier);
			return;
		}

		// Every kind except ghastfire, including an unknown kind that hits the empty default
		// branch, has its impact canceled and reaches the call on projectile after the switch.
		event.setCanceled(true);

		switch (kind) {
			case "dragonfire" -> resolveDragonfire(
					level,
					hit,
					owner,
					tier,
					multiplier);

			case "inferno" -> resolveInferno(
					level,
					hit,
					owner,
					tier,
					multiplier,
					event);

			case "wither" -> resolveWither(
					level,
					hit,
					owner,
					tier,
					multiplier);

			case "shulker" -> resolveShulker(
					level,
					hit,
					owner,
					tier,
					multiplier,
					event);

			case "frost" -> resolveFrost(
					level,
					hit,
					owner,
					tier,
					multiplier,
					event);

			case "web" -> resolveWeb(
					level,
					hit,
					owner,
					tier,
					event);

			default -> {
			}
		}

		projectile.m_146870_();
	}

	/**
	 * Spawns the cloud only for a player owner; with any other owner, or none, only the sound
	 * plays.
	 */
	private static void resolveDragonfire(
			ServerLevel level,
			Vec3 hit,
			Entity owner,
			int tier,
			float multiplier) {
		if (owner instanceof ServerPlayer player) {
			DragonfireCloudManager.spawn(
					level,
					hit,
					player,
					tier,
					multiplier);
		}

		level.m_6263_(
				null,
				hit.f_82479_,
				hit.f_82480_,
				hit.f_82481_,
				SoundEvents.f_11913_,
				SoundSource.PLAYERS,
				0.9F,
				1.15F);
	}

	/**
	 * Affects only a living entity that was hit directly and is not the owner; block hits and
	 * misses still produce the particles and sound below.
	 */
	private static void resolveInferno(
			ServerLevel level,
			Vec3 hit,
			Entity owner,
			int tier,
			float multiplier,
			ProjectileImpactEvent event) {
		LivingEntity target = hitEntity(event);

		if (target != null && target != owner) {
			if (owner instanceof ServerPlayer player) {
				ArcaneAchievementTracker.markHit(
						player,
						target,
						"inferno",
						tier);
			}

			// Fire is applied before damage, and the damage is the tier's base inferno damage
			// times the multiplier. A Blaze hit by a player's shot also earns the inferno
			// milestone.
			target.m_20254_(ArcaneWeaponProfile.infernoFireSeconds());

			target.m_6469_(
					level.m_269111_().m_269425_(),
					ArcaneWeaponProfile.damage(
							ArcaneWeaponProfile.Kind.INFERNO,
							tier) * multiplier);

			if (target instanceof Blaze && owner instanceof ServerPlayer player) {
				ArcaneMilestoneTracker.award(
						player,
						"engineering/inferno_rod",
						ArcaneMilestoneTracker.INFERNO);
			}
		}

		level.m_8767_(
				ParticleTypes.f_123744_,
				hit.f_82479_,
				hit.f_82480_,
				hit.f_82481_,
				30,
				0.35D,
				0.35D,
				0.35D,
				0.04D);

		level.m_6263_(
				null,
				hit.f_82479_,
				hit.f_82480_,
				hit.f_82481_,
				SoundEvents.f_11874_,
				SoundSource.PLAYERS,
				0.8F,
				1.0F);
	}

	/**
	 * Area effect: every living entity within the tier's radius, other than the owner, takes the
	 * same damage and fire time.
	 */
	private static void resolveGhastfire(
			ServerLevel level,
			Vec3 hit,
			Entity owner,
			int tier,
			float multiplier) {
		double radius = ArcaneWeaponProfile.ghastfireRadius(tier);

		float damage = ArcaneWeaponProfile.damage(
				ArcaneWeaponProfile.Kind.GHASTFIRE,
				tier) * multiplier;

		List<LivingEntity> affected = targets(
				level,
				hit,
				radius,
				owner);

		for (LivingEntity target : affected) {
			if (owner instanceof ServerPlayer player) {
				ArcaneAchievementTracker.markHit(
						player,
						target,
						"ghastfire",
						tier);
			}

			target.m_20254_(
					ArcaneWeaponProfile.ghastfireFireSeconds());

			target.m_6469_(
					level.m_269111_().m_269425_(),
					damage);
		}

		// The achievement tracker receives the number of entities hit, which can be zero when
		// nothing was in range.
		if (owner instanceof ServerPlayer player) {
			ArcaneAchievementTracker.markGhastfireArea(
					player,
					affected.size());
		}

		// The particle spread grows with the radius, using a flatter vertical spread than
		// horizontal.
		level.m_8767_(
				ParticleTypes.f_123744_,
				hit.f_82479_,
				hit.f_82480_,
				hit.f_82481_,
				45,
				radius * 0.35D,
				radius * 0.25D,
				radius * 0.35D,
				0.05D);
	}

	/**
	 * Area version of the wither effect that shares the targets query with ghastfire.
	 */
	private static void resolveWither(
			ServerLevel level,
			Vec3 hit,
			Entity owner,
			int tier,
			float multiplier) {
		double radius = ArcaneWeaponProfile.witherRadius(tier);

		float damage = ArcaneWeaponProfile.damage(
				ArcaneWeaponProfile.Kind.WITHER,
				tier) * multiplier;

		// Seconds are converted to ticks at 20 per second; for example 5 seconds gives a 100-tick
		// effect.
		int duration = ArcaneWeaponProfile.witherSeconds(tier) * 20;

		for (LivingEntity target : targets(level, hit, radius, owner)) {
			if (owner instanceof ServerPlayer player) {
				ArcaneAchievementTracker.markHit(
						player,
						target,
						"wither",
						tier);
			}

			target.m_6469_(
					level.m_269111_().m_269425_(),
					damage);

			// Tier 4 and above use amplifier 1, one level above the amplifier 0 used for lower
			// tiers.
			target.m_7292_(
					new MobEffectInstance(
							MobEffects.f_19615_,
							duration,
							tier >= 4 ? 1 : 0));

			if (target instanceof WitherSkeleton && owner instanceof ServerPlayer player) {
				ArcaneMilestoneTracker.award(
						player,
						"engineering/wither_scepter",
						ArcaneMilestoneTracker.WITHER);
			}
		}

		level.m_8767_(
				ParticleTypes.f_123762_,
				hit.f_82479_,
				hit.f_82480_,
				hit.f_82481_,
				36,
				radius * 0.40D,
				radius * 0.35D,
				radius * 0.40D,
				0.04D);

		level.m_6263_(
				null,
				hit.f_82479_,
				hit.f_82480_,
				hit.f_82481_,
				SoundEvents.f_12555_,
				SoundSource.PLAYERS,
				0.8F,
				1.2F);
	}

	/**
	 * Like inferno, this handles only a directly hit living entity other than the owner, while
	 * particles and sound always play.
	 */
	private static void resolveShulker(
			ServerLevel level,
			Vec3 hit,
			Entity owner,
			int tier,
			float multiplier,
			ProjectileImpactEvent event) {
		LivingEntity target = hitEntity(event);

		if (target != null && target != owner) {
			if (owner instanceof ServerPlayer player) {
				ArcaneAchievementTracker.markHit(
						player,
						target,
						"shulker",
						tier);
			}

			target.m_6469_(
					level.m_269111_().m_269425_(),
					ArcaneWeaponProfile.damage(
							ArcaneWeaponProfile.Kind.SHULKER,
							tier) * multiplier);

			/*
			 * No amplifier means Levitation I.
			 */
			target.m_7292_(
					new MobEffectInstance(
							MobEffects.f_19620_,
							ArcaneWeaponProfile.shulkerLevitationSeconds(tier) * 20,
							0));

			if (target instanceof Shulker && owner instanceof ServerPlayer player) {
				ArcaneMilestoneTracker.award(
						player,
						"engineering/shulker_launcher",
						ArcaneMilestoneTracker.SHULKER);
			}
		}

		level.m_8767_(
				ParticleTypes.f_123810_,
				hit.f_82479_,
				hit.f_82480_,
				hit.f_82481_,
				18,
				0.25D,
				0.25D,
				0.25D,
				0.03D);

		level.m_6263_(
				null,
				hit.f_82479_,
				hit.f_82480_,
				hit.f_82481_,
				SoundEvents.f_12410_,
				SoundSource.PLAYERS,
				0.8F,
				1.0F);
	}

	/**
	 * Frost uses a different damage source from the other kinds, then adds a slowness effect with
	 * amplifier 1.
	 */
	private static void resolveFrost(
			ServerLevel level,
			Vec3 hit,
			Entity owner,
			int tier,
			float multiplier,
			ProjectileImpactEvent event) {
		LivingEntity target = hitEntity(event);

		if (target != null && target != owner) {
			if (owner instanceof ServerPlayer player) {
				ArcaneAchievementTracker.markHit(
						player,
						target,
						"frost",
						tier);
			}

			target.m_6469_(
					level.m_269111_().m_269109_(),
					ArcaneWeaponProfile.damage(
							ArcaneWeaponProfile.Kind.FROST,
							tier) * multiplier);

			target.m_7292_(
					new MobEffectInstance(
							MobEffects.f_19597_,
							ArcaneWeaponProfile.frostSlowSeconds(tier) * 20,
							1));

			// Takes the larger of the target's current value and 120 + 20 × tier, so a hit never
			// lowers it; tier 3 gives 180.
			target.m_146917_(
					Math.max(
							target.m_146888_(),
							120 + tier * 20));

			if (target instanceof Blaze && owner instanceof ServerPlayer player) {
				ArcaneMilestoneTracker.award(
						player,
						"engineering/frostbolt_wand",
						ArcaneMilestoneTracker.FROST);
			}
		}

		level.m_8767_(
				ParticleTypes.f_175821_,
				hit.f_82479_,
				hit.f_82480_,
				hit.f_82481_,
				24,
				0.30D,
				0.30D,
				0.30D,
				0.025D);

		level.m_6263_(
				null,
				hit.f_82479_,
				hit.f_82480_,
				hit.f_82481_,
				SoundEvents.f_11983_,
				SoundSource.PLAYERS,
				0.65F,
				1.6F);
	}

	/**
	 * Picks where to place the web: an entity hit uses the entity's block position, a block hit
	 * uses the block position derived from the hit block and its face, and any other result uses
	 * the position containing the hit vector.
	 */
	private static void resolveWeb(
			ServerLevel level,
			Vec3 hit,
			Entity owner,
			int tier,
			ProjectileImpactEvent event) {
		BlockPos pos;

		if (event.getRayTraceResult() instanceof EntityHitResult entityHit) {
			pos = entityHit.m_82443_().m_20183_();

			// Achievements need both a living target and a player owner; a Spider target also
			// earns the webcaster milestone.
			if (
					entityHit.m_82443_() instanceof LivingEntity target
							&& owner instanceof ServerPlayer player
			) {
				ArcaneAchievementTracker.markHit(
						player,
						target,
						"web",
						tier);

				if (target instanceof Spider) {
					ArcaneMilestoneTracker.award(
							player,
							"engineering/webcaster",
							ArcaneMilestoneTracker.WEB);
				}
			}
		} else if (event.getRayTraceResult() instanceof BlockHitResult blockHit) {
			pos = blockHit.m_82425_().m_121945_(blockHit.m_82434_());
		} else {
			pos = BlockPos.m_274446_(hit);
		}

		int webTicks = ArcaneWeaponProfile.webDurationTicks(tier);
		int venomTicks = ArcaneWeaponProfile.webVenomDurationTicks(tier);
		int poisonAmplifier = ArcaneWeaponProfile.webPoisonAmplifier(tier);

		// Non-player owners give a null owner id to the web manager.
		UUID webOwner = owner instanceof ServerPlayer player ? player.m_20148_() : null;

		// Falls back to the block above when the web cannot be placed at the hit position.
		if (!TemporaryWebManager.place(
				level,
				pos,
				webTicks,
				venomTicks,
				poisonAmplifier,
				webOwner))
			TemporaryWebManager.place(
					level,
					pos.m_7494_(),
					webTicks,
					venomTicks,
					poisonAmplifier,
					webOwner);

		level.m_8767_(
				ParticleTypes.f_123759_,
				hit.f_82479_,
				hit.f_82480_,
				hit.f_82481_,
				16,
				0.25D,
				0.25D,
				0.25D,
				0.02D);

		level.m_6263_(
				null,
				hit.f_82479_,
				hit.f_82480_,
				hit.f_82481_,
				SoundEvents.f_12388_,
				SoundSource.PLAYERS,
				0.7F,
				1.5F);
	}

	/**
	 * Deals area damage around a lightning strike to every living target except the owner, with
	 * damage scaled by the owner's set-bonus multiplier instead of a projectile tag.
	 */
	public static void resolveLightning(
			ServerLevel level,
			Vec3 hit,
			ServerPlayer owner,
			int tier,
			LightningBolt bolt) {
		double radius = ArcaneWeaponProfile.lightningRadius(tier);

		float damage = ArcaneWeaponProfile.damage(
				ArcaneWeaponProfile.Kind.LIGHTNING,
				tier) * ResonantSetBonus.arcaneMultiplier(
				owner,
				ArcaneWeaponProfile.Kind.LIGHTNING);

		for (LivingEntity target : targets(level, hit, radius, owner)) {
			ArcaneAchievementTracker.markHit(
					owner,
					target,
					"lightning",
					tier);

			// Creeper conversion needs a non-null bolt, so calls without a bolt skip it, as well
			// as the charged-creeper achievement.
			if (
					target instanceof Creeper creeper
							&& bolt != null
							&& !creeper.m_7090_()
			) {
				creeper.m_8038_(level, bolt);
				ArcaneAchievementTracker.markChargedCreeper(owner);
			}

			// Each target is set on fire for 4 seconds regardless of tier, then damaged.
			target.m_20254_(4);

			target.m_6469_(
					level.m_269111_().m_269548_(),
					damage);

			if (target instanceof Drowned) {
				ArcaneMilestoneTracker.award(
						owner,
						"engineering/stormcaller",
						ArcaneMilestoneTracker.STORMCALLER);
			}
		}

		// Particles start half a block above the hit point; the horizontal spread follows the
		// radius while the vertical spread is fixed at 0.80.
		level.m_8767_(
				ParticleTypes.f_175830_,
				hit.f_82479_,
				hit.f_82480_ + 0.5D,
				hit.f_82481_,
				35,
				radius * 0.35D,
				0.80D,
				radius * 0.35D,
				0.08D);

		level.m_6263_(
				null,
				hit.f_82479_,
				hit.f_82480_,
				hit.f_82481_,
				SoundEvents.f_12090_,
				SoundSource.PLAYERS,
				1.0F,
				1.0F);
	}

	/**
	 * Returns the struck entity only when the hit result is an entity hit on a living entity;
	 * block hits and non-living entities give null, which callers check.
	 */
	private static LivingEntity hitEntity(ProjectileImpactEvent event) {
		return event.getRayTraceResult() instanceof EntityHitResult entityHit
				&& entityHit.m_82443_() instanceof LivingEntity living
				? living
				: null;
	}

	/**
	 * Queries a cube around the hit point, then keeps only entities within the true sphere. With
	 * radius 3, an entity at offset (2, 2, 2) lies inside the box but its squared distance 12
	 * exceeds 9, so it is excluded. The owner is always left out.
	 */
	private static List<LivingEntity> targets(
			ServerLevel level,
			Vec3 hit,
			double radius,
			Entity owner) {
		double radiusSqr = radius * radius;

		return level.m_6443_(
				LivingEntity.class,
				new AABB(hit, hit).m_82400_(radius),
				target -> target.m_6084_()
						&& target != owner
						&& target.m_20182_().m_82557_(hit) <= radiusSqr);
	}

	/**
	 * Compares squared distances to avoid a square root. Example: origin (0, 64, 0), hit (30, 64,
	 * 20) and range 32 give 1300 > 1024, so the shot is beyond range.
	 */
	private static boolean isBeyondRange(Projectile projectile, Vec3 hit) {
		double maxRange = projectile.getPersistentData().m_128459_(TAG_MAX_RANGE);

		// When no positive range is stored the check is skipped, so unmarked projectiles are never
		// treated as out of range.
		if (maxRange <= 0.0D) {
			return false;
		}

		Vec3 origin = new Vec3(
				projectile.getPersistentData().m_128459_(TAG_ORIGIN_X),
				projectile.getPersistentData().m_128459_(TAG_ORIGIN_Y),
				projectile.getPersistentData().m_128459_(TAG_ORIGIN_Z));

		return origin.m_82557_(hit) > maxRange * maxRange;
	}
}

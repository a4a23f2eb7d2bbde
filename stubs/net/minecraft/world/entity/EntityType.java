// Stand-in for Minecraft's EntityType: makes entities of one kind; the vanilla types Velvoto EMC names, under their real ids.
package net.minecraft.world.entity;

import net.minecraft.core.MappedRegistry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.item.PrimedTnt;
import net.minecraft.world.entity.boss.enderdragon.EndCrystal;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.monster.Blaze;
import net.minecraft.world.entity.monster.EnderMan;
import net.minecraft.world.entity.monster.Husk;
import net.minecraft.world.entity.monster.MagmaCube;
import net.minecraft.world.entity.monster.Pillager;
import net.minecraft.world.entity.monster.Shulker;
import net.minecraft.world.entity.monster.Skeleton;
import net.minecraft.world.entity.monster.WitherSkeleton;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.monster.piglin.Piglin;
import net.minecraft.world.entity.monster.warden.Warden;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.DragonFireball;
import net.minecraft.world.entity.projectile.EvokerFangs;
import net.minecraft.world.entity.projectile.FishingHook;
import net.minecraft.world.entity.projectile.LargeFireball;
import net.minecraft.world.entity.projectile.ShulkerBullet;
import net.minecraft.world.entity.projectile.SmallFireball;
import net.minecraft.world.entity.projectile.Snowball;
import net.minecraft.world.entity.projectile.WitherSkull;
import net.minecraft.world.entity.vehicle.MinecartTNT;
import net.minecraft.world.level.Level;

public class EntityType<T extends Entity> {
    public static final EntityType<Player> f_20532_ = register("player", null, 0.6F, 1.8F);
    public static final EntityType<ItemEntity> f_20461_ = register("item", ItemEntity::new, 0.25F, 0.25F);
    public static final EntityType<Zombie> f_20501_ = register("zombie", Zombie::new, 0.6F, 1.95F);
    public static final EntityType<Husk> f_20458_ = register("husk", Husk::new, 0.6F, 1.95F);
    public static final EntityType<Skeleton> f_20524_ = register("skeleton", Skeleton::new, 0.6F, 1.99F);
    public static final EntityType<WitherSkeleton> f_20497_ = register("wither_skeleton", WitherSkeleton::new, 0.7F, 2.4F);
    public static final EntityType<Pillager> f_20513_ = register("pillager", Pillager::new, 0.6F, 1.95F);
    public static final EntityType<Piglin> f_20511_ = register("piglin", Piglin::new, 0.6F, 1.95F);
    public static final EntityType<EnderMan> f_20566_ = register("enderman", EnderMan::new, 0.6F, 2.9F);
    public static final EntityType<Shulker> f_20521_ = register("shulker", Shulker::new, 1.0F, 1.0F);
    public static final EntityType<Warden> f_217015_ = register("warden", Warden::new, 0.9F, 2.9F);
    public static final EntityType<Blaze> f_20551_ = register("blaze", Blaze::new, 0.6F, 1.8F);
    public static final EntityType<MagmaCube> f_20468_ = register("magma_cube", MagmaCube::new, 2.04F, 2.04F);
    public static final EntityType<ArmorStand> f_20529_ = register("armor_stand", ArmorStand::new, 0.5F, 1.975F);
    public static final EntityType<ExperienceOrb> f_20570_ = register("experience_orb", ExperienceOrb::new, 0.5F, 0.5F);
    public static final EntityType<EndCrystal> f_20564_ = register("end_crystal", EndCrystal::new, 2.0F, 2.0F);
    public static final EntityType<PrimedTnt> f_20515_ = register("tnt", PrimedTnt::new, 0.98F, 0.98F);
    public static final EntityType<MinecartTNT> f_20475_ = register("tnt_minecart", MinecartTNT::new, 0.98F, 0.7F);
    public static final EntityType<FishingHook> f_20533_ = register("fishing_bobber", null, 0.25F, 0.25F);
    public static final EntityType<LightningBolt> f_20465_ = register("lightning_bolt", LightningBolt::new, 0.0F, 0.0F);
    public static final EntityType<Snowball> f_20477_ = register("snowball", Snowball::new, 0.25F, 0.25F);
    public static final EntityType<SmallFireball> f_20527_ = register("small_fireball", SmallFireball::new, 0.3125F, 0.3125F);
    public static final EntityType<LargeFireball> f_20463_ = register("fireball", LargeFireball::new, 1.0F, 1.0F);
    public static final EntityType<DragonFireball> f_20561_ = register("dragon_fireball", DragonFireball::new, 1.0F, 1.0F);
    public static final EntityType<WitherSkull> f_20498_ = register("wither_skull", WitherSkull::new, 0.3125F, 0.3125F);
    public static final EntityType<EvokerFangs> f_20569_ = register("evoker_fangs", EvokerFangs::new, 0.5F, 0.8F);
    public static final EntityType<ShulkerBullet> f_20522_ = register("shulker_bullet", ShulkerBullet::new, 0.3125F, 0.3125F);

    private final EntityFactory<T> factory;
    private final float width;
    private final float height;

    public EntityType(EntityFactory<T> factory, float width, float height) {
        this.factory = factory;
        this.width = width;
        this.height = height;
    }

    private static <T extends Entity> EntityType<T> register(String id, EntityFactory<T> factory, float width, float height) {
        EntityType<T> type = new EntityType<>(factory, width, height);
        ((MappedRegistry<EntityType<?>>) BuiltInRegistries.f_256780_).register(new ResourceLocation("minecraft", id), type);
        return type;
    }

    /**
     * Minecraft's create also gives null when the type's required feature flags are not enabled in
     * the level. This stub checks only for a missing factory, so a type made with a factory always
     * builds its entity here.
     */
    public T m_20615_(Level level) {
        return factory == null ? null : factory.create(this, level);
    }

    public float m_20678_() {
        return width;
    }

    public float m_20679_() {
        return height;
    }

    /** How a mod describes its own entity type: its factory, category and size. */
    public static class Builder<T extends Entity> {
        private final EntityFactory<T> factory;
        private float width = 0.6F;
        private float height = 1.8F;

        private Builder(EntityFactory<T> factory) {
            this.factory = factory;
        }

        /**
         * The category is dropped here. Minecraft's builder keeps it and passes it to the type it
         * builds, so a type built through this stub has no spawn category.
         */
        public static <T extends Entity> Builder<T> m_20704_(EntityFactory<T> factory, MobCategory category) {
            return new Builder<>(factory);
        }

        public Builder<T> m_20699_(float width, float height) {
            this.width = width;
            this.height = height;
            return this;
        }

        /**
         * The id is unused here. Minecraft uses it only to look up a data-fixer type for saved
         * entities. Neither version of build registers the type; the caller still has to do that.
         */
        public EntityType<T> m_20712_(String id) {
            return new EntityType<>(factory, width, height);
        }
    }

    @FunctionalInterface
    public interface EntityFactory<T extends Entity> {
        T create(EntityType<T> type, Level level);
    }
}

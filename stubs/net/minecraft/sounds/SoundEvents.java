// Stand-in for Minecraft's SoundEvents: the vanilla sounds Velvoto EMC names, registered under their real ids (some, as
// vanilla declares them, held in a registry reference).
package net.minecraft.sounds;

import net.minecraft.core.Holder;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/**
 * Vanilla's SoundEvents registers every game sound. Here only the fields below exist, so a sound
 * id not listed here is never put in the sound registry by this class.
 */
public class SoundEvents {
    public static final SoundEvent f_11664_ = register("block.anvil.break");
    public static final SoundEvent f_11679_ = register("item.armor.equip_netherite");
    public static final SoundEvent f_11701_ = register("entity.blaze.ambient");
    public static final SoundEvent f_11703_ = register("entity.blaze.death");
    public static final SoundEvent f_11704_ = register("entity.blaze.hurt");
    public static final SoundEvent f_11705_ = register("entity.blaze.shoot");
    public static final SoundEvent f_11736_ = register("block.beacon.activate");
    public static final SoundEvent f_11738_ = register("block.beacon.deactivate");
    public static final SoundEvent f_11767_ = register("block.conduit.activate");
    public static final SoundEvent f_11852_ = register("entity.enderman.teleport");
    public static final SoundEvent f_11859_ = register("block.end_portal_frame.fill");
    public static final SoundEvent f_11860_ = register("block.end_portal.spawn");
    public static final SoundEvent f_11862_ = register("entity.evoker.cast_spell");
    public static final SoundEvent f_11871_ = register("entity.experience_orb.pickup");
    public static final SoundEvent f_11874_ = register("item.firecharge.use");
    public static final SoundEvent f_11880_ = register("entity.elder_guardian.curse");
    public static final SoundEvent f_11891_ = register("entity.ender_dragon.death");
    public static final SoundEvent f_11893_ = register("entity.ender_dragon.flap");
    public static final SoundEvent f_11894_ = register("entity.ender_dragon.growl");
    public static final SoundEvent f_11895_ = register("entity.ender_dragon.hurt");
    public static final SoundEvent f_11896_ = register("entity.ender_dragon.shoot");
    public static final SoundEvent f_11898_ = register("entity.ender_eye.launch");
    public static final SoundEvent f_11913_ = register("entity.generic.explode");
    public static final SoundEvent f_11923_ = register("entity.ghast.shoot");
    public static final SoundEvent f_11932_ = register("entity.firework_rocket.launch");
    public static final SoundEvent f_11937_ = register("block.fire.extinguish");
    public static final SoundEvent f_11939_ = register("entity.fishing_bobber.retrieve");
    public static final SoundEvent f_11941_ = register("entity.fishing_bobber.throw");
    public static final SoundEvent f_11983_ = register("block.glass.break");
    public static final SoundEvent f_11998_ = register("block.grindstone.use");
    public static final SoundEvent f_11999_ = register("entity.guardian.ambient");
    public static final SoundEvent f_12001_ = register("entity.guardian.attack");
    public static final SoundEvent f_12052_ = register("entity.illusioner.mirror_move");
    public static final SoundEvent f_12090_ = register("entity.lightning_bolt.thunder");
    public static final SoundEvent f_12107_ = register("item.lodestone_compass.lock");
    public static final SoundEvent f_12287_ = register("block.portal.travel");
    public static final SoundEvent f_12313_ = register("entity.player.attack.crit");
    public static final SoundEvent f_12317_ = register("entity.player.attack.sweep");
    public static final SoundEvent f_12376_ = register("block.respawn_anchor.charge");
    public static final Holder.Reference<SoundEvent> f_12377_ = registerForHolder("block.respawn_anchor.deplete");
    public static final SoundEvent f_12388_ = register("entity.slime.squish");
    public static final SoundEvent f_12410_ = register("entity.shulker_bullet.hit");
    public static final SoundEvent f_12412_ = register("entity.shulker.close");
    public static final SoundEvent f_12414_ = register("entity.shulker.hurt");
    public static final SoundEvent f_12417_ = register("entity.shulker.shoot");
    public static final SoundEvent f_12418_ = register("entity.shulker.teleport");
    public static final SoundEvent f_12432_ = register("entity.spider.ambient");
    public static final SoundEvent f_12479_ = register("entity.snow_golem.shoot");
    public static final SoundEvent f_12512_ = register("entity.tnt.primed");
    public static final SoundEvent f_12518_ = register("item.trident.riptide_2");
    public static final SoundEvent f_12555_ = register("entity.wither.break_block");
    public static final SoundEvent f_12556_ = register("entity.wither.death");
    public static final SoundEvent f_12557_ = register("entity.wither.hurt");
    public static final SoundEvent f_12558_ = register("entity.wither.shoot");
    public static final SoundEvent f_12563_ = register("entity.wither.spawn");
    public static final SoundEvent f_144212_ = register("block.sculk_sensor.clicking");
    public static final SoundEvent f_144243_ = register("block.amethyst_block.chime");
    public static final SoundEvent f_215740_ = register("block.sculk_catalyst.bloom");
    public static final SoundEvent f_215750_ = register("block.sculk_shrieker.shriek");
    public static final SoundEvent f_215762_ = register("entity.warden.heartbeat");
    public static final SoundEvent f_215763_ = register("entity.warden.hurt");
    public static final SoundEvent f_215769_ = register("entity.warden.roar");
    public static final SoundEvent f_215771_ = register("entity.warden.sonic_boom");
    public static final SoundEvent f_215772_ = register("entity.warden.sonic_charge");
    public static final SoundEvent f_215778_ = register("entity.warden.attack_impact");
    public static final SoundEvent f_215779_ = register("entity.warden.death");
    public static final SoundEvent f_215780_ = register("entity.warden.dig");
    public static final SoundEvent f_215781_ = register("entity.warden.emerge");

    /**
     * Vanilla takes this reference from the registry as it registers. This stub registers the
     * sound and then wraps it in a separately built Holder.Reference.
     */
    private static Holder.Reference<SoundEvent> registerForHolder(String id) {
        return new Holder.Reference<>(ResourceKey.m_135785_(BuiltInRegistries.f_256894_.m_123023_(), new ResourceLocation("minecraft", id)), register(id));
    }

    /**
     * Vanilla's sound events made this way also hold an optional fixed range, empty for these. The
     * stub's SoundEvent keeps only its id.
     */
    private static SoundEvent register(String id) {
        ResourceLocation location = new ResourceLocation("minecraft", id);
        return ((MappedRegistry<SoundEvent>) BuiltInRegistries.f_256894_).register(location, SoundEvent.m_262824_(location));
    }
}

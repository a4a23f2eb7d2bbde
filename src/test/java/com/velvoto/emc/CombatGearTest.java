/*
 * Checks the combat items: casters that spend EMC, the echobound sword and pickaxe, a resonant
 * pickaxe and sword, armour set effects, and the cursed igniter. One static listener fills a
 * damage log, HITS, shared by every test. start clears that log and resets the player's EMC data,
 * position, health and held item. zombieAt spawns targets and tags them as dummies when their hits
 * should be logged. Dummies take almost no damage, so one target can absorb many hits, and tests
 * read damage from HITS instead of from health.
 */
package com.velvoto.emc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import com.velvoto.emc.capability.PlayerEMCCapability;
import com.velvoto.emc.common.ArcaneWeaponProfile;
import com.velvoto.emc.common.WirelessCoreTier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.projectile.Snowball;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.registries.RegistryObject;
import net.minecraftforge.standin.Launcher;
import net.minecraftforge.standin.PlayerSession;
import org.junit.jupiter.api.Test;

class CombatGearTest {
    /** Damage the dummies take, kept to a sliver so that they live through every hit. */
    private static final List<Float> HITS = new ArrayList<>();

    static {
        // Registered once when the class loads. LOWEST priority means the logged amount comes
        // after earlier listeners have changed it. Only entities tagged dummy are logged and cut
        // to 0.001.
        MinecraftForge.EVENT_BUS.addListener(EventPriority.LOWEST, false, LivingHurtEvent.class, event -> {
            if (event.getEntity().m_19880_().contains("dummy")) {
                HITS.add(event.getAmount());
                event.setAmount(0.001F);
            }
        });
    }

    private static PlayerSession start(long emc, RegistryObject<Item> held) {
        PlayerSession session = Launcher.start();
        ServerPlayer player = session.player();
        // Loading the NBT of a new PlayerEMC wipes what an earlier test left in the capability
        // before the balance is set.
        player.getCapability(PlayerEMCCapability.PLAYER_EMC_CAP).ifPresent(data -> data.loadNBT(new PlayerEMC().saveNBT()));
        player.getCapability(PlayerEMCCapability.PLAYER_EMC_CAP).ifPresent(data -> data.setEmc(emc));
        player.m_7678_(0.0, 0.0, 0.0, 0.0F, 0.0F);
        player.m_21153_(20.0F);
        player.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(held.get()));
        HITS.clear();
        return session;
    }

    private static Zombie zombieAt(PlayerSession session, double z, boolean dummy) {
        Zombie zombie = EntityType.f_20501_.m_20615_(session.server().m_129783_());
        // Spawns at x 0, y 0 and the given z, on the same level as the player at the origin.
        zombie.m_6034_(0.0, 0.0, z);
        if (dummy) {
            zombie.m_20049_("dummy");
        }
        session.server().m_129783_().m_7967_(zombie);
        return zombie;
    }

    private static long emc(ServerPlayer player) {
        return EmcAccountUtil.get(player);
    }

    @Test
    void frostboltWandPaysAndItsSnowballFreezesWhatItHitsAndNoEmcMeansNoShot() {
        PlayerSession session = start(1000L, VelvotoEMC.FROSTBOLT_WAND);
        Zombie target = zombieAt(session, 6.0, false);
        session.useItem(InteractionHand.MAIN_HAND);
        // One cast costs 64: 1000 - 64 = 936. The same 64 appears in the refusal message below.
        assertEquals(936L, emc(session.player()));
        session.tick(10);
        // This zombie is not a dummy, so it takes real damage and its health falls below 20.
        assertTrue(target.m_21223_() < 20.0F);
        assertTrue(target.m_21023_(MobEffects.f_19597_));
        session.stop();

        session = start(0L, VelvotoEMC.FROSTBOLT_WAND);
        session.useItem(InteractionHand.MAIN_HAND);
        assertTrue(session.newMessages().get(0).contains("Need §e64 EMC"));
        // No snowball within 16 blocks of the player's box shows that the refused cast fired
        // nothing.
        assertTrue(session.server().m_129783_().m_6443_(Snowball.class, session.player().m_20191_().m_82400_(16), e -> true).isEmpty());
        session.stop();
    }

    @Test
    void everyArcaneWeaponPaysItsCoreICostWhenItCasts() {
        // Eleven weapons, each in a fresh session with 1 000 000 EMC and a dummy four blocks
        // ahead.
        for (RegistryObject<Item> weapon : List.of(VelvotoEMC.DRAGONFIRE_SCEPTER, VelvotoEMC.INFERNO_ROD, VelvotoEMC.GHASTFIRE_STAFF,
                VelvotoEMC.WITHER_SCEPTER, VelvotoEMC.SHULKER_SEEKER, VelvotoEMC.EVOKER_FANG_STAFF, VelvotoEMC.STORMCALLER,
                VelvotoEMC.FROSTBOLT_WAND, VelvotoEMC.WEBCASTER, VelvotoEMC.RESONANT_ECHO, VelvotoEMC.GUARDIAN_LENS)) {
            PlayerSession session = start(1_000_000L, weapon);
            zombieAt(session, 4.0, true);
            // The item's kind is mapped to the profile's Kind by constant name, so both enums must
            // use the same names.
            ArcaneWeaponProfile.Kind kind = ArcaneWeaponProfile.Kind.valueOf(((ArcaneWeaponItem) weapon.get()).kind().name());
            // Holds use one tick past the charge time, for at least 11 ticks: a charge of 20 gives
            // 21 ticks, a charge of 5 gives 11.
            session.holdUse(InteractionHand.MAIN_HAND, Math.max(ArcaneWeaponProfile.chargeTicks(kind) + 1, 11));
            assertTrue(emc(session.player()) < 1_000_000L, weapon.getId().toString());
            if (kind != ArcaneWeaponProfile.Kind.GUARDIAN) {
                assertEquals(1_000_000L - ArcaneWeaponProfile.emcCost(kind, 1), emc(session.player()), weapon.getId().toString());
            }
            session.tick(10);
            if (kind == ArcaneWeaponProfile.Kind.WEB) {
                BlockPos web = new BlockPos(0, 0, 4);
                assertTrue(session.server().m_129783_().m_8055_(web).m_60713_(Blocks.f_50033_));
                session.tick(ArcaneWeaponProfile.webDurationTicks(1));
                assertTrue(session.server().m_129783_().m_8055_(web).m_60795_());
            } else {
                assertFalse(HITS.isEmpty(), weapon.getId().toString());
            }
            session.stop();
        }
    }

    @Test
    void aWebStillUpWhenTheServerStopsIsTakenDown() {
        PlayerSession session = start(1000L, VelvotoEMC.WEBCASTER);
        zombieAt(session, 4.0, true);
        session.holdUse(InteractionHand.MAIN_HAND, 11);
        session.tick(10);
        ServerLevel level = session.server().m_129783_();
        assertTrue(level.m_8055_(new BlockPos(0, 0, 4)).m_60713_(Blocks.f_50033_));
        // The level was taken before stop, so its block can still be read after the session ends.
        session.stop();
        assertTrue(level.m_8055_(new BlockPos(0, 0, 4)).m_60795_());
    }

    @Test
    void echoboundSwordEchoesLandOverTicksAndHeldUseFiresSonicBoom() {
        PlayerSession session = start(10_000L, VelvotoEMC.ECHOBOUND_SWORD);
        LivingEntity dummy = zombieAt(session, 2.0, true);
        session.attack(dummy);
        int afterHit = HITS.size();
        // Hits logged after the single attack come from echoes landing during the next 40 ticks.
        // Holding use for 20 ticks then costs exactly 4 096 EMC.
        session.tick(40);
        assertTrue(HITS.size() > afterHit);
        session.holdUse(InteractionHand.MAIN_HAND, 20);
        assertEquals(10_000L - 4_096L, emc(session.player()));
        session.stop();
    }

    @Test
    void echoboundPickaxeMinesAtOnceAndItsSlamHurtsAroundTheAimedPoint() {
        PlayerSession session = start(0L, VelvotoEMC.ECHOBOUND_PICKAXE);
        ItemStack pickaxe = session.player().m_21205_();
        // A destroy speed of 4096 lets the block break at once.
        assertEquals(4096.0F, pickaxe.m_41720_().m_8102_(pickaxe, Blocks.f_50069_.m_49966_()));
        zombieAt(session, 5.0, true);
        // Even with 0 EMC the slam runs: one hit of 100 on the dummy five blocks away, and the
        // pickaxe goes on cooldown.
        session.holdUse(InteractionHand.MAIN_HAND, EchoboundPickaxeItem.SLAM_DURATION_TICKS + 1);
        assertEquals(List.of(100.0F), HITS);
        assertTrue(session.player().m_36335_().m_41519_(pickaxe.m_41720_()));
        session.stop();
    }

    @Test
    void aVerdantResonantPickaxeGetsObsidianFromTheBlockItBreaks() {
        PlayerSession session = start(0L, VelvotoEMC.VERDANT_RESONANT_PICKAXE);
        ServerLevel level = session.server().m_129783_();
        level.m_46597_(new BlockPos(0, 0, 2), Blocks.f_50080_.m_49966_());
        session.breakBlock(new BlockPos(0, 0, 2));
        // Looks for the expected drop within three blocks of the origin in each direction.
        assertTrue(level.m_45976_(ItemEntity.class, new AABB(-3, -3, -3, 3, 3, 3)).stream().anyMatch(drop -> drop.m_32055_().m_150930_(Items.f_41999_)));
        session.stop();
    }

    @Test
    void infernalResonantSwordDealsItsBonusOnEveryFifthHit() {
        PlayerSession session = start(0L, VelvotoEMC.INFERNAL_RESONANT_SWORD);
        LivingEntity dummy = zombieAt(session, 1.0, true);
        // 11 ticks pass between attacks. Each of the first four attacks adds one entry and the
        // fifth adds two, so the count goes 1, 2, 3, 4, 6, and the extra entry at index 5 is the
        // 5.0 bonus.
        for (int hit = 1; hit <= 5; hit++) {
            session.attack(dummy);
            session.tick(11);
            assertEquals(hit == 5 ? 6 : hit, HITS.size());
        }
        assertEquals(5.0F, HITS.get(5));
        session.stop();
    }

    @Test
    void fullResonantSetsCutDamageTakenAndTheEchoboundSetGrantsFlight() {
        PlayerSession session = start(0L, VelvotoEMC.AETHERIC_RESONANT_SWORD);
        ServerPlayer player = session.player();
        List<RegistryObject<Item>> aetheric = List.of(VelvotoEMC.AETHERIC_RESONANT_BOOTS, VelvotoEMC.AETHERIC_RESONANT_LEGGINGS,
                VelvotoEMC.AETHERIC_RESONANT_CHESTPLATE, VelvotoEMC.AETHERIC_RESONANT_HELMET);
        for (int i = 0; i < 4; i++) {
            // Armour list slots 0 to 3 take boots, leggings, chestplate and helmet, in that order.
            player.m_150109_().f_35975_.set(i, new ItemStack(aetheric.get(i).get()));
        }
        // 10 damage leaves 12 of 20 health, so the full set cut the hit by 20 % to 8.
        player.m_6469_(player.m_269291_().m_269425_(), 10.0F);
        assertEquals(12.0F, player.m_21223_(), 1.0E-4F);

        List<RegistryObject<Item>> echobound = List.of(VelvotoEMC.ECHOBOUND_BOOTS, VelvotoEMC.ECHOBOUND_LEGGINGS,
                VelvotoEMC.ECHOBOUND_CHESTPLATE, VelvotoEMC.ECHOBOUND_HELMET);
        // The flag starts false and must turn true one tick after the echobound set is put on.
        assertFalse(player.m_150110_().f_35936_);
        for (int i = 0; i < 4; i++) {
            player.m_150109_().f_35975_.set(i, new ItemStack(echobound.get(i).get()));
        }
        session.tick(1);
        assertTrue(player.m_150110_().f_35936_);
        session.stop();
    }

    @Test
    void aCoreTwoCursedIgniterHurtsACreatureByBothHalvesOfItsEight() {
        PlayerSession session = start(1024L, VelvotoEMC.CURSED_IGNITER);
        CoreTierData.set(session.player().m_21205_(), WirelessCoreTier.II);
        session.server().m_129783_().m_46597_(new BlockPos(3, 0, 0), Blocks.f_50069_.m_49966_());
        // Using the igniter on the stone's east face would light the cell at x 4, which has
        // nothing under it, so no fire appears and no EMC is taken.
        session.useItemOn(new BlockPos(3, 0, 0), Direction.EAST, InteractionHand.MAIN_HAND);
        assertTrue(session.server().m_129783_().m_8055_(new BlockPos(4, 0, 0)).m_60795_(), "fire with nothing to stand on is not lit");
        assertEquals(1024L, emc(session.player()));
        // Two logged hits of 4.0 add up to the Core II igniter's 8.
        session.interact(zombieAt(session, 2.0, true), InteractionHand.MAIN_HAND);
        assertEquals(List.of(4.0F, 4.0F), HITS);
        session.stop();
    }
}

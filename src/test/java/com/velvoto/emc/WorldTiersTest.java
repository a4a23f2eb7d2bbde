package com.velvoto.emc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;
import java.util.stream.StreamSupport;

import com.velvoto.emc.common.WorldProgressionObjective;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.level.ChunkEvent;
import net.minecraftforge.standin.Launcher;
import net.minecraftforge.standin.PlayerSession;
import org.junit.jupiter.api.Test;

/**
 * Each test starts its own session and must end with stop, so that the config file and the World
 * Tier state go back to their starting values.
 */
class WorldTiersTest {
    private static PlayerSession start(String config) throws Exception {
        // The config file is written before Launcher.start so the session starts with it;
        // createDirectories covers a missing config folder.
        Files.createDirectories(GameplayConfigManager.CONFIG_PATH.getParent());
        Files.writeString(GameplayConfigManager.CONFIG_PATH, config);
        PlayerSession session = Launcher.start();
        session.player().m_21153_(20.0F);
        // Resetting here means every test begins at World Tier 0, whatever an earlier session left
        // behind.
        session.command("velvoto_emc worldtier reset");
        return session;
    }

    private static void stop(PlayerSession session) throws Exception {
        session.player().m_21153_(20.0F);
        // This reset is a command, so the player must still be an operator when stop runs.
        session.command("velvoto_emc worldtier reset");
        session.stop();
        // Writing "{}" after stopping leaves an empty config object for the next test.
        Files.writeString(GameplayConfigManager.CONFIG_PATH, "{}");
    }

    private static <T extends Mob> T spawn(ServerLevel level, EntityType<T> type, double z) {
        T mob = type.m_20615_(level);
        mob.m_6034_(0.0, 0.0, z);
        level.m_7967_(mob);
        return mob;
    }

    private static void fill(ServerLevel level, Block block, int x0, int x1, int y0, int y1, int z0, int z1) {
        // Both corners are inclusive, so 0 to 15 covers 16 columns.
        for (BlockPos pos : BlockPos.m_121940_(new BlockPos(x0, y0, z0), new BlockPos(x1, y1, z1))) {
            level.m_7731_(pos, block.m_49966_(), 2);
        }
    }

    private static long count(ServerLevel level, Block block) {
        // Only blocks inside this single 16 by 16 column, from y -64 to 80, are counted.
        return StreamSupport.stream(BlockPos.m_121940_(new BlockPos(0, -64, 0), new BlockPos(15, 80, 15)).spliterator(), false)
                .filter(pos -> level.m_8055_(pos).m_60713_(block)).count();
    }

    @Test
    void playerKillsCompleteTheOverworldHuntAndRaiseTheWorldTier() throws Exception {
        // The hunt needs two kills in total: one zombie-family and one skeleton-family. The other
        // families need none, so the second credited kill completes it.
        PlayerSession session = start("{\"progression\":{\"world_tiers\":{\"overworld\":{\"total_kills\":2,\"zombie_family\":1,"
                + "\"skeleton_family\":1,\"spider_family\":0,\"creeper\":0,\"enderman\":0,\"witch\":0,\"illager\":0}}}}");
        ServerLevel overworld = session.server().m_129783_();
        // A mob that dies without the player attacking it must not be credited.
        Mob uncredited = spawn(overworld, EntityType.f_20501_, 2.0);
        uncredited.m_6074_();
        // This nether kill must not count toward the overworld hunt; the counts below stay at 1.
        Mob nether = spawn(session.server().m_129880_(Level.f_46429_), EntityType.f_20501_, 2.0);
        nether.m_21153_(1.0F);
        session.attack(nether);
        Mob zombie = spawn(overworld, EntityType.f_20501_, 2.0);
        session.attack(zombie);
        // The zombie dies 11 ticks after the player's attack and is still credited.
        session.tick(11);
        zombie.m_6074_();
        assertEquals(1L, ClientWorldProgress.current().count(WorldProgressionObjective.ZOMBIE_FAMILY));
        assertEquals(1L, ClientWorldProgress.current().count(WorldProgressionObjective.OVERWORLD_TOTAL));
        assertTrue(session.newMessages().contains("§6Velvoto EMC: §aObjective complete: §eZombie family§7."));

        // This mob is spawned before the tier rises, yet it reads 27 afterwards, so mobs already
        // in the world are boosted too.
        Mob bystander = spawn(overworld, EntityType.f_20501_, 4.0);
        Mob skeleton = spawn(overworld, EntityType.f_20524_, 2.0);
        skeleton.m_21153_(1.0F);
        session.attack(skeleton);
        assertEquals(1, ClientWorldProgress.current().worldTier());
        assertFalse(skeleton.m_6084_());
        assertEquals(27.0F, bystander.m_21233_(), 1.0E-4F);
        assertTrue(session.newMessages().contains("§4World Threat has risen to Tier I. §7Hostile creatures have grown stronger."));
        assertTrue(session.player().m_8960_().m_135996_(session.server().m_129889_().m_136041_(
                new ResourceLocation(VelvotoEMC.MODID, "world/overworld_proven"))).m_8193_());
        // At Tier I, a nether kill is credited to the magma cube objective.
        Mob cube = spawn(session.server().m_129880_(Level.f_46429_), EntityType.f_20468_, 2.0);
        cube.m_21153_(1.0F);
        session.attack(cube);
        assertEquals(1L, ClientWorldProgress.current().count(WorldProgressionObjective.MAGMA_CUBE));
        stop(session);
    }

    @Test
    void operatorsShowGrantAndResetTheWorldTierAndOthersOnlyShowIt() throws Exception {
        PlayerSession session = start("{}");
        List<String> shown = session.command("velvoto_emc worldtier show");
        // The default overworld total is 180.
        assertEquals(List.of("Velvoto EMC World Tier: 0 / 4", "Overworld Hunt | Contributors: 0 | Scale: x1.00",
                "[ ] Total Overworld hostiles: 0 / 180"), shown.subList(0, 3));
        // A leading slash is accepted as well.
        assertEquals(List.of("Granted Velvoto EMC World Tier 2."), session.command("/velvoto_emc worldtier grant 2"));
        assertEquals("End Conquest | Contributors: 0 | Scale: x1.00", session.command("velvoto_emc worldtier show").get(1));
        // Grant is capped at 4, and the argument parser rejects 5 with its own message.
        assertEquals(List.of("Integer must not be more than 4, found 5"), session.command("velvoto_emc worldtier grant 5"));
        session.command("velvoto_emc worldtier grant 4");
        assertEquals("All World Tier objectives are complete. Core IV is unlocked.", session.command("velvoto_emc worldtier show").get(1));
        assertEquals(List.of("Reset Velvoto EMC World Tier progress."), session.command("velvoto_emc worldtier reset"));
        assertEquals(0, WorldProgressionData.get(session.server()).snapshot().worldTier());

        // Without operator rights, grant reports an unknown command while show still works.
        session.server().m_6846_().deop(session.player().m_20148_());
        assertEquals(List.of("Unknown or incomplete command: velvoto_emc worldtier grant 2"), session.command("velvoto_emc worldtier grant 2"));
        assertEquals("Velvoto EMC World Tier: 0 / 4", session.command("velvoto_emc worldtier show").get(0));
        // Operator rights are restored so that the reset inside stop can run.
        session.server().m_6846_().op(session.player().m_20148_());
        stop(session);
    }

    @Test
    void hostilesJoiningAtATierAreStrongerBossesScaleAndArcaneMobsCast() throws Exception {
        // The array is indexed by tier 0 to 4: no arcane mobs at tiers 0 and 1, and every hostile
        // is arcane from tier 2 on.
        PlayerSession session = start("{\"world\":{\"mob_threat_scaling\":{\"arcane_mob_chance_by_tier\":[0,0,1,1,1]}}}");
        ServerLevel overworld = session.server().m_129783_();
        assertEquals(20.0F, spawn(overworld, EntityType.f_20501_, 3.0).m_21233_());
        session.command("velvoto_emc worldtier grant 1");
        Mob zombie = spawn(overworld, EntityType.f_20501_, 3.0);
        assertEquals(27.0F, zombie.m_21233_(), 1.0E-4F);
        assertEquals(27.0F, zombie.m_21223_(), 1.0E-4F);
        assertEquals(4, zombie.m_21230_());
        zombie.m_7327_(session.player());
        // One hit at Tier I: 20 - 3 * 1.2 = 16.4.
        assertEquals(20.0F - 3.0F * 1.2F, session.player().m_21223_(), 1.0E-4F);
        assertEquals(600.0F, spawn(overworld, EntityType.f_217015_, 30.0).m_21233_());

        session.command("velvoto_emc worldtier grant 2");
        Mob caster = spawn(overworld, EntityType.f_20501_, 6.0);
        assertEquals(0.05, caster.m_21133_(Attributes.f_22278_), 1.0E-9);
        assertTrue(List.of(VelvotoEMC.WEBCASTER.get(), VelvotoEMC.FROSTBOLT_WAND.get(), VelvotoEMC.SHULKER_SEEKER.get())
                .contains(caster.m_21205_().m_41720_()));
        caster.m_6710_(session.player());
        // The loop ends at the first of either effect, or after 170 ticks, which gives the caster
        // time to cast.
        for (int tick = 0; tick < 170 && !session.player().m_21023_(MobEffects.f_19597_) && !session.player().m_21023_(MobEffects.f_19620_); tick++) {
            session.tick(1);
        }
        assertTrue(session.player().m_21023_(MobEffects.f_19597_) || session.player().m_21023_(MobEffects.f_19620_));
        stop(session);
    }

    @Test
    void freshMobsGetTheTiersWeaponsArmourAndEnchantments() throws Exception {
        PlayerSession session = start("{}");
        ServerLevel overworld = session.server().m_129783_();
        assertTrue(spawn(overworld, EntityType.f_20501_, 2.0).m_6844_(EquipmentSlot.HEAD).m_41619_());
        session.command("velvoto_emc worldtier grant 4");
        List<Mob> mobs = new ArrayList<>();
        // Gear is random, so 40 of each type makes each anyMatch below very likely to find a hit.
        for (int i = 0; i < 40; i++) {
            mobs.add(spawn(overworld, EntityType.f_20524_, 2.0));
            mobs.add(spawn(overworld, EntityType.f_20511_, 2.0));
        }
        assertTrue(mobs.stream().anyMatch(mob -> mob.m_6095_() == EntityType.f_20524_ && mob.m_21205_().m_41720_() == Items.f_42411_));
        assertTrue(mobs.stream().anyMatch(mob -> !mob.m_6844_(EquipmentSlot.CHEST).m_41619_()));
        assertTrue(mobs.stream().anyMatch(mob -> mob.m_6095_() == EntityType.f_20511_ && !mob.m_21205_().m_41619_()));
        assertTrue(mobs.stream().flatMap(mob -> Stream.of(EquipmentSlot.values()).map(mob::m_6844_))
                .anyMatch(stack -> !EnchantmentHelper.m_44831_(stack).isEmpty()));
        assertTrue(spawn(overworld, EntityType.f_20566_, 2.0).m_21205_().m_41619_());
        stop(session);
    }

    @Test
    void unlockedTiersGrowTheirOreOncePerChunkInTheRightStone() throws Exception {
        PlayerSession session = start("{}");
        ServerLevel overworld = session.server().m_129783_();
        // Deepslate sits below y 0 and stone from 0 to 72, so ore can grow in either variant; both
        // variants are summed.
        fill(overworld, Blocks.f_152550_, 0, 15, -56, -1, 0, 15);
        fill(overworld, Blocks.f_50069_, 0, 15, 0, 72, 0, 15);
        // One tick passes at tier 0 before the grant.
        session.tick(1);
        session.command("velvoto_emc worldtier grant 1");
        session.tick(200);
        long verdant = count(overworld, VelvotoEMC.VERDANT_RESONANT_ORE.get()) + count(overworld, VelvotoEMC.DEEPSLATE_VERDANT_RESONANT_ORE.get());
        assertTrue(verdant >= 1 && verdant <= 4, "verdant " + verdant);
        session.command("velvoto_emc worldtier grant 4");
        session.tick(200);
        // The jump to tier 4 adds no more verdant ore, because that tier already grew here, but
        // echoing ore appears; infernal ore never grows in this stone.
        assertEquals(verdant, count(overworld, VelvotoEMC.VERDANT_RESONANT_ORE.get()) + count(overworld, VelvotoEMC.DEEPSLATE_VERDANT_RESONANT_ORE.get()));
        assertTrue(count(overworld, VelvotoEMC.ECHOING_RESONANT_ORE.get()) >= 1);
        assertEquals(0, count(overworld, VelvotoEMC.INFERNAL_RESONANT_ORE.get()));
        stop(session);
    }

    @Test
    void spiresRiseByRegionAndPayNearbyPlayersUntilSpentThenSiphon() throws Exception {
        // All four tiers get a 4096 reserve and a 100-tick recharge.
        PlayerSession session = start("{\"world\":{\"aura_nodes\":{\"reserve\":[4096,4096,4096,4096],\"recharge_ticks\":[100,100,100,100]}}}");
        ServerLevel overworld = session.server().m_129783_();
        fill(overworld, Blocks.f_50069_, 210, 390, 63, 63, 210, 390);
        session.player().m_6021_(300.0, 64.0, 300.0);
        session.tick(300);
        // The floor is at y 63, and the spire is searched for two blocks above it.
        BlockPos node = StreamSupport.stream(BlockPos.m_121940_(new BlockPos(210, 65, 210), new BlockPos(390, 65, 390)).spliterator(), false)
                .filter(pos -> overworld.m_8055_(pos).m_60713_(VelvotoEMC.RESONANCE_SPIRE.get())).findFirst().orElseThrow();
        assertEquals(1, overworld.m_8055_(node).m_61143_(AuraNodeBlock.TIER));
        session.player().m_6021_(node.m_123341_() + 1.5, node.m_123342_(), node.m_123343_() + 0.5);
        session.useItemOn(node, Direction.UP, InteractionHand.MAIN_HAND);
        // Before Tier I, using the spire only reports that it is locked.
        assertEquals(List.of("§8Resonance Spire I — Locked until World Tier I."), session.newMessages());

        session.command("velvoto_emc worldtier grant 1");
        long before = EmcAccountUtil.get(session.player());
        session.tick(20);
        assertTrue(overworld.m_8055_(node).m_61143_(AuraNodeBlock.ACTIVE));
        session.tick(20);
        // Within 40 ticks the whole 4096 reserve is paid to the nearby player, and the spire goes
        // inactive.
        assertEquals(before + 4096L, EmcAccountUtil.get(session.player()));
        assertFalse(overworld.m_8055_(node).m_61143_(AuraNodeBlock.ACTIVE));
        session.tick(40);
        // Once the spire is spent, it hurts the nearby player instead.
        assertTrue(session.player().m_21223_() < 20.0F);
        session.tick(80);
        // 120 ticks after the spire was spent, which is more than the 100-tick recharge, it is
        // active again.
        assertTrue(overworld.m_8055_(node).m_61143_(AuraNodeBlock.ACTIVE));
        stop(session);
    }

    @Test
    void aDeclaredAncientCityGetsItsTierFourSpireOnceWhenItsChunkLoads() throws Exception {
        // A chance of 1.0 makes the declared city always receive its spire.
        PlayerSession session = start("{\"world\":{\"aura_nodes\":{\"ancient_city_spawn_chance\":1.0}}}");
        ServerLevel overworld = session.server().m_129783_();
        session.command("velvoto_emc worldtier grant 4");
        fill(overworld, Blocks.f_50069_, 1078, 1338, 63, 63, 1078, 1338);
        overworld.declareStructure(new ResourceLocation("ancient_city"), new BlockPos(1208, -40, 1208));
        session.player().m_6021_(1208.5, 64.0, 1208.5);
        Iterable<BlockPos> nodeLayer = BlockPos.m_121940_(new BlockPos(1078, 85, 1078), new BlockPos(1338, 85, 1338));
        // The loop polls in steps of 20 ticks, for up to 600 ticks.
        for (int tick = 0; tick < 600 && spires(overworld, nodeLayer) == 0; tick += 20) {
            session.tick(20);
        }
        assertEquals(1, spires(overworld, nodeLayer));
        // 1208 / 16 = 75, so this re-posts the load of the city's chunk; it must not add a second
        // spire.
        MinecraftForge.EVENT_BUS.post(new ChunkEvent.Load(overworld, overworld.m_7726_().m_7131_(75, 75)));
        session.tick(300);
        assertEquals(1, spires(overworld, nodeLayer));
        stop(session);
    }

    private static long spires(ServerLevel level, Iterable<BlockPos> layer) {
        return StreamSupport.stream(layer.spliterator(), false).map(level::m_8055_)
                .filter(state -> state.m_60713_(VelvotoEMC.RESONANCE_SPIRE.get()) && state.m_61143_(AuraNodeBlock.TIER) == 4).count();
    }

    @Test
    void aTierFourStormcallerCallsLightningOnThePlayerInRainOnly() throws Exception {
        PlayerSession session = start("{\"world\":{\"mob_threat_scaling\":{\"arcane_mob_chance_by_tier\":[0,0,1,1,1]}}}");
        ServerLevel overworld = session.server().m_129783_();
        session.command("velvoto_emc worldtier grant 4");
        session.player().m_6021_(0.5, 0.0, 0.5);
        Mob caster = spawn(overworld, EntityType.f_20501_, 6.0);
        // The caster's weapon is random, so mobs are respawned, up to 200 times, until one holds
        // the stormcaller.
        for (int i = 0; i < 200 && caster.m_21205_().m_41720_() != VelvotoEMC.STORMCALLER.get(); i++) {
            caster.m_146870_();
            caster = spawn(overworld, EntityType.f_20501_, 6.0);
        }
        caster.m_6710_(session.player());
        // In clear weather, 170 ticks pass without the player taking damage.
        session.tick(170);
        assertEquals(20.0F, session.player().m_21223_());
        overworld.m_8606_(0, 6000, true, false);
        session.tick(3);
        assertTrue(session.player().m_21223_() < 20.0F);
        // The weather is set back before stopping.
        overworld.m_8606_(12000, 0, false, false);
        stop(session);
    }
}

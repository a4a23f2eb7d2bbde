package com.velvoto.emc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;

import com.velvoto.emc.client.EchoboundDragonRenderer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.boss.enderdragon.EndCrystal;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Blaze;
import net.minecraft.world.entity.monster.Shulker;
import net.minecraft.world.entity.projectile.SmallFireball;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.fml.loading.FMLPaths;
import net.minecraftforge.registries.RegistryObject;
import net.minecraftforge.standin.Launcher;
import net.minecraftforge.standin.PlayerSession;
import org.joml.Vector3f;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

class BossesTest {
    private PlayerSession session;

    /** Tier 0, no arenas yet, a sturdy, hard-hitting player in the dimension. */
    private void start(ResourceKey<Level> dimension) throws Exception {
        for (String data : List.of("boss_arena_registry", "last_echo_citadel")) {
            Files.deleteIfExists(FMLPaths.GAMEDIR.get().resolve("world/data/velvoto_emc_" + data + ".dat"));
        }
        session = Launcher.start();
        session.command("velvoto_emc worldtier reset");
        ServerPlayer player = session.player();
        player.m_21051_(Attributes.f_22276_).m_22100_(1024.0);
        player.m_21153_(1024.0F);
        player.m_21051_(Attributes.f_22281_).m_22100_(2000.0);
        teleport(dimension);
    }

    @AfterEach
    void stop() {
        session.command("velvoto_emc worldtier reset");
        hold(null);
        session.stop();
    }

    private void tier(int tier) {
        session.command("velvoto_emc worldtier grant " + tier);
    }

    private void teleport(ResourceKey<Level> dimension) {
        session.player().m_8999_(session.server().m_129880_(dimension), 0.5, 64.0, 0.5, 0.0F, 0.0F);
    }

    private ServerLevel level() {
        return session.player().m_284548_();
    }

    private void hold(RegistryObject<Item> eye) {
        session.player().m_8061_(EquipmentSlot.MAINHAND, eye == null ? ItemStack.f_41583_ : new ItemStack(eye.get(), 2));
    }

    private List<String> use() {
        session.useItem(InteractionHand.MAIN_HAND);
        return session.newMessages();
    }

    private List<String> useOn(BlockPos pos) {
        session.useItemOn(pos, Direction.UP, InteractionHand.MAIN_HAND);
        return session.newMessages();
    }

    private boolean isAltar(BlockPos pos) {
        return level().m_8055_(pos).m_60713_(VelvotoEMC.INFERNAL_ALTAR.get());
    }

    private void walk(BlockPos pos) {
        session.player().m_6021_(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5);
    }

    private <T extends Entity> List<T> near(Class<T> type) {
        return level().m_6443_(type, session.player().m_20191_().m_82400_(120.0), Entity::m_6084_);
    }

    private long dropped(Item item) {
        return near(ItemEntity.class).stream().filter(drop -> drop.m_32055_().m_150930_(item)).mapToLong(drop -> drop.m_32055_().m_41613_()).sum();
    }

    @Test
    void crucibleEyeFindsItsArenaAndSummonsTheCrucibleWhichFightsThereAndDropsLoot() throws Exception {
        start(Level.f_46429_);
        level().declareStructure(new ResourceLocation("fortress"), new BlockPos(200, 60, 0));
        hold(VelvotoEMC.EYE_OF_THE_CRUCIBLE);
        BlockPos center = new BlockPos(256, 68, 0), altar = center.m_6630_(2);
        assertEquals(List.of("The Eye of the Crucible points toward the Infernal Crucible (256 blocks away)."), use());
        assertFalse(isAltar(altar));
        tier(1);
        session.tick(30);
        use();
        assertTrue(isAltar(altar));

        walk(center.m_7918_(0, 1, 4));
        assertEquals(List.of("The crucible rejects the eye. Missing: Total Nether hostiles (0/180)."), useOn(altar));
        tier(2);
        assertEquals(List.of("The crucible begins drawing heat from the arena..."), useOn(altar));
        assertEquals(List.of("The altar is already channeling or the boss is present."), useOn(altar));
        assertFalse(session.breakBlock(altar));
        session.tick(80);
        InfernalCrucibleEntity boss = near(InfernalCrucibleEntity.class).get(0);
        // Vanilla caps max health at 1024.
        assertEquals(1800.0, boss.m_21051_(Attributes.f_22276_).m_22115_());
        boss.m_6021_(400.0, 73.0, 0.0);
        session.tick(1);
        assertEquals(256.5, boss.m_20185_());
        session.tick(75);
        assertTrue(session.player().m_21223_() < 1024.0F || near(Blaze.class).size() > 1
                || !near(SmallFireball.class).isEmpty());

        walk(center.m_7918_(0, 1, 40));
        session.attack(boss);
        assertEquals(1024.0F, boss.m_21223_());
        walk(center.m_7918_(0, 1, 4));
        session.attack(boss);
        session.tick(20);
        assertTrue(boss.m_213877_());
        assertEquals(1, dropped(Items.f_42686_));
        assertTrue(dropped(Items.f_42585_) >= 8);
    }

    @ParameterizedTest
    @ValueSource(booleans = {true, false})
    void aethericAndDeepboundEyesRaiseArenasByTheirLandmarksAndSummonBossesWithOwnSkills(boolean end) throws Exception {
        start(end ? Level.f_46430_ : Level.f_46428_);
        level().declareStructure(new ResourceLocation(end ? "end_city" : "ancient_city"), new BlockPos(0, 60, 200));
        hold(end ? VelvotoEMC.AETHERIC_BULWARK_EYE : VelvotoEMC.DEEPBOUND_EYE);
        String boss = end ? "Aetheric Bulwark" : "Deepbound Warden";
        assertEquals(List.of("The eye remains dormant. Missing: " + (end ? "Enderman in The End (0/50)." : "Guardian (0/40).")), use());
        tier(4);
        assertEquals(List.of("The eye points toward the " + boss + " Arena (200 blocks away)."), use());
        walk(new BlockPos(0, 64, 150));
        session.tick(30);
        assertTrue(use().get(0).startsWith("The " + boss.split(" ")[0] + " arena has formed."));
        BlockPos center = new BlockPos(48, end ? 60 : 62, 200);
        BlockPos altar = end ? center.m_6630_(2) : center.m_7494_();
        walk(center.m_7918_(0, 1, 5));
        assertTrue(useOn(altar).get(0).startsWith("The altar begins to " + (end ? "condense aetheric" : "gather deepbound")));
        assertTrue(end || !session.breakBlock(altar));
        session.tick(81);
        Mob bossMob = near(Mob.class).get(0);
        assertEquals(end, bossMob instanceof AethericBulwarkEntity);
        if (end) {
            session.tick(80);
            assertTrue(session.player().m_21023_(MobEffects.f_19620_) || near(Shulker.class).size() > 1
                    || session.player().m_20186_() > center.m_123342_() + 2);
        } else {
            assertEquals(List.of("The Deepbound Warden has detected you!"), session.newMessages());
            session.tick(121);
            assertTrue(session.newMessages().stream().anyMatch(message -> message.startsWith("The Warden ")));
        }
        session.attack(bossMob);
        session.tick(20);
        assertTrue(bossMob.m_213877_());
    }

    @Test
    void atTierFourTheCitadelIsBuiltNearbyAndTheEyeSummonsTheCrystalShieldedDragon() throws Exception {
        start(Level.f_46428_);
        hold(VelvotoEMC.EYE_OF_THE_LAST_ECHO);
        assertEquals(List.of("The Eye of the Last Echo stays dark until World Tier IV."), use());
        tier(4);
        assertEquals(List.of("The Eye of the Last Echo only responds in The End."), use());
        LastEchoCitadelData data = LastEchoCitadelData.get(session.server());
        teleport(Level.f_46430_);
        assertEquals(List.of("The Eye of the Last Echo points toward the Citadel of the Last Echo (6328 blocks away)."), use());
        session.tick(100);
        walk(data.center().m_7918_(100, 1, 0));
        session.tick(2);
        assertTrue(data.buildCursor() > 0 && data.buildCursor() <= 64 && !data.built());

        walk(new BlockPos(0, 100, 0));
        assertEquals(List.of("Placed the Last Echo Citadel at 0, 100, 80."), session.command("velvoto_emc arena citadel place"));
        BlockPos center = new BlockPos(0, 100, 80);
        walk(center.m_6630_(4));
        assertFalse(session.breakBlock(center.m_6630_(1)));
        assertEquals(List.of("The Last Echo answers: the Echobound Dragon is being summoned."), useOn(center.m_6630_(3)));
        session.tick(81);
        EchoboundDragonEntity dragon = near(EchoboundDragonEntity.class).get(0);
        assertEquals(8, near(EndCrystal.class).size());
        session.attack(dragon);
        assertEquals(List.of("Echobound Dragon — 4000 / 4000 HP"), session.renderHud().strings);
        for (int hits = 0; dragon.m_6084_() && hits < 10; hits++) {
            near(EndCrystal.class).forEach(session::attack);
            session.tick(1);
            session.attack(dragon);
            session.tick(10);
        }
        assertTrue(dragon.m_21224_() && data.bossActive());
        assertTrue(session.renderHud().strings.isEmpty());
        session.tick(240);
        assertTrue(dragon.m_213877_() && data.defeated() && !data.bossActive());
        assertEquals(1, dropped(VelvotoEMC.HEART_OF_THE_LAST_ECHO.get()));
        long scales = dropped(VelvotoEMC.ECHOBOUND_DRAGON_SCALE.get());
        assertTrue(scales >= 6 && scales <= 10);
    }

    @Test
    void unlockedArenasAreBuiltAsPlayersComeNearAndAltarsCannotBeBroken() throws Exception {
        start(Level.f_46429_);
        level().declareStructure(new ResourceLocation("fortress"), BlockPos.f_121853_);
        List<BlockPos> arenas = BossArenaRegistryData.get(session.server()).positions(BossArenaRegistryData.Kind.INFERNAL);
        session.tick(120);
        assertTrue(arenas.isEmpty());
        tier(1);
        session.tick(300);
        BlockPos center = new BlockPos(56, 64, 0);
        assertEquals(List.of(center), arenas);
        assertFalse(session.breakBlock(center.m_6630_(2)));
        assertTrue(session.breakBlock(center.m_6630_(1)));
    }

    @Test
    void arenaCommandsPlaceAndSummonInTheirDimensionAndRefuseElsewhere() throws Exception {
        start(Level.f_46428_);
        assertEquals(List.of("Infernal Crucible arena requires the Nether."), session.command("velvoto_emc arena crucible place"));
        String citadel = "velvoto_emc arena citadel place";
        assertEquals(List.of("The Last Echo Citadel requires The End."), session.command(citadel));
        Object[][] arenas = {{Level.f_46428_, "deepbound", "Deepbound Warden arena", 48, "Deepbound Warden at 0, 64, 0."},
                {Level.f_46429_, "crucible", "Infernal Crucible arena", 56, "The Infernal Crucible at 0, 64, 0."},
                {Level.f_46430_, "bulwark", "Aetheric Bulwark arena", 48, "Aetheric Bulwark at 0, 64, 0."},
                {Level.f_46430_, "citadel", "the Last Echo Citadel", 80, "the Echobound Dragon at 0, 64, 80."}};
        for (Object[] arena : arenas) {
            teleport((ResourceKey<Level>) arena[0]);
            assertEquals(List.of("Placed " + arena[2] + " at 0, 64, " + arena[3] + "."), session.command("velvoto_emc arena " + arena[1] + " place"));
            assertFalse(level().m_8055_(new BlockPos(0, 63, (int) arena[3])).m_60795_());
            assertEquals(List.of("Summoned " + arena[4]), session.command("velvoto_emc arena " + arena[1] + " summon"));
        }
        session.server().m_6846_().deop(session.player().m_20148_());
        assertEquals(List.of("Unknown or incomplete command: " + citadel), session.command(citadel));
        session.server().m_6846_().op(session.player().m_20148_());
    }

    @Test
    void theModDrawsTheFourBossBarsAndTheSlamShakesTheCamera() throws Exception {
        start(Level.f_46428_);
        List<Mob> bosses = Stream.of(VelvotoEMC.INFERNAL_CRUCIBLE, VelvotoEMC.AETHERIC_BULWARK, VelvotoEMC.DEEPBOUND_WARDEN, VelvotoEMC.ECHOBOUND_DRAGON)
                .map(type -> (Mob) type.get().m_20615_(level())).toList();
        bosses.forEach(level()::m_7967_);
        session.tick(1);
        assertEquals(List.of("The Infernal Crucible", "Aetheric Bulwark", "Deepbound Warden", "Echobound Dragon — 4000 / 4000 HP"),
                session.renderHud().strings);
        assertEquals("[velvoto_emc:textures/gui/echobound_bossbar_protected.png]", session.renderHud().textures.toString());
        // The crystal beam, drawn in the last frame as quads, runs from above the dragon to the nearest crystal's top.
        List<Vector3f> beam = Minecraft.m_91087_().m_91269_().m_110104_().buffers.get(RenderType.m_110502_()).vertices;
        EndCrystal crystal = near(EndCrystal.class).stream().min(Comparator.comparingDouble(bosses.get(3)::m_20280_)).orElseThrow();
        Vec3 top = crystal.m_20182_().m_82520_(0.0, 1.0, 0.0).m_82546_(session.player().m_146892_());
        assertEquals(8, beam.size());
        assertEquals(0.0F, new Vector3f(beam.get(1)).add(beam.get(2)).add(beam.get(3)).div(3.0F).distance((float) top.f_82479_, (float) top.f_82480_, (float) top.f_82481_), 0.01F);
        near(EndCrystal.class).forEach(session::attack);
        session.tick(1);
        assertEquals("[velvoto_emc:textures/gui/echobound_bossbar_vulnerable.png]", session.renderHud().textures.toString());
        assertInstanceOf(EchoboundDragonRenderer.class, Minecraft.m_91087_().m_91290_().m_114382_(bosses.get(3)));

        walk(BlockPos.f_121853_);
        level().m_7605_(bosses.get(3), (byte) 61);
        float[] angles = session.cameraAngles();
        assertNotEquals(0.0F, Math.abs(angles[0]) + Math.abs(angles[1]) + Math.abs(angles[2]));
        walk(new BlockPos(0, 64, 400));
        session.tick(1);
        assertTrue(session.renderHud().strings.isEmpty());
    }
}

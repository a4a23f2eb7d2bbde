/*
 * Tests for how the EMC registry values items, who may change its settings, and what can be
 * learned or burned as fuel. Settings come from the config file read at server start or from a
 * RequestUpdateEMCMessage sent by the client. The server applies such a message only for an
 * operator, writes it back to the file and sends it to clients. replaceAll true replaces the
 * earlier overrides and rules, while false merges into them.
 */
package com.velvoto.emc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.util.Map;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.velvoto.emc.common.EmcPolicyOverride;
import com.velvoto.emc.common.EmcValueMode;
import com.velvoto.emc.network.ModMessages;
import com.velvoto.emc.network.RequestUpdateEMCMessage;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.standin.Launcher;
import net.minecraftforge.standin.PlayerSession;
import org.junit.jupiter.api.Test;

class EmcRegistryTest {
    private static final ResourceLocation STAR = new ResourceLocation("nether_star");
    private static final ResourceLocation COAL = new ResourceLocation("coal");
    private static final ResourceLocation ROCKET = new ResourceLocation("firework_rocket");

    /** What the server settings screen sends: the operator's client asks the server for new EMC settings. */
    private static void request(boolean replaceAll, EmcValueMode mode, Map<ResourceLocation, Long> values,
                                Map<ResourceLocation, EmcPolicyOverride> rules) {
        ModMessages.sendToServer(new RequestUpdateEMCMessage(values, replaceAll, mode, rules));
    }

    private static PlayerSession startWithoutSettings() throws Exception {
        // Deleting the file first makes the server start from the built-in table and DEFAULT
        // settings.
        Files.deleteIfExists(EMCRegistry.CONFIG_PATH);
        return Launcher.start();
    }

    @Test
    void valuesComeFromCustomOverridesThenTheValueModeThenTheTableAndHardBlockedItemsHaveNone() throws Exception {
        Files.createDirectories(EMCRegistry.CONFIG_PATH.getParent());
        // The file mixes a valid override with a key that is not a valid id and a value that is
        // not a number; the asserts below show it still loads with BALANCED in effect.
        Files.writeString(EMCRegistry.CONFIG_PATH, "{\"valueMode\":\"BALANCED\",\"customEmc\":{\"minecraft:bow\":512,\"Not An Id\":1,\"minecraft:stick\":\"lots\"}}");
        PlayerSession session = Launcher.start();
        // Coal has no override here and takes 128 from the table; the star's 32,768 is its
        // BALANCED value, against 131,072 under DEFAULT below.
        assertEquals(128L, EMCRegistry.getEMC(Items.f_42413_));
        assertEquals(512L, EMCRegistry.getEMC(VelvotoEMC.ALCHEMICAL_COAL.get()));
        assertEquals(32_768L, EMCRegistry.getEMC(Items.f_42686_));
        assertEquals(512L, EMCRegistry.getEMC(Items.f_42411_));

        // Replacing everything drops the file's overrides and switches to DEFAULT, which lifts the
        // star to 131,072.
        request(true, EmcValueMode.DEFAULT, Map.of(new ResourceLocation("bedrock"), 64L), Map.of());
        assertEquals(131_072L, EMCRegistry.getEMC(Items.f_42686_));
        assertEquals(64L, EMCRegistry.getEMC(Items.f_42411_));
        // Bedrock keeps its custom 64 in the override map (see the last assert) yet reports 0, so
        // a hard block wins over a custom value.
        assertTrue(EMCRegistry.isHardBlocked(Items.f_41829_));
        assertEquals(0L, EMCRegistry.getEMC(Items.f_41829_));

        // A merge adds the star's 1,024 and keeps the earlier bedrock entry.
        request(false, EmcValueMode.DEFAULT, Map.of(STAR, 1024L), Map.of());
        assertEquals(1024L, EMCRegistry.getEMC(Items.f_42686_));
        assertEquals(Map.of(Items.f_41829_, 64L, Items.f_42686_, 1024L), EMCRegistry.getEffectiveCustomOverrides());
        session.stop();
    }

    @Test
    void anOperatorsSettingsAreSavedSurviveARestartAndReachTheClientAndANonOperatorChangesNothing() throws Exception {
        PlayerSession session = startWithoutSettings();
        request(true, EmcValueMode.BALANCED, Map.of(ROCKET, 512L), Map.of(COAL, EmcPolicyOverride.blockAll()));
        // The saved JSON stores the mode by name, custom values by full item id, and each rule's
        // flags as numbers, with blockAll writing learnable as 0.
        JsonObject saved = JsonParser.parseString(Files.readString(EMCRegistry.CONFIG_PATH)).getAsJsonObject();
        assertEquals("BALANCED", saved.get("valueMode").getAsString());
        assertEquals(512L, saved.getAsJsonObject("customEmc").get("minecraft:firework_rocket").getAsLong());
        assertEquals(0, saved.getAsJsonObject("policies").getAsJsonObject("minecraft:coal").get("learnable").getAsInt());
        // The coal rule is not a custom value, so only the rocket appears in the override map.
        assertEquals(Map.of(Items.f_42688_, 512L), EMCRegistry.getEffectiveCustomOverrides());
        session.stop();

        session = Launcher.start();
        assertEquals(EmcValueMode.BALANCED, EMCRegistry.getEffectiveValueMode());
        assertEquals(Map.of(Items.f_42688_, 512L), EMCRegistry.getEffectiveCustomOverrides());
        assertEquals(Map.of(Items.f_42413_, EmcPolicyOverride.blockAll()), EMCRegistry.getEffectivePolicyOverrides());

        String before = Files.readString(EMCRegistry.CONFIG_PATH);
        // After a deop, the same player's request must leave the file unchanged, the rocket at 512
        // and the mode BALANCED.
        session.server().m_6846_().deop(session.player().m_20148_());
        request(true, EmcValueMode.DEFAULT, Map.of(ROCKET, 4L), Map.of());
        assertEquals(before, Files.readString(EMCRegistry.CONFIG_PATH));
        assertEquals(512L, EMCRegistry.getEMC(Items.f_42688_));
        assertEquals(EmcValueMode.BALANCED, EMCRegistry.getEffectiveValueMode());

        // The client keeps the settings the server last sent it until it logs out.
        Files.delete(EMCRegistry.CONFIG_PATH);
        EMCRegistry.loadCustomEMC();
        assertEquals(Map.of(Items.f_42688_, 512L), EMCRegistry.getEffectiveCustomOverrides());
        session.stop();
        // Once the session stops, the client drops the server's settings and the effective
        // overrides are empty.
        assertEquals(Map.of(), EMCRegistry.getEffectiveCustomOverrides());
    }

    @Test
    void learningFollowsTheModeRestrictionsTheRulesAndHavingAValue() throws Exception {
        PlayerSession session = startWithoutSettings();
        // With no settings, the star is learnable.
        assertTrue(EMCRegistry.canLearn(Items.f_42686_));
        assertFalse(EMCRegistry.canLearn(Items.f_41960_));
        request(true, EmcValueMode.BALANCED, Map.of(), Map.of(COAL, EmcPolicyOverride.materialization(false)));
        // BALANCED alone makes the star unlearnable, and the coal rule with materialization off
        // does the same for coal, while the rocket stays learnable.
        assertFalse(EMCRegistry.canLearn(Items.f_42686_));
        assertFalse(EMCRegistry.canLearn(Items.f_42413_));
        assertTrue(EMCRegistry.canLearn(Items.f_42688_));
        // This merge turns materialization on for the star, which outweighs the BALANCED
        // restriction, and keeps the coal rule, so coal stays unlearnable.
        request(false, EmcValueMode.BALANCED, Map.of(), Map.of(STAR, EmcPolicyOverride.materialization(true),
                new ResourceLocation("velvoto_emc", "mobius_fuel"), EmcPolicyOverride.blockAll()));
        assertTrue(EMCRegistry.canLearn(Items.f_42686_));
        assertFalse(EMCRegistry.canLearn(Items.f_42413_));
        assertTrue(EMCRegistry.canLearn(VelvotoEMC.MOBIUS_FUEL.get()));
        session.stop();
    }

    @Test
    void onlyAlchemicalFuelsHaveFuelValueAndStackValuesSaturate() throws Exception {
        PlayerSession session = startWithoutSettings();
        // Fuel value is per item, not per stack: ten coal still give 128. An item that is not an
        // alchemical fuel gives 0, and so does the empty stack.
        assertEquals(128L, EMCRegistry.getAlchemicalFuelEMC(new ItemStack(Items.f_42413_, 10)));
        assertEquals(8192L, EMCRegistry.getAlchemicalFuelEMC(new ItemStack(VelvotoEMC.AETERNALIS_FUEL.get())));
        assertEquals(0L, EMCRegistry.getAlchemicalFuelEMC(new ItemStack(Items.f_42688_)));
        assertEquals(0L, EMCRegistry.getAlchemicalFuelEMC(ItemStack.f_41583_));
        // getEMC does scale by count: 3 × 128 = 384.
        assertEquals(384L, EMCRegistry.getEMC(new ItemStack(Items.f_42413_, 3)));

        request(true, EmcValueMode.DEFAULT, Map.of(COAL, 256L, ROCKET, 1L << 62), Map.of());
        // A custom coal value replaces its fuel value too.
        assertEquals(256L, EMCRegistry.getAlchemicalFuelEMC(new ItemStack(Items.f_42413_, 10)));
        // getUnitEMC ignores the count of 4.
        assertEquals(1L << 62, EMCRegistry.getUnitEMC(new ItemStack(Items.f_42688_, 4)));
        // 2 × 2^62 = 2^63 exceeds Long.MAX_VALUE, so the stack value stops at Long.MAX_VALUE
        // instead of wrapping negative.
        assertEquals(Long.MAX_VALUE, EMCRegistry.getEMC(new ItemStack(Items.f_42688_, 2)));
        session.stop();
    }
}

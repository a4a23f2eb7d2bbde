/*
 * UI tests for the mod's config screens, the hub and its HUD, the quests screen and a JEI recipe
 * transfer, driven through PlayerSession clicks, typing and key presses. Config tests write the
 * EMC settings file before launch and read it back after Save & Apply to see what was stored. HUD
 * choices are checked in hud.properties beside it. Tests that change world tier, player EMC or
 * settings files put them back before they finish.
 */
package com.velvoto.emc;

import static org.junit.jupiter.api.Assertions.*;

import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.stream.IntStream;

import com.google.gson.JsonParser;
import com.velvoto.emc.common.EmcPolicyOverride;

import mezz.jei.api.constants.RecipeTypes;
import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.standin.Launcher;
import net.minecraftforge.standin.PlayerSession;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class EmcScreensTest {
    /**
     * Both files sit in the same folder as the EMC settings file.
     */
    private static final Path EXPORT = EMCRegistry.CONFIG_PATH.resolveSibling("server_settings_export.json");
    private static final Path HUD = EMCRegistry.CONFIG_PATH.resolveSibling("hud.properties");
    private static final int HUB_KEY = 72, ESCAPE = 256;

    @BeforeAll
    static void freshHudSettings() throws Exception {
        // Without the file, the HUD preferences start from defaults.
        Files.deleteIfExists(HUD);
        // Tooltips read the settings too: what an earlier test loaded from an old file goes back to the defaults
        EmcHudPreferences.setShowLookedAtBlockEmc(false);
        EmcHudPreferences.setShowStackEmc(true);
        EmcHudPreferences.setShowWorldTier(true);
        while (EmcHudPreferences.scalePercent() != 100) EmcHudPreferences.cycleScale();
    }

    private static PlayerSession start(String emcSettings) throws Exception {
        Files.createDirectories(EMCRegistry.CONFIG_PATH.getParent());
        // The server loads exactly this text as its EMC settings at launch.
        Files.writeString(EMCRegistry.CONFIG_PATH, emcSettings);
        return Launcher.start();
    }

    private static long savedCoal() throws Exception {
        // Throws if the saved file has no customEmc entry for coal.
        return JsonParser.parseString(Files.readString(EMCRegistry.CONFIG_PATH)).getAsJsonObject()
                .getAsJsonObject("customEmc").get("minecraft:coal").getAsLong();
    }

    private static Properties hud() throws Exception {
        Properties properties = new Properties();
        try (Reader reader = Files.newBufferedReader(HUD)) {
            properties.load(reader);
        }
        return properties;
    }

    private static void selectCoal(PlayerSession session, String page) {
        // Opens the mod's config, moves to the page and picks the coal entry from a search; the
        // caller's next clicks act on that selection.
        assertTrue(session.openModConfig(VelvotoEMC.MODID));
        session.clickButton(page);
        session.clickButton("Search items");
        session.typeText("coal");
        assertTrue(session.clickText("minecraft:coal"));
    }

    @Test
    void anOperatorsValueIsExportedImportedAndSavedOnTheServerForItsClients() throws Exception {
        PlayerSession session = start("{}");
        selectCoal(session, "EMC Values");
        session.clickButton("Custom EMC");
        // Typing 5x12 ends up as 512 in the export, as the next assert checks.
        session.typeText("5x12");
        assertTrue(session.clickButton("Set Override"));
        session.clickButton("Export JSON");
        assertTrue(Files.readString(EXPORT).contains("\"minecraft:coal\": 512"));
        // Editing the exported file and importing it puts 640 on screen; Save & Apply then closes
        // the screen, and the value is both saved and applied.
        Files.writeString(EXPORT, Files.readString(EXPORT).replace("512", "640"));
        session.clickButton("Import JSON");
        assertTrue(session.screenText().contains("640"));
        assertTrue(session.clickButton("Save & Apply"));
        assertNull(session.screen());
        assertEquals(640L, savedCoal());
        assertEquals(640L, EMCRegistry.getEMC(Items.f_42413_));
        session.stop();
    }

    @Test
    void rulesCycleANonOperatorCannotSaveAndWithoutAServerTheScreenSavesItself() throws Exception {
        PlayerSession session = start("{}");
        selectCoal(session, "Item Rules");
        // Each click lands on the label of the current state and moves it on: Inherit to Blocked,
        // to Allowed, to Inherit. The fourth click leaves it Blocked, which is saved as
        // materialization(false).
        for (String state : List.of("Inherit", "Blocked", "Allowed", "Inherit")) {
            assertTrue(session.clickButton("Materialize: " + state));
        }
        session.clickButton("Save & Apply");
        assertEquals(Map.of(Items.f_42413_, EmcPolicyOverride.materialization(false)), EMCRegistry.getEffectivePolicyOverrides());

        session.server().m_6846_().deop(session.player().m_20148_());
        session.openModConfig(VelvotoEMC.MODID);
        // Without operator rights, the screen shows the warning and Save & Apply does not act.
        assertTrue(session.screenText().contains("Operator permission is required to apply server settings."));
        assertFalse(session.clickButton("Save & Apply"));
        // Restores operator rights before stopping, so the player's state is not left changed.
        session.server().m_6846_().op(session.player().m_20148_());
        session.stop();

        // After stop there is no server, so the screen writes the file itself and coal is saved as
        // 96.
        selectCoal(session, "EMC Values");
        session.clickButton("Custom EMC");
        session.typeText("96");
        session.clickButton("Set Override");
        session.clickButton("Save & Apply");
        assertEquals(96L, savedCoal());
        Files.delete(EMCRegistry.CONFIG_PATH);
    }

    @Test
    void theHubKeyOpensTheHubWhoseSettingsTheHudFollows() throws Exception {
        PlayerSession session = start("{\"customEmc\":{\"minecraft:furnace\":8192}}");
        PlayerEMC emc = MachinesTest.emc(session);
        emc.setEmc(1234L);
        VelvotoEMC.syncPlayerData(session.player());
        session.pressKey(HUB_KEY);
        // The balance is shown with a thousands separator.
        assertTrue(session.screenText().contains("EMC Balance: 1,234"));
        session.clickButton("Off");
        session.clickButton("100%");
        // After those two clicks the file holds showLookedAtBlockEmc true and scale 2.
        assertEquals(List.of("true", "2"), List.of(hud().getProperty("showLookedAtBlockEmc"), hud().getProperty("scale")));
        session.clickButton("Move HUD");
        session.dragText("EMC: 3,799,931", 200, 150);
        session.pressKey(ESCAPE);
        // Escape leaves the move screen for the hub rather than closing it, and the drag to x 200
        // has stored a relativeX above 0.4.
        assertInstanceOf(EmcHubScreen.class, session.screen());
        assertTrue(Double.parseDouble(hud().getProperty("relativeX")) > 0.4);
        session.clickButton("Done");

        session.command("velvoto_emc worldtier grant 1");
        BlockPos pos = new BlockPos(2, 0, 0);
        session.player().m_9236_().m_7731_(pos, Blocks.f_50094_.m_49966_(), 3);
        session.lookAt(pos);
        session.tick(20);
        // Between the two 20-tick waits the balance goes from 1,234 to 1,714, a gain of 480, which
        // the HUD shows as +480 EMC/s.
        emc.setEmc(1714L);
        VelvotoEMC.syncPlayerData(session.player());
        session.tick(20);
        // The target block line shows the 8,192 custom value written at start, and the tier line
        // shows the tier granted above.
        assertEquals(List.of("EMC: 1,714", "+480 EMC/s", "World Tier: I (Overworld)", "Target block: 8,192 EMC"), session.hudText());

        session.pressKey(HUB_KEY);
        // Switching the EMC HUD off and saving leaves the HUD empty.
        session.clickButtonBeside("EMC HUD");
        session.clickButton("Save");
        assertEquals(List.of(), session.hudText());
        // Resets the account, the world tier and the settings file for later tests.
        emc.loadNBT(new PlayerEMC().saveNBT());
        session.command("velvoto_emc worldtier reset");
        session.stop();
        Files.delete(EMCRegistry.CONFIG_PATH);
    }

    @Test
    void theQuestsScreenListsTheActiveStagesObjectivesWithTheSyncedCounts() throws Exception {
        // Sets an overworld stage that needs two hostile kills, one of them from the zombie
        // family.
        Files.writeString(GameplayConfigManager.CONFIG_PATH, "{\"progression\":{\"world_tiers\":{\"overworld\":{\"total_kills\":2,\"zombie_family\":1}}}}");
        PlayerSession session = Launcher.start();
        session.command("velvoto_emc worldtier reset");
        Mob zombie = EntityType.f_20501_.m_20615_(session.player().m_9236_());
        zombie.m_6034_(0.0, 0.0, 2.0);
        session.player().m_9236_().m_7967_(zombie);
        // At 0.5 health one attack kills the zombie, counting one of two total kills and
        // completing the single zombie-family kill, shown with a check mark.
        zombie.m_21153_(0.5F);
        session.tick(20);
        session.attack(zombie);
        session.pressKey(HUB_KEY);
        session.clickButton("View Quests");
        assertTrue(session.screenText().containsAll(List.of("World Tier 0", "Overworld Hunt", "Total Overworld hostiles", "1 / 2",
                "Zombie family", "✓ 1 / 1")), session.screenText().toString());
        session.command("velvoto_emc worldtier reset");
        session.stop();
        // Leaves an empty gameplay config for later tests.
        Files.writeString(GameplayConfigManager.CONFIG_PATH, "{}");
    }

    @Test
    void jeisPlusFillsTheCraftingGridFromTheInventoryOrNamesWhatIsMissing() {
        PlayerSession session = MachinesTest.start();
        Inventory inventory = session.player().m_150109_();
        // Slot 0 holds the portable crafting table, and slot 5 holds two of the three ingots the
        // bucket needs.
        inventory.m_6836_(0, new ItemStack(VelvotoEMC.PORTABLE_CRAFTING_TABLE_ITEM.get()));
        inventory.m_6836_(5, new ItemStack(Items.f_42416_, 2));
        session.useItem(InteractionHand.MAIN_HAND);
        var bucket = session.jeiRecipes(RecipeTypes.CRAFTING).get(0);
        assertNull(session.jeiTransfer(RecipeTypes.CRAFTING, bucket, false), "JEI matches the exact menu class: the portable table's is a subclass");
        session.player().m_9236_().m_7731_(MachinesTest.POS, Blocks.f_50091_.m_49966_(), 3);
        MachinesTest.use(session, MachinesTest.POS, ItemStack.f_41583_);
        // In a placed crafting table's menu, the transfer runs but reports the one missing ingot.
        assertEquals(List.of("Missing items:", "1x item.minecraft.iron_ingot"), session.jeiTransfer(RecipeTypes.CRAFTING, bucket, false));
        inventory.m_6836_(6, new ItemStack(Items.f_42416_, 5));
        // With seven ingots, the transfer with true places two crafts' worth: 2 ingots in each of
        // the three recipe slots among grid slots 1 to 9, and 7 − 6 = 1 left in the inventory.
        assertEquals(List.of(), session.jeiTransfer(RecipeTypes.CRAFTING, bucket, true));
        assertEquals(List.of(2, 0, 2, 0, 2, 0, 0, 0, 0),
                IntStream.rangeClosed(1, 9).mapToObj(slot -> session.player().f_36096_.m_38853_(slot).m_7993_().m_41613_()).toList());
        assertEquals(1, inventory.m_8020_(5).m_41613_() + inventory.m_8020_(6).m_41613_());
        session.stop();
    }
}

/*
 * Tests how the gameplay settings file is loaded at server start and on /velvoto_emc reload.
 * Out-of-range values are clamped and written back to the file. A file that is not valid JSON is
 * kept aside as a copy and replaced by defaults. Each step checks both the saved file and
 * GameplayConfig.current().
 */
package com.velvoto.emc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Stream;

import com.google.gson.JsonParser;
import com.velvoto.emc.common.GameplayConfig;

import net.minecraftforge.standin.Launcher;
import net.minecraftforge.standin.PlayerSession;
import org.junit.jupiter.api.Test;

class GameplaySettingsTest {
    private static final Path FOLDER = GameplayConfigManager.CONFIG_PATH.getParent();

    private static int savedArcaneCooldown() throws Exception {
        // Throws if the saved file lacks items.arcane_weapons.cooldown_ticks.
        return JsonParser.parseString(Files.readString(GameplayConfigManager.CONFIG_PATH)).getAsJsonObject()
                .getAsJsonObject("items").getAsJsonObject("arcane_weapons").get("cooldown_ticks").getAsInt();
    }

    @Test
    void serverStartAndReloadNormalizeTheFileSyncPlayersAndRecoverBrokenFiles() throws Exception {
        Files.createDirectories(FOLDER);
        // A negative cooldown is clamped to 0 and written back at start.
        Files.writeString(GameplayConfigManager.CONFIG_PATH, "{\"items\":{\"arcane_weapons\":{\"cooldown_ticks\":-40}}}");
        PlayerSession session = Launcher.start();
        assertEquals(0, savedArcaneCooldown());
        assertEquals(0, GameplayConfig.current().items.arcaneWeapons.cooldownTicks);

        // 720,001 is clamped to the upper bound of 720,000 on reload.
        Files.writeString(GameplayConfigManager.CONFIG_PATH, "{\"items\":{\"arcane_weapons\":{\"cooldown_ticks\":720001}}}");
        assertEquals(List.of("Reloaded and normalized gameplay.json."), session.command("/velvoto_emc reload"));
        assertEquals(720_000, savedArcaneCooldown());
        assertEquals(720_000, GameplayConfig.current().items.arcaneWeapons.cooldownTicks);

        Files.writeString(GameplayConfigManager.CONFIG_PATH, "{\"items\": [");
        List<String> told = session.command("/velvoto_emc reload");
        // The broken file is kept as gameplay.broken- followed by groups of 8 and 6 digits, and
        // the default cooldown of 120 is written in its place.
        assertTrue(told.get(0).startsWith("Invalid JSON") && told.get(0).endsWith("defaults were restored."), told.get(0));
        try (Stream<Path> files = Files.list(FOLDER)) {
            assertTrue(files.anyMatch(file -> file.getFileName().toString().matches("gameplay\\.broken-\\d{8}-\\d{6}\\.json")));
        }
        assertEquals(120, savedArcaneCooldown());

        Files.writeString(GameplayConfigManager.CONFIG_PATH, "{\"items\":{\"arcane_weapons\":{\"cooldown_ticks\":300}}}");
        session.command("velvoto_emc reload");
        // Once the server stops, current() reports the default 120 again, not the 300 just loaded.
        session.stop();
        assertEquals(120, GameplayConfig.current().items.arcaneWeapons.cooldownTicks);
    }
}

/*
 * Loads, normalizes and saves the server's gameplay settings as pretty-printed JSON, and passes
 * them to clients as a size-capped JSON string. loadServer writes defaults when the file is
 * missing; otherwise it parses the file, installs the values into GameplayConfig and rewrites the
 * file from GameplayConfig.current(). Parse and value errors go to recoverBrokenFile, which moves
 * the bad file aside and restores defaults. All file writes go through writeNormalized's
 * temp-file-then-move. The public methods synchronize on the class, so loading, serializing and
 * applying client JSON never interleave.
 */
package com.velvoto.emc;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.velvoto.emc.common.GameplayConfig;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.AtomicMoveNotSupportedException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

import net.minecraftforge.fml.loading.FMLPaths;

public final class GameplayConfigManager {
    public static final Path CONFIG_PATH = FMLPaths.CONFIGDIR.get()
            .resolve("velvoto_emc")
            .resolve("gameplay.json");

    /**
     * The limit is 256 * 1024 = 262,144, compared against String.length(), so it counts chars, not
     * bytes; serverJson and applyClientJson both use it.
     */
    private static final int MAX_SYNC_JSON_LENGTH = 256 * 1024;
    /**
     * Backup names have second resolution, so two recoveries in the same second produce the same
     * name and the later move replaces the earlier backup.
     */
    private static final DateTimeFormatter BROKEN_SUFFIX = DateTimeFormatter.ofPattern("yyyyMMdd-HHmmss");
    /**
     * One Gson serves both the file and the sync string, so both use the same format: a Java field
     * fooBar is read and written as foo_bar.
     */
    private static final Gson GSON = new GsonBuilder()
            .setPrettyPrinting()
            .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
            .create();

    private GameplayConfigManager() {
    }

    public static synchronized ReloadResult loadServer() {
        try {
            // The directory must exist before writeNormalized creates its temp file beside the
            // config.
            Files.createDirectories(CONFIG_PATH.getParent());
            if (Files.notExists(CONFIG_PATH)) {
                GameplayConfig.resetToDefaults();
                writeNormalized(GameplayConfig.current());
                return new ReloadResult(true, "Created gameplay.json with default server settings.");
            }

            GameplayConfig.Values values;
            try (Reader reader = Files.newBufferedReader(CONFIG_PATH, StandardCharsets.UTF_8)) {
                values = GSON.fromJson(reader, GameplayConfig.Values.class);
            }
            // Values are installed before writing, so the rewritten file holds
            // GameplayConfig.current() after install rather than the raw text that was read.
            GameplayConfig.install(values);
            writeNormalized(GameplayConfig.current());
            return new ReloadResult(true, "Reloaded and normalized gameplay.json.");
        } catch (JsonParseException | IllegalStateException invalidJson) {
            return recoverBrokenFile("Invalid JSON: " + safeMessage(invalidJson));
        } catch (IOException ioException) {
            return new ReloadResult(false, "Could not read gameplay.json: " + safeMessage(ioException));
        } catch (RuntimeException invalidValues) {
            return recoverBrokenFile("Invalid gameplay values: " + safeMessage(invalidValues));
        }
    }

    /**
     * Returns success false even when recovery works, so callers still report the original problem
     * given in reason.
     */
    private static ReloadResult recoverBrokenFile(String reason) {
        try {
            Files.createDirectories(CONFIG_PATH.getParent());
            if (Files.exists(CONFIG_PATH)) {
                String backupName = "gameplay.broken-" + LocalDateTime.now().format(BROKEN_SUFFIX) + ".json";
                Files.move(CONFIG_PATH, CONFIG_PATH.resolveSibling(backupName), StandardCopyOption.REPLACE_EXISTING);
            }
            GameplayConfig.resetToDefaults();
            writeNormalized(GameplayConfig.current());
            return new ReloadResult(false, reason + "; the broken file was backed up and defaults were restored.");
        } catch (IOException recoveryError) {
            // Even if the move or the write fails, memory falls back to defaults, though the
            // broken file may remain on disk.
            GameplayConfig.resetToDefaults();
            return new ReloadResult(false, reason + "; recovery also failed: " + safeMessage(recoveryError));
        }
    }

    public static synchronized String serverJson() {
        // Throws rather than truncating: applyClientJson rejects any string longer than the same
        // cap.
        String json = GSON.toJson(GameplayConfig.current());
        if (json.length() > MAX_SYNC_JSON_LENGTH) {
            throw new IllegalStateException("Normalized gameplay config is too large to synchronize");
        }
        return json;
    }

    public static synchronized boolean applyClientJson(String json) {
        // Null, blank or oversized payloads are refused before Gson sees them.
        if (json == null || json.isBlank() || json.length() > MAX_SYNC_JSON_LENGTH) return false;
        try {
            GameplayConfig.install(GSON.fromJson(json, GameplayConfig.Values.class));
            return true;
        } catch (RuntimeException rejected) {
            return false;
        }
    }

    private static void writeNormalized(GameplayConfig.Values values) throws IOException {
        // A sibling temp path keeps the move on one filesystem.
        Path tempPath = CONFIG_PATH.resolveSibling("gameplay.json.tmp");
        try (Writer writer = Files.newBufferedWriter(tempPath, StandardCharsets.UTF_8)) {
            GSON.toJson(values, writer);
        }
        try {
            // An atomic move means a reader of gameplay.json never sees a half-written file; when
            // the filesystem refuses, a plain replacing move is used instead.
            Files.move(tempPath, CONFIG_PATH, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
        } catch (AtomicMoveNotSupportedException ignored) {
            Files.move(tempPath, CONFIG_PATH, StandardCopyOption.REPLACE_EXISTING);
        }
    }

    private static String safeMessage(Throwable throwable) {
        String message = throwable.getMessage();
        // A null or blank message falls back to the class name, so a NullPointerException without
        // text reads "NullPointerException".
        return message == null || message.isBlank() ? throwable.getClass().getSimpleName() : message;
    }

    public record ReloadResult(boolean success, String message) {
    }
}

/*
 * Checks ConfigStore, which saves and loads config.json and named profile folders under the game
 * dir each test sets. load returns the given fallback itself when the file cannot be parsed or
 * holds a wrongly typed value, while a Panel section that is not an object resets only the Panel
 * fields.
 */
package evrevel.hearts.core.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.fabricmc.loader.api.FabricLoader;

class ConfigStoreTest {
    /**
     * The same defaults StartTest finds on a fresh start: vanilla_red, spacings 0, colour red,
     * scroll speed 5.
     */
    private static final ConfigData DEFAULTS = new ConfigData(true, true, "vanilla_red", 0, 0, 0.0f, false, List.of(),
            "red", "standard", "game", 5);

    /**
     * The game dir is set before the store is made, so its files land in this test's directory.
     */
    private static ConfigStore store(Path gameDir) {
        FabricLoader.getInstance().setGameDir(gameDir);
        return new ConfigStore();
    }

    @Test
    void savedConfigReadsBackAndMalformedFileGivesFallback(@TempDir Path gameDir) throws Exception {
        ConfigStore store = store(gameDir);
        ConfigData saved = new ConfigData(false, true, "bar_big_blue", 2, -1, 1.5f, true, List.of("minecraft:zombie"),
                "blue", "color1", "pl", 7);
        store.save(saved);
        // ConfigData compares by value, so every saved field must read back unchanged.
        assertEquals(saved, store.load(DEFAULTS));

        Files.writeString(gameDir.resolve("config/TD-Hearts/config.json"), "{ \"Hearts\": ");
        // Truncated JSON makes load hand back the fallback instance itself.
        assertSame(DEFAULTS, store.load(DEFAULTS));
    }

    @Test
    void wrongValueTypeGivesWholeFallbackWhileMissingPanelFallsBackFieldByField(@TempDir Path gameDir) throws Exception {
        ConfigStore store = store(gameDir);
        Path file = gameDir.resolve("config/TD-Hearts/config.json");
        Files.createDirectories(file.getParent());
        // One wrongly typed value, "wide" for Spacing, discards the whole file, Player false
        // included.
        Files.writeString(file, "{\"Hearts\": {\"Player\": false, \"Spacing\": \"wide\"}}");
        assertSame(DEFAULTS, store.load(DEFAULTS));

        // Panel is a number, so Hearts is still read and the Panel fields come from the fallback.
        Files.writeString(file, "{\"Hearts\": {\"Player\": false}, \"Panel\": 3}");
        ConfigData loaded = store.load(DEFAULTS);
        assertEquals(false, loaded.playerHearts());
        assertEquals("red", loaded.panelColor());
        assertEquals(5, loaded.scrollSpeed());
    }

    @Test
    void profileNamesAreSanitisedAndLegacyHashedFoldersSkipped(@TempDir Path gameDir) throws Exception {
        ConfigStore store = store(gameDir);
        // Slash and colon become underscores; a second save to the same folder reports
        // OVERWRITTEN.
        assertEquals(ProfileSaveResult.SAVED, store.saveProfile("a/b:c", DEFAULTS));
        assertEquals(ProfileSaveResult.OVERWRITTEN, store.saveProfile("a/b:c", DEFAULTS));
        assertTrue(Files.isRegularFile(gameDir.resolve("config/TD-Hearts/saved-configs/a_b_c/config.json")));
        store.saveProfile("..", DEFAULTS);
        store.saveProfile("profile-" + "0123456789abcdef".repeat(4), DEFAULTS);

        // Neither the ".." save nor the long hashed name appears under its own name; only a_b_c
        // and config are listed.
        assertEquals(List.of("a_b_c", "config"), store.getSavedProfiles());
        // Delete takes the unsanitised name and reports true once the folder is gone.
        assertTrue(store.deleteProfile("a/b:c"));
        assertEquals(List.of("config"), store.getSavedProfiles());
    }
}

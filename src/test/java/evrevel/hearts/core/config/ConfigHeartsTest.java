/*
 * Checks ConfigHearts, whose settings live in static fields: load writes a JSON file under the
 * temporary game dir and calls ConfigHearts.load, after which the clamped fields are read. The
 * fields are shared by all tests in this class, so a test that sets them directly, as the
 * row-spacing one does, leaves that state for later tests.
 */
package evrevel.hearts.core.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.fabricmc.loader.api.FabricLoader;

/** Runs in a JVM of its own (see the pom), so ConfigHearts' store lives in this temporary game dir. */
class ConfigHeartsTest {
    @TempDir
    static Path gameDir;

    @BeforeAll
    static void gameDir() {
        // Points the loader's game dir here before any test loads, so config.json is written and
        // read under the temp dir.
        FabricLoader.getInstance().setGameDir(gameDir);
    }

    private static void load(String json) throws Exception {
        Path file = gameDir.resolve("config/TD-Hearts/config.json");
        Files.createDirectories(file.getParent());
        Files.writeString(file, json);
        ConfigHearts.load();
    }

    @Test
    void loadClampsAndNormalisesEveryValue() throws Exception {
        // Each value is out of range: Spacing -4 becomes 0, RowSpacing 30 becomes 10, YOffset -9
        // becomes -2.3, color3 becomes color2, " Polski " is trimmed to "pl" and ScrollSpeed 99
        // becomes 10, while violet is kept as a known colour.
        load("{\"Hearts\": {\"Spacing\": -4, \"RowSpacing\": 30, \"YOffset\": -9},"
                + " \"Panel\": {\"Theme\": \"color3\", \"Language\": \" Polski \", \"ScrollSpeed\": 99, \"Color\": \"violet\"}}");
        assertEquals(0, ConfigHearts.heartSpacing);
        assertEquals(10, ConfigHearts.heartRowSpacing);
        assertEquals(-2.3f, ConfigHearts.yOffset);
        assertEquals("color2", ConfigHearts.panelTheme);
        assertEquals("pl", ConfigHearts.guiLanguage);
        assertEquals(10, ConfigHearts.scrollSpeed);
        assertEquals("violet", ConfigHearts.panelColor);
    }

    @Test
    void rowSpacingMinimumDependsOnTheme() throws Exception {
        // The floor for RowSpacing is -6 with the HD theme and -3 with vanilla_red.
        load("{\"Hearts\": {\"Theme\": \"vanilla_red_hd\", \"RowSpacing\": -9}}");
        assertEquals(-6, ConfigHearts.heartRowSpacing);
        ConfigHearts.theme = "vanilla_red";
        // Setting the theme field directly does not reclamp, so the floor is applied again by this
        // call.
        ConfigHearts.normalizeHeartRowSpacing();
        assertEquals(-3, ConfigHearts.heartRowSpacing);
    }

    @Test
    void availableThemesAreBuiltInsThenShippedAtlases() {
        // Names come back in upper case, the three built-ins first; 25 in all.
        List<String> themes = ConfigHearts.getAvailableThemes();
        assertEquals(List.of("VANILLA_RED", "VANILLA_HD_RED", "SQUARE_RED"), themes.subList(0, 3));
        assertTrue(themes.containsAll(List.of("BAR_BIG_BLUE", "VANILLA_GREEN_HD", "SQUARE_PINK")));
        assertEquals(3 + 22, themes.size(), "vanilla_red and square_red, shipped as atlases too, are not listed twice");
    }

    @Test
    void enabledMobsAreNormalisedAndMatchedWithOrWithoutNamespace() {
        // Entries are trimmed and lower-cased and given the minecraft namespace when they have
        // none; null and blank ones are dropped, and a non-empty list turns mobHearts on.
        ConfigHearts.setEnabledMobs(Arrays.asList(" Zombie ", null, "  ", "mymod:Ghost"));
        assertEquals(List.of("minecraft:zombie", "mymod:ghost"), ConfigHearts.getEnabledMobs());
        assertTrue(ConfigHearts.mobHearts);
        assertTrue(ConfigHearts.isMobAllowed("minecraft:zombie"));
        assertTrue(ConfigHearts.isMobAllowed("ZOMBIE"));
        // The path part alone matches, so othermod:ghost passes because mymod:ghost is listed.
        assertTrue(ConfigHearts.isMobAllowed("othermod:ghost"));
        assertFalse(ConfigHearts.isMobAllowed("minecraft:cow"));

        // Only null and blank entries leave an empty list, which turns mobHearts off and allows no
        // mob.
        ConfigHearts.setEnabledMobs(Arrays.asList(" ", null));
        assertFalse(ConfigHearts.mobHearts);
        assertFalse(ConfigHearts.isMobAllowed("minecraft:zombie"));
    }
}

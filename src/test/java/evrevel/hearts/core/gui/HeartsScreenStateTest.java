/*
 * Drives HeartsScreenState against the static ConfigHearts. It checks that theme ids split into
 * type, colour and size indices and rebuild, and that mob filter presets pick mobs by spawn group,
 * save them to the config and are recognised again on load. The game dir is pointed once at a
 * temporary folder so saving has somewhere to write, and the config is reset to defaults before
 * each test. Each case sets the config first, then calls loadConfig, then changes the state.
 */
package evrevel.hearts.core.gui;

import static evrevel.hearts.core.gui.HeartsScreenState.*;
import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import evrevel.hearts.core.config.ConfigHearts;
import net.fabricmc.loader.api.FabricLoader;

/** Runs in a JVM of its own (see the pom), so ConfigHearts saves into this temporary game dir. */
class HeartsScreenStateTest {
    @TempDir
    static Path gameDir;

    static final String ZOMBIE = "minecraft:zombie", COW = "minecraft:cow", BAT = "minecraft:bat",
            SKELETON = "minecraft:skeleton", AXOLOTL = "minecraft:axolotl", GOLEM = "minecraft:iron_golem",
            GHOST = "mymod:ghost";
    /**
     * Each mob has a spawn group except the ghost, built with two arguments. The cases below
     * expect it in All only, never in the other presets.
     */
    static final List<MobOption> MOBS = List.of(new MobOption(ZOMBIE, "Zombie", "MONSTER"),
            new MobOption(COW, "Cow", "CREATURE"), new MobOption(BAT, "Bat", "AMBIENT"),
            new MobOption(SKELETON, "Skeleton", "MONSTER"), new MobOption(AXOLOTL, "Axolotl", "AXOLOTLS"),
            new MobOption(GOLEM, "Iron Golem", "MISC"), new MobOption(GHOST, "Ghost"));

    /**
     * JUnit makes a new test instance for each method, so every test starts from an empty state.
     */
    final HeartsScreenState state = new HeartsScreenState();

    @BeforeAll
    static void gameDir() {
        // Must run before anything saves, or ConfigHearts would write into the working directory.
        FabricLoader.getInstance().setGameDir(gameDir);
    }

    @BeforeEach
    void defaults() {
        // ConfigHearts keeps static fields, so without this one test's theme or mob picks would
        // carry into the next.
        ConfigHearts.resetDefaults();
    }

    /**
     * The theme goes into the config first, because loadConfig reads it from there.
     */
    private void load(String theme) {
        ConfigHearts.theme = theme;
        state.loadConfig(MOBS);
    }

    private static Set<String> saved() {
        // Copied into a set so the comparison ignores order.
        return Set.copyOf(ConfigHearts.getEnabledMobs());
    }

    @Test
    void themeIdsParseToTheirIndicesAndBack() {
        // Rows are theme id, type, colour and size index. For example, "bar_small_green" gives
        // type 3, colour 1, size 0, while "vanilla_green" carries no size yet gets the medium
        // index 1.
        Object[][] cases = {{"vanilla_green", 0, 1, 1}, {"vanilla_blue_hd", 1, 2, 1},
                {"square_pink", 2, 3, 1}, {"bar_big_blue", 3, 2, 2}, {"bar_small_green", 3, 1, 0}};
        for (Object[] c : cases) {
            load((String) c[0]);
            assertArrayEquals(new int[] {(int) c[1], (int) c[2], (int) c[3]},
                    new int[] {state.selectedTypeIndex, state.selectedColorIndex, state.selectedSizeIndex}, (String) c[0]);
            assertEquals(c[0], state.themeId());
        }
        state.selectedTypeIndex = 0; // leaving the bar drops its size from the id
        assertEquals("vanilla_green", state.themeId());
    }

    @Test
    void unknownThemeFallsBackToVanillaRedMedium() {
        for (String theme : new String[] {"rainbow", null, "vanilla_hd"}) {
            // Loading a bar theme first shows that the fallback overwrites every index rather than
            // leaving old ones in place.
            load("bar_big_blue");
            load(theme);
            assertArrayEquals(new int[] {0, 0, 1},
                    new int[] {state.selectedTypeIndex, state.selectedColorIndex, state.selectedSizeIndex});
            assertEquals("vanilla_red", state.themeId());
        }
    }

    @Test
    void eachPresetSelectsItsSpawnGroupsAndSavesThem() {
        load("vanilla_red");
        // Rows are a preset and the ids it must select. Aggressive takes MONSTER; Passive takes
        // the other grouped mobs; Animals takes only the CREATURE cow.
        Object[][] cases = {{MOB_FILTER_AGGRESSIVE, Set.of(ZOMBIE, SKELETON)},
                {MOB_FILTER_PASSIVE, Set.of(COW, BAT, AXOLOTL, GOLEM)},
                {MOB_FILTER_ALL, Set.of(ZOMBIE, COW, BAT, SKELETON, AXOLOTL, GOLEM, GHOST)},
                {MOB_FILTER_ANIMALS, Set.of(COW)}};
        for (Object[] c : cases) {
            state.selectMobFilter((int) c[0]);
            assertEquals(c[0], state.mobFilterIndex);
            assertEquals(c[1], state.selectedMobIds);
            assertEquals(c[1], saved());
            // Every preset here turns mob hearts on.
            assertTrue(ConfigHearts.mobHearts);
        }
        // Rereading from disk gives the last preset's ids, which shows that each selectMobFilter
        // call saved.
        ConfigHearts.load();
        assertEquals(Set.of(COW), saved());
    }

    @Test
    void disablingTurnsMobHeartsOffButKeepsTheIds() {
        load("vanilla_red");
        state.selectMobFilter(MOB_FILTER_AGGRESSIVE);
        // Disabled only turns mob hearts off; the selected ids stay in memory and in the file.
        state.selectMobFilter(MOB_FILTER_DISABLED);
        assertEquals(Set.of(ZOMBIE, SKELETON), state.selectedMobIds);
        ConfigHearts.load();
        assertFalse(ConfigHearts.mobHearts);
        assertEquals(Set.of(ZOMBIE, SKELETON), saved());

        // A fresh state over the saved config shows Disabled, still holding the kept ids.
        HeartsScreenState reopened = new HeartsScreenState();
        reopened.loadConfig(MOBS);
        assertEquals(MOB_FILTER_DISABLED, reopened.mobFilterIndex);
        assertEquals(Set.of(ZOMBIE, SKELETON), reopened.selectedMobIds);
    }

    @Test
    void customPicksSurvivePresetsAndComeBackWithSelected() {
        load("vanilla_red");
        state.selectMobFilter(MOB_FILTER_ANIMALS);
        state.toggleMob(0); // adds the zombie
        state.toggleMob(1); // removes the cow
        // Any toggle moves the filter to Selected.
        assertEquals(MOB_FILTER_SELECTED, state.mobFilterIndex);
        state.selectMobFilter(MOB_FILTER_PASSIVE);
        state.selectMobFilter(MOB_FILTER_ALL);
        assertEquals(MOBS.size(), state.selectedMobIds.size());
        // Switching back to Selected restores the hand-made picks that the presets in between
        // replaced.
        state.selectMobFilter(MOB_FILTER_SELECTED);
        assertEquals(Set.of(ZOMBIE), state.selectedMobIds);
        assertEquals(Set.of(ZOMBIE), saved());
    }

    @Test
    void loadConfigShowsThePresetTheSavedSelectionEquals() {
        load("vanilla_red");
        // With the default config, every listed mob is enabled, so All is shown.
        assertEquals(MOB_FILTER_ALL, state.mobFilterIndex);
        assertEquals(MOBS.size(), state.selectedMobIds.size());
        // Rows are a saved list and the filter it should show. A list equal to a preset in any
        // order, such as skeleton then zombie, shows that preset; anything else shows Selected.
        Object[][] cases = {{List.of(ZOMBIE), MOB_FILTER_SELECTED}, {List.of(ZOMBIE, SKELETON, COW), MOB_FILTER_SELECTED},
                {List.of(SKELETON, ZOMBIE), MOB_FILTER_AGGRESSIVE}, {List.of(COW), MOB_FILTER_ANIMALS},
                {List.of(GOLEM, AXOLOTL, BAT, COW), MOB_FILTER_PASSIVE}};
        for (Object[] c : cases) {
            ConfigHearts.setEnabledMobs((List<String>) c[0]);
            state.loadConfig(MOBS);
            assertEquals(c[1], state.mobFilterIndex, c[0].toString());
        }
        state.selectMobFilter(MOB_FILTER_ALL); // the last loaded selection seeds the custom one
        state.selectMobFilter(MOB_FILTER_SELECTED);
        // This is the passive list from the last row.
        assertEquals(Set.of(GOLEM, AXOLOTL, BAT, COW), state.selectedMobIds);
    }
}

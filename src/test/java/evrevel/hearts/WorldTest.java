/*
 * Checks the hearts drawn above entities by spawning them in the console game and parsing its
 * "world" dump, which gives per entity a "#n" header, drawn or culled with a geometry count, and
 * per texture a quad count followed by quads listing their vertex positions and uv. entity cuts
 * one entity's part out of the dump, quads counts quads by the u of their first vertex, and top
 * reads that vertex's y. A config is written before the game starts or followed by /td-hearts
 * reload. The u values are pixels over the 64-pixel atlas: 0.1406 is 9/64, a full fill, and 0.2813
 * is 18/64, a half fill.
 */
package evrevel.hearts;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Hearts above entities, widened culling and the hidden below-name objective, through the console game. */
class WorldTest {
    /**
     * The theme name and ".png" follow this prefix in each texture id.
     */
    private static final String ATLAS = "hearts:textures/gui/hearts_atlas_";

    /**
     * Replaces the whole file with only a Hearts section; StartTest shows that missing keys fall
     * back to defaults on load.
     */
    private static void config(Path gameDir, String hearts) throws Exception {
        Path file = gameDir.resolve("config/TD-Hearts/config.json");
        // Needed when called before the first start, when the config folder does not exist yet.
        Files.createDirectories(file.getParent());
        Files.writeString(file, "{\"Hearts\": {" + hearts + "}}");
    }

    /** What the `world` line printed for entity #n, from its header to the next entity. */
    private static String entity(String world, int n) {
        // The trailing space after n keeps #1 from matching #10; the lazy match with (?ms) stops
        // before the next line starting with # or "Screen:", or at the end.
        Matcher m = Pattern.compile("(?ms)^#" + n + " .*?(?=^#|^Screen:|\\z)").matcher(world);
        assertTrue(m.find(), "no entity #" + n + " in\n" + world);
        return m.group();
    }

    /** Quads whose first vertex has this u, e.g. "0.1406" for a full heart fill. */
    private static int quads(String block, String u) {
        // The three \S+ skip the first vertex's position; the quoted u and the space after it
        // require an exact value, so "0.1406" does not match "0.14062".
        return (int) Pattern.compile("quad \\(\\S+ \\S+ \\S+ uv " + Pattern.quote(u) + " ").matcher(block).results().count();
    }

    /** y of the first vertex of the first quad: the top of the lowest row. */
    private static double top(String block) {
        // Group 1 is the second position field, the y.
        Matcher m = Pattern.compile("quad \\(\\S+ (\\S+) ").matcher(block);
        assertTrue(m.find(), block);
        return Double.parseDouble(m.group(1));
    }

    @Test
    void heartRowsShowHealthHalvesAbsorptionAndStack(@TempDir Path gameDir) throws Exception {
        // The dump lists the four zombies as #1 to #4 in spawn order.
        String world = ConsoleGame.play(gameDir, "spawn zombie 20 20 0 0 5", "spawn zombie 7 20 0 0 5",
                "spawn zombie 20 20 3 0 0 5", "spawn zombie 40 40 0 0 5", "world");
        String full = entity(world, 1);
        // Full health: 10 containers at u 0 and 10 full fills at 9/64, 20 quads in one geometry.
        assertTrue(full.contains("drawn, 1 geometries\n  text " + ATLAS + "vanilla_red.png, 20 quads"), full);
        assertEquals(List.of(10, 10), List.of(quads(full, "0.0000"), quads(full, "0.1406")));
        String hurt = entity(world, 2);
        // Seven health points give 3 full fills and one half fill at 18/64, on top of all 10
        // containers.
        assertEquals(List.of(10, 3, 1), List.of(quads(hurt, "0.0000"), quads(hurt, "0.1406"), quads(hurt, "0.2813")));
        String absorbing = entity(world, 3);
        assertTrue(absorbing.contains(", 20 quads\n") && absorbing.contains(", 4 quads\n"), absorbing);
        // The second row has 2 containers, one fill at 27/64 and one at 36/64, the same u values
        // HeartRenderPlannerTest expects for a full and a half absorption heart.
        String secondRow = absorbing.substring(absorbing.indexOf(", 4 quads"));
        assertEquals(List.of(2, 1, 1), List.of(quads(secondRow, "0.0000"), quads(secondRow, "0.4219"), quads(secondRow, "0.5625")));
        String twoRows = entity(world, 4);
        // split with limit -1 keeps trailing empty parts, so the part count minus one is the
        // number of "20 quads" rows.
        assertEquals(2, twoRows.split("20 quads", -1).length - 1, twoRows);
        // 8 pixels times the regular scale of 0.025 make 0.2 blocks between the two row tops.
        assertEquals(0.2, top(twoRows.substring(twoRows.lastIndexOf("20 quads"))) - top(twoRows), 0.002, "second row 8 pixels up");
    }

    @Test
    void barThemeDrawsLayersAndHardcoreRows(@TempDir Path gameDir) throws Exception {
        // Written before the first start, so the game starts with the bar theme.
        config(gameDir, "\"Theme\": \"bar_big_red\"");
        try (ConsoleGame game = new ConsoleGame(gameDir)) {
            game.send("spawn zombie 10 20 5 0 0 5", "spawn zombie 10 20 0 0 5");
            String world = game.send("world");
            String absorbing = entity(world, 1);
            // Two bars, each a background and a fill, make 4 geometries; the entity without
            // absorption gets one bar, so 2.
            assertTrue(absorbing.contains("drawn, 4 geometries\n  text " + ATLAS + "bar_big_red.png, 1 quads"), absorbing);
            // The fill's u is its share of the bar: 0.5 for half health, 0.25 for the absorption
            // bar.
            assertTrue(absorbing.contains("uv 0.5000 0.2813)") && absorbing.contains("uv 0.2500 0.4219)"), "half health on row 1, quarter absorption on row 2");
            assertTrue(entity(world, 2).contains("drawn, 2 geometries"), world);
            // With hardcore on, no quad keeps the v of 0.1406 used before, so every bar moved to
            // its hardcore rows.
            String hardcore = entity(game.send("hardcore on", "world"), 1);
            assertTrue(hardcore.contains("uv 1.0000 0.5625)") && hardcore.contains("uv 0.5000 0.7031)") && hardcore.contains("uv 0.2500 0.8438)"), hardcore);
            assertFalse(hardcore.contains(" 0.1406)"), hardcore);
        }
    }

    @Test
    void noHeartsForToggledOffFilteredInvisibleArmorStandOrFarEntities(@TempDir Path gameDir) throws Exception {
        // Player hearts off and only cows pass the mob filter.
        config(gameDir, "\"Player\": false, \"MobFilter\": true, \"MobsEnabled\": [\"minecraft:cow\"]");
        try (ConsoleGame game = new ConsoleGame(gameDir)) {
            // The last two cows straddle 64 blocks, matching the planner's cutoff at a squared
            // distance of 4096.
            game.send("spawn player 20 20 0 0 5", "spawn zombie 20 20 0 0 5", "spawn cow 20 20 0 0 5", "spawn armor_stand 20 20 0 0 5",
                    "spawn player 20 20 0 0 5 invisible", "spawn cow 20 20 0 0 63.9", "spawn cow 20 20 0 0 64.1");
            // Only the near cow and the cow at 63.9 get hearts.
            assertGeometries(game.send("world"), "0010010");
            // After reload players and all mobs count again, but the armor stand and the invisible
            // player stay without hearts.
            config(gameDir, "\"Player\": true, \"MobFilter\": false");
            assertGeometries(game.send("/td-hearts reload", "world"), "1110010");
        }
    }

    private static void assertGeometries(String world, String counts) {
        // Digit n is the geometry count for entity #n, so each count must stay below 10.
        for (int n = 1; n <= counts.length(); n++) assertTrue(entity(world, n).contains("drawn, " + counts.charAt(n - 1) + " geometries"), world);
    }

    @Test
    void namedEntityHeartsSitHigher(@TempDir Path gameDir) throws Exception {
        // The second zombie carries a name.
        String world = ConsoleGame.play(gameDir, "spawn zombie 20 20 0 0 5", "spawn zombie 20 20 0 0 5 name=Zed", "world");
        assertEquals(2.45, top(entity(world, 1)), 0.002);
        // A name lifts the hearts by 0.25875, the same amount HeartRenderPlannerTest expects from
        // create.
        assertEquals(2.45 + 0.25875, top(entity(world, 2)), 0.002);
    }

    @Test
    void stackedRowsKeepAnEntityJustBelowTheViewDrawn(@TempDir Path gameDir) throws Exception {
        // The 100-health zombie has 5 rows, so its taller hearts keep it drawn at this height
        // while the one-row zombie is culled.
        String world = ConsoleGame.play(gameDir, "spawn zombie 100 100 0 -6.6 5", "spawn zombie 20 20 0 -6.6 5", "world");
        assertTrue(entity(world, 1).contains("drawn, 5 geometries"), world);
        assertTrue(entity(world, 2).contains("culled"), world);
    }

    @Test
    void belowNameObjectiveIsHiddenAndSidebarKept(@TempDir Path gameDir) throws Exception {
        String printed = ConsoleGame.play(gameDir, "scoreboard");
        // The below_name slot is emptied while the sidebar still shows kills.
        assertTrue(printed.contains("Slot below_name: empty\nSlot sidebar: kills\n"), printed);
    }
}

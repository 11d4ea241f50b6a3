/*
 * Drives the config screen in its own game process through ConsoleGame: each test opens it (with
 * the command plus a tick, or from Mod Menu), sends clicks, drags, key presses and typed text at
 * GUI coordinates, and then checks either the frame text, where cells are separated by "|", or the
 * config.json the screen saved in the temporary game directory. The config is read right after a
 * send, which works because send returns only once the game has printed its "Screen:" line, after
 * handling every earlier line. JUnit gives each test a fresh directory, so saved settings and
 * profiles never carry from one test to the next.
 */
package evrevel.hearts;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The config screen opened with /td-hearts and driven with the mouse and keys on the console
 * game's 854x480 GUI, where the 660x370 window sits at (97, 55).
 */
class ScreenTest {
    /**
     * JUnit fills this with a new empty directory before each test; it becomes the game directory
     * of the launched process.
     */
    @TempDir
    Path gameDir;

    /**
     * The command alone leaves no screen until the next tick (StartTest sees "Screen: none" after
     * it), so "tick" is sent with it.
     */
    private ConsoleGame open() throws Exception {
        ConsoleGame game = new ConsoleGame(gameDir);
        game.send("/td-hearts", "tick");
        return game;
    }

    /** Renders enough frames for opening lists and fades to finish, then the frame's texts. */
    private static String[] settle(String last) {
        // toArray into a 13-slot array copies the 12 frames and leaves slot 12 set to null, which
        // the next line fills, so settle("frame") yields 12 frames and then the frame whose text
        // is checked.
        String[] lines = Collections.nCopies(12, "frame").toArray(new String[13]);
        lines[12] = last;
        return lines;
    }

    /**
     * Reads the file from disk on every call, so it always sees what the game saved last; section
     * is a top-level key such as "Hearts" or "Panel".
     */
    private JsonObject config(String section) throws Exception {
        return JsonParser.parseString(Files.readString(gameDir.resolve("config/TD-Hearts/config.json")))
                .getAsJsonObject().getAsJsonObject(section);
    }

    @Test
    void heartsPagePickersSaveTheThemeAndToggles() throws Exception {
        try (ConsoleGame game = open()) {
            // Only where these clicks end is relied on: the theme reads back as bar_big_blue, and
            // the page then shows a Bar Size row.
            game.send("click 480 184", "click 480 184", "click 480 184", "click 480 232", "click 728 184", "click 728 184");
            assertEquals("bar_big_blue", config("Hearts").get("Theme").getAsString());
            assertTrue(game.send("frame").contains("| Bar Size |"));

            // A click at (377, 136) flips the Player setting; the second click brings it back to
            // On before the filter is stepped.
            assertTrue(game.send("click 377 136", "frame").contains("| Off | All |"));
            assertFalse(config("Hearts").get("Player").getAsBoolean());
            assertTrue(game.send("click 377 136", "frame").contains("| On | All |"));
            // Each click at (728, 136) advances the mob filter one step, in the order Hostile,
            // Passive, Animals, Selected, Off and back to All, where it started.
            for (String filter : new String[] {"Hostile", "Passive", "Animals", "Selected", "Off", "All"}) {
                assertTrue(game.send("click 728 136", "frame").contains("| On | " + filter + " |"), filter);
            }
        }
    }

    @Test
    void mobListSearchNarrowsRowsAndClickTogglesMob() throws Exception {
        try (ConsoleGame game = open()) {
            // Four filter clicks go from All to Selected, and (625, 136) is clicked next; settle
            // lets the list finish opening before its rows are read.
            game.send("click 728 136", "click 728 136", "click 728 136", "click 728 136", "click 625 136");
            assertTrue(game.send(settle("frame")).contains("| Axolotl | Bat | Cow | Pig | Skeleton | Squid | Villager | Zombie"));
            // The trailing newline in the check makes Skeleton the last cell, so the search "sk"
            // leaves it as the only row.
            String searched = game.send("click 625 154", "type sk", "frame");
            assertTrue(searched.contains("| sk | Skeleton\n"));
            // Clicking the one remaining row turns Skeleton off, while zombie stays in MobsEnabled
            // under its namespaced id.
            game.send("click 600 194");
            assertFalse(config("Hearts").get("MobsEnabled").toString().contains("skeleton"));
            assertTrue(config("Hearts").get("MobsEnabled").toString().contains("minecraft:zombie"));
        }
    }

    @Test
    void slidersResetCloseAndEsc() throws Exception {
        // Opened from Mod Menu, so closing the screen later must come back to ModsScreen.
        try (ConsoleGame game = new ConsoleGame(gameDir)) {
            game.send("modmenu");
            // After these presses and drags the three values read back as 3, -3 and 2.3; 3 is also
            // the Spacing ceiling StartTest sees when 9 is clamped.
            game.send("click 280 236", "drag 480 236", "release 480 236", "click 525 236", "release 525 236",
                    "click 400 284", "drag 485 284", "release 485 284");
            assertEquals(3, config("Hearts").get("Spacing").getAsInt());
            assertEquals(-3, config("Hearts").get("RowSpacing").getAsInt());
            assertEquals(2.3f, config("Hearts").get("YOffset").getAsFloat());

            // (316, 405) resets the page, putting Spacing and YOffset back to their defaults of 0.
            game.send("click 316 405");
            assertEquals(0, config("Hearts").get("Spacing").getAsInt());
            assertEquals(0.0f, config("Hearts").get("YOffset").getAsFloat());
            // (715, 405) closes the screen back to the screen it was opened over.
            assertTrue(game.send("click 715 405").contains("Screen: com.terraformersmc.modmenu.gui.ModsScreen"));
            // Opened by command over ModsScreen, esc still goes back to ModsScreen, so the command
            // keeps the current screen as parent.
            assertTrue(game.send("/td-hearts", "tick", "press esc").contains("Screen: com.terraformersmc.modmenu.gui.ModsScreen"));
        }
    }

    @Test
    void commandsPageShowsBothCommands() throws Exception {
        try (ConsoleGame game = open()) {
            // (154, 159) in the sidebar selects the commands page, which lists both commands with
            // their hint.
            assertTrue(game.send("click 154 159", "frame").contains("| Type in chat | /td-hearts | Type in chat | /td-hearts reload |"));
        }
    }

    @Test
    void profilesSaveOverwriteRestoreDeleteAndClipboard() throws Exception {
        try (ConsoleGame game = open()) {
            // (145, 355) opens the profiles page; saving with an empty name writes nothing, not
            // even the saved-configs folder.
            game.send("click 145 355", "click 719 111");
            assertFalse(Files.exists(gameDir.resolve("config/TD-Hearts/saved-configs")));

            // (460, 111) focuses the name field; a first save under a new name reports Profile
            // Saved.
            assertTrue(game.send("click 460 111", "type pvp", "click 719 111", "frame").contains("| Profile Saved | pvp"));
            Path profile = gameDir.resolve("config/TD-Hearts/saved-configs/pvp/config.json");
            assertTrue(Files.isRegularFile(profile));
            // Saving under the same name again reports Profile Overwritten instead.
            assertTrue(game.send("click 719 111", "frame").contains("| Profile Overwritten | pvp"));
            // Select-all, copy, clear and type; the paste that follows must leave pvp in the
            // field, ahead of the Save button.
            game.send("press a ctrl", "press c ctrl", "press backspace", "type duel");
            assertTrue(game.send("press v ctrl", "frame").contains("| pvp | Save |"));

            // The profile on disk is changed by hand so restoring it is told apart from the live
            // config, which still uses vanilla_red.
            Files.writeString(profile, Files.readString(profile).replace("vanilla_red", "square_green"));
            // (708, 140) restores the pvp row, making its file the live config.
            game.send("click 708 140");
            assertEquals("square_green", config("Hearts").get("Theme").getAsString());
            // (154, 138) opens the hearts page, whose pickers must now show the restored Square
            // theme in Green.
            assertTrue(game.send("click 154 138", "frame").contains("| Square | Green |"));

            // (729, 140) on the reopened profiles page deletes the row along with its file.
            game.send("click 145 355", "click 729 140");
            assertFalse(Files.exists(profile));
        }
    }

    @Test
    void settingsLanguageScrollSpeedPanelThemeAndColour() throws Exception {
        try (ConsoleGame game = open()) {
            // (147, 376) opens the settings page.
            game.send("click 147 376");
            // The language picker cycles Polski, English and then the game language; after "lang
            // pl_pl" the game language is Polish, so the labels stay Polish and the picker reads
            // "Język gry".
            assertTrue(game.send("click 480 136", "frame").contains("| Polski | Standardowy | Zamknij"));
            assertTrue(game.send("click 480 136", "frame").contains("| English | Standard | Close"));
            assertTrue(game.send("click 480 136", "lang pl_pl", "frame").contains("| Język gry | Standardowy | Zamknij"));

            // Snapshot with the default red panel, compared below with the one taken after the
            // colour change.
            game.send("frame " + gameDir.resolve("red.png"));
            // Together these presses leave Panel at colour green, theme color1 and scroll speed 9.
            game.send("click 728 184", "click 480 184", "click 700 136", "release 700 136", "frame " + gameDir.resolve("green.png"));
            assertEquals("green", config("Panel").get("Color").getAsString());
            assertEquals("color1", config("Panel").get("Theme").getAsString());
            assertEquals(9, config("Panel").get("ScrollSpeed").getAsInt());
            game.send("click 480 236", "release 480 236"); // where the hearts page has its spacing slider
            // A press on the settings page where the hearts page has its slider leaves Spacing at
            // 0, so sliders of hidden pages take no input.
            assertEquals(0, config("Hearts").get("Spacing").getAsInt());
            // Pixel (98, 240) lies just inside the window's left edge at x 97, on the panel
            // border.
            int red = ImageIO.read(gameDir.resolve("red.png").toFile()).getRGB(98, 240);
            int green = ImageIO.read(gameDir.resolve("green.png").toFile()).getRGB(98, 240);
            assertNotEquals(red, green);
            // In ARGB, bits 8-15 hold green and bits 16-23 red, so green must outweigh red.
            assertTrue(((green >> 8) & 0xFF) > ((green >> 16) & 0xFF), "the border turned green");
        }
    }

    @Test
    void sidebarSearchShowsMatchingCardsFromAllPages() throws Exception {
        try (ConsoleGame game = open()) {
            // (172, 111) focuses the sidebar search; "color" gathers the Heart Color card from the
            // hearts page and Panel Color from the settings page, and nothing about Players.
            String found = game.send("click 172 111", "type color", "frame");
            assertTrue(found.contains("| color |") && found.contains("| Heart Color | Panel Color |"));
            assertFalse(found.contains("Players"));
            // Backspace removes one character and the search stays open.
            assertTrue(game.send("press backspace", "frame").contains("| colo |"));
            // esc leaves the search and shows the normal sidebar again rather than closing the
            // screen.
            assertTrue(game.send("press esc", "frame").contains("| Search | Hearts Config |"));
            // While searching "spacing", the matching slider sits at y 140; dragging it sets
            // Spacing to 3 and leaves ScrollSpeed at its default 5, so the Hearts slider took the
            // press.
            game.send("click 172 111", "type spacing", "click 480 140", "release 480 140");
            assertEquals(3, config("Hearts").get("Spacing").getAsInt());
            assertEquals(5, config("Panel").get("ScrollSpeed").getAsInt());
        }
    }
}

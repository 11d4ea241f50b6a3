/*
 * Checks the start of the game, the /td-hearts commands, the key binding and the Mod Menu entry,
 * each in a new game process through ConsoleGame. Tests using play send their lines and quit, so
 * the config read afterwards is the one the game wrote; the others keep the game open and check
 * the "Screen:" line each send returns. Running play twice in one directory shows that a second
 * start reads, clamps and rewrites the first one's file.
 */
package evrevel.hearts;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The start, the commands, the key binding and Mod Menu, through the launcher. */
class StartTest {
    /**
     * The "Screen:" line names the open screen's class; with the screen just opened, its title
     * follows in quotes.
     */
    private static final String CONFIG_SCREEN = "Screen: evrevel.hearts.family.mc_26_x.gui.HeartsConfigScreen";

    /**
     * Returns the whole file, so callers pick the "Hearts" or "Panel" section themselves.
     */
    private static JsonObject config(Path gameDir) throws Exception {
        return JsonParser.parseString(Files.readString(gameDir.resolve("config/TD-Hearts/config.json"))).getAsJsonObject();
    }

    @Test
    void startWritesDefaultsAndClampsBadValuesBack(@TempDir Path gameDir) throws Exception {
        // Started on an empty directory, the game writes a config holding every default.
        ConsoleGame.play(gameDir);
        JsonObject hearts = config(gameDir).getAsJsonObject("Hearts");
        assertEquals("vanilla_red", hearts.get("Theme").getAsString());
        assertEquals(0, hearts.get("Spacing").getAsInt());
        assertEquals(5, config(gameDir).getAsJsonObject("Panel").get("ScrollSpeed").getAsInt());

        // Spacing 9 and ScrollSpeed 0 are out of range, orange is no known colour and every other
        // key is missing; the next start clamps them to 3 and 1 and puts the colour back to red.
        Files.writeString(gameDir.resolve("config/TD-Hearts/config.json"),
                "{\"Hearts\": {\"Spacing\": 9}, \"Panel\": {\"ScrollSpeed\": 0, \"Color\": \"orange\"}}");
        ConsoleGame.play(gameDir);
        assertEquals(3, config(gameDir).getAsJsonObject("Hearts").get("Spacing").getAsInt());
        assertEquals(1, config(gameDir).getAsJsonObject("Panel").get("ScrollSpeed").getAsInt());
        assertEquals("red", config(gameDir).getAsJsonObject("Panel").get("Color").getAsString());
    }

    @Test
    void commandOpensConfigScreenOnNextTickOverTheOpenScreen(@TempDir Path gameDir) throws Exception {
        try (ConsoleGame game = new ConsoleGame(gameDir)) {
            // The command only queues the screen; it appears on the next tick.
            assertTrue(game.send("/td-hearts").contains("Screen: none"));
            assertTrue(game.send("tick").contains(CONFIG_SCREEN + " \"TD-Hearts\""));
            // A second config screen opened over the first: one esc returns to the first, the next
            // closes it.
            game.send("/td-hearts", "tick");
            assertTrue(game.send("press esc").contains(CONFIG_SCREEN));
            assertTrue(game.send("press esc").contains("Screen: none"));
        }
    }

    @Test
    void reloadMakesHandEditsLiveAndUnknownSubcommandFails(@TempDir Path gameDir) throws Exception {
        try (ConsoleGame game = new ConsoleGame(gameDir)) {
            // A spawned zombie makes the world dump name the atlas its hearts are drawn with.
            game.send("spawn zombie 20 20 0 0 5");
            assertTrue(game.send("world").contains("hearts_atlas_vanilla_red.png"));
            Path file = gameDir.resolve("config/TD-Hearts/config.json");
            // A hand edit of the file is only picked up live after the reload command.
            Files.writeString(file, Files.readString(file).replace("vanilla_red", "bar_big_blue"));
            assertTrue(game.send("/td-hearts reload").contains("[CHAT] TD-Hearts config reloaded"));
            assertTrue(game.send("world").contains("hearts_atlas_bar_big_blue.png"));
            // The unknown argument is rejected with the error placed at position 9, the end of
            // "td-hearts".
            assertTrue(game.send("/td-hearts nope").contains("[CHAT] Incorrect argument for command at position 9: td-hearts<--[HERE]"));
        }
    }

    @Test
    void keyBindingIsUnboundUntilBoundThenOpensConfigScreen(@TempDir Path gameDir) throws Exception {
        try (ConsoleGame game = new ConsoleGame(gameDir)) {
            // Before binding, g opens nothing, since the key starts unbound.
            assertTrue(game.send("press g", "tick").contains("Screen: none"));
            assertTrue(game.send("bind key.evrevel.hearts.open_gui g").contains("Bound Open TD-Hearts GUI (TD-Hearts) to g"));
            assertTrue(game.send("press g", "tick").contains(CONFIG_SCREEN));
        }
    }

    @Test
    void modMenuButtonOpensConfigScreenOverModMenu(@TempDir Path gameDir) throws Exception {
        try (ConsoleGame game = new ConsoleGame(gameDir)) {
            // The modmenu line opens the config screen from Mod Menu, and esc returns to its list.
            assertTrue(game.send("modmenu").contains(CONFIG_SCREEN));
            assertTrue(game.send("press esc").contains("Screen: com.terraformersmc.modmenu.gui.ModsScreen"));
        }
    }
}

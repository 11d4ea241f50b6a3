package evrevel.hearts.core.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.fabricmc.loader.api.FabricLoader;

class ConfigStoreTest {
    private static final ConfigData DEFAULTS = new ConfigData(true, true, "vanilla_red", 0, 0, 0.0f, false, List.of(),
            "red", "standard", "game", 5);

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
        assertEquals(saved, store.load(DEFAULTS));

        Files.writeString(gameDir.resolve("config/TD-Hearts/config.json"), "{ \"Hearts\": ");
        assertSame(DEFAULTS, store.load(DEFAULTS));
    }
}

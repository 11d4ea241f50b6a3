/*
 * Resolves GUI strings for a chosen locale from the mod's JSON language files, and returns the
 * caller's fallback when a key is absent. translate normalizes the locale and turns "game" (or
 * null) into "pl" or "en" using a probe label. It then reads a per-locale map that is loaded once
 * and cached. Loading tries the class loader first and then the td-hearts mod container; a missing
 * or malformed file yields an empty map, which stays cached.
 */
package evrevel.hearts.core.gui;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import net.fabricmc.loader.api.FabricLoader;

final class GuiTranslations {
    /**
     * Keyed by normalized locale, with "en_us" for English; a failed load stores an empty map, so
     * that locale is not retried.
     */
    private static final Map<String, Map<String, String>> TRANSLATIONS = new HashMap<>();

    private GuiTranslations() {
    }

    static String translate(String locale, String key, String fallback, String gameLanguageProbe) {
        locale = locale == null ? "game" : locale.trim().toLowerCase(Locale.ROOT);
        if ("game".equals(locale)) {
            // The probe is a game-translated label; its Polish form selects Polish, anything else English.
            String probe = gameLanguageProbe == null ? "" : gameLanguageProbe.trim().toLowerCase(Locale.ROOT);
            locale = "zamknij".equals(probe) || "\u1d22\u1d00\u1d0d\u1d0b\u0274\u026a\u1d0a".equals(probe) ? "pl" : "en";
        }

        if ("en".equals(locale)) {
            Map<String, String> custom = TRANSLATIONS.computeIfAbsent("en_us", ignored -> loadResource("en_us"));
            return custom.getOrDefault(key, fallback);
        }

        // Any other locale maps to a doubled resource name, e.g. "pl" loads pl_pl.json and "DE "
        // loads de_de.json.
        Map<String, String> custom = TRANSLATIONS.computeIfAbsent(locale, GuiTranslations::load);
        return custom.getOrDefault(key, fallback);
    }

    private static Map<String, String> load(String locale) {
        return loadResource(locale + "_" + locale);
    }

    private static Map<String, String> loadResource(String resourceName) {
        Map<String, String> values = new HashMap<>();
        String path = "assets/hearts/lang/" + resourceName + ".json";
        InputStream resource = GuiTranslations.class.getClassLoader().getResourceAsStream(path);
        if (resource == null) {
            resource = FabricLoader.getInstance().getModContainer("td-hearts")
                .flatMap(mod -> mod.findPath(path))
                .map(GuiTranslations::open)
                .orElse(null);
        }
        // try-with-resources closes whichever stream was found, including one opened from the mod
        // container path.
        try (InputStream stream = resource) {
            if (stream == null) {
                return values;
            }

            JsonObject root = JsonParser.parseReader(new InputStreamReader(stream, StandardCharsets.UTF_8)).getAsJsonObject();
            for (Map.Entry<String, JsonElement> entry : root.entrySet()) {
                // Only primitive values are kept; nested objects and arrays are skipped, and
                // numbers or booleans become their string form.
                if (entry.getValue().isJsonPrimitive()) {
                    values.put(entry.getKey(), entry.getValue().getAsString());
                }
            }
        } catch (Exception ignored) {
            return values;
        }
        return values;
    }

    /**
     * Returning null on failure makes Optional.map yield empty, so the lookup ends with no stream
     * and an empty map.
     */
    private static InputStream open(Path path) {
        try {
            return Files.newInputStream(path);
        } catch (Exception ignored) {
            return null;
        }
    }
}

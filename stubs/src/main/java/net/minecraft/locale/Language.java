// Stand-in for the game's language table: the game language's entries from every
// assets/<namespace>/lang/<language>.json on the class path.
package net.minecraft.locale;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystem;
import java.nio.file.FileSystemNotFoundException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

public final class Language {
    private static String selected = "en_us";
    private static Map<String, String> entries;

    private Language() {
    }

    public static synchronized void setSelected(String code) {
        selected = code;
        entries = null;
    }

    public static synchronized String getOrDefault(String key, String fallback) {
        // Only the selected language's files are read, so a key missing from them gives the
        // fallback; the game's client language loads en_us beneath the selected one, so such a key
        // reads in English there.
        if (entries == null) entries = load(selected);
        return entries.getOrDefault(key, fallback);
    }

    private static Map<String, String> load(String code) {
        Map<String, String> values = new HashMap<>();
        try {
            for (URL url : Collections.list(Language.class.getClassLoader().getResources("assets"))) {
                for (Path namespace : list(folder(url.toURI()))) {
                    Path file = namespace.resolve("lang").resolve(code + ".json");
                    if (!Files.isRegularFile(file)) continue;
                    try (InputStream stream = Files.newInputStream(file)) {
                        JsonObject json = JsonParser.parseReader(new InputStreamReader(stream, StandardCharsets.UTF_8)).getAsJsonObject();
                        for (Map.Entry<String, JsonElement> entry : json.entrySet()) values.put(entry.getKey(), entry.getValue().getAsString());
                    }
                }
            }
        } catch (Exception exception) {
            throw new IllegalStateException("Cannot read the language files", exception);
        }
        return values;
    }

    private static Path folder(URI uri) throws Exception {
        if (!"jar".equals(uri.getScheme())) return Paths.get(uri);
        FileSystem fileSystem;
        try {
            fileSystem = FileSystems.getFileSystem(uri);
        } catch (FileSystemNotFoundException notOpen) {
            fileSystem = FileSystems.newFileSystem(uri, Map.of());
        }
        return fileSystem.getPath("/assets");
    }

    private static List<Path> list(Path folder) throws Exception {
        try (Stream<Path> paths = Files.list(folder)) {
            return paths.filter(Files::isDirectory).toList();
        }
    }
}

// Stand-in for Fabric Loader: the game directory, its config folder, the mods found by their
// fabric.mod.json on the class path, and their entrypoints.
package net.fabricmc.loader.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();

    private Path gameDir = Paths.get(".").toAbsolutePath().normalize();
    private final Map<String, ModContainer> mods = new LinkedHashMap<>();
    private final Map<String, List<String>> entrypoints = new LinkedHashMap<>();

    private FabricLoader() {
        try {
            Enumeration<URL> files = FabricLoader.class.getClassLoader().getResources("fabric.mod.json");
            for (URL url : Collections.list(files)) {
                JsonObject json;
                try (InputStreamReader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                    json = JsonParser.parseReader(reader).getAsJsonObject();
                }
                String id = json.get("id").getAsString();
                mods.put(id, new ModContainer(modRoot(url)));
                JsonObject points = json.has("entrypoints") ? json.getAsJsonObject("entrypoints") : new JsonObject();
                for (Map.Entry<String, JsonElement> entry : points.entrySet()) {
                    for (JsonElement name : entry.getValue().getAsJsonArray()) {
                        entrypoints.computeIfAbsent(entry.getKey(), ignored -> new ArrayList<>()).add(name.getAsString());
                    }
                }
            }
        } catch (Exception exception) {
            throw new IllegalStateException("Cannot read the mods' fabric.mod.json", exception);
        }
    }

    private static Path modRoot(URL url) throws Exception {
        if ("jar".equals(url.getProtocol())) {
            String jar = url.toString().substring("jar:".length(), url.toString().indexOf("!/"));
            FileSystem fileSystem = FileSystems.newFileSystem(Paths.get(new URL(jar).toURI()), (ClassLoader) null);
            return fileSystem.getPath("/");
        }
        return Paths.get(url.toURI()).getParent();
    }

    public static FabricLoader getInstance() {
        return INSTANCE;
    }

    /**
     * Only this class lets code move the game dir; Fabric Loader's API has no such setter.
     */
    public void setGameDir(Path gameDir) {
        this.gameDir = gameDir.toAbsolutePath().normalize();
    }

    public Path getGameDir() {
        return gameDir;
    }

    public Path getConfigDir() {
        return gameDir.resolve("config");
    }

    public Optional<ModContainer> getModContainer(String id) {
        return Optional.ofNullable(mods.get(id));
    }

    /** Creates one instance of each class every mod names under this entrypoint key. */
    public <T> List<T> getEntrypoints(String key, Class<T> type) {
        // Each call builds new instances, and each name must be a class with a no-argument
        // constructor. Fabric creates its entrypoints once and also accepts fields and methods.
        List<T> instances = new ArrayList<>();
        for (String name : entrypoints.getOrDefault(key, List.of())) {
            try {
                Class<?> entrypoint = Class.forName(name, true, FabricLoader.class.getClassLoader());
                instances.add(type.cast(entrypoint.getDeclaredConstructor().newInstance()));
            } catch (ReflectiveOperationException exception) {
                throw new IllegalStateException("Cannot create entrypoint " + name, exception);
            }
        }
        return instances;
    }
}

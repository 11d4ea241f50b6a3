/*
 * Stores the mod's settings as pretty-printed JSON in a TD-Hearts folder under the loader's config
 * directory. Named copies go in a saved-configs subfolder, one folder per profile, each with its
 * own config.json. The main file and profiles share one JSON shape: settingsRoot builds it, and
 * read parses it, taking the caller's ConfigData value for any missing key. I/O and parse errors
 * are swallowed; loads return the fallback, and saves report failure only through
 * ProfileSaveResult.
 */
package evrevel.hearts.core.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Optional;
import java.util.stream.Stream;

import net.fabricmc.loader.api.FabricLoader;

public final class ConfigStore {
    /**
     * One shared pretty-printing instance serves every read and write, so the saved file stays
     * readable and can be edited by hand.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    /**
     * Resolved once at construction; its parent folder is also the root that profilesFolder builds
     * on.
     */
    private final File file = FabricLoader.getInstance().getConfigDir().resolve("TD-Hearts/config.json").toFile();

    /**
     * Returns fallback when the file is absent (after writing fallback as the new file),
     * unreadable, malformed or without a Hearts object; otherwise only keys missing from the file
     * take the fallback's values.
     */
    public ConfigData load(ConfigData fallback) {
        try {
            ensureParentFolder();
            if (!file.exists()) {
                // On first run the defaults are written out, so a file exists to edit.
                save(fallback);
                return fallback;
            }
            try (FileReader reader = new FileReader(file)) {
                JsonObject json = GSON.fromJson(reader, JsonObject.class);
                return read(json, fallback);
            }
        } catch (Exception ignored) {
            return fallback;
        }
    }

    /**
     * Overwrites the main config; any failure, including an unwritable folder, is silently
     * dropped.
     */
    public void save(ConfigData data) {
        try {
            ensureParentFolder();
            write(file, data);
        } catch (Exception ignored) {
        }
    }

    /**
     * Lists only folders that hold a config.json file, skips legacy hashed folders and sorts by
     * natural String order, so uppercase names come before lowercase ones. If saved-configs is
     * missing, listFiles returns null and the result is an empty list.
     */
    public List<String> getSavedProfiles() {
        File[] profileFolders = profilesFolder().listFiles(folder -> folder.isDirectory() && profileFile(folder.getName()).isFile());
        if (profileFolders == null) return List.of();

        List<String> names = new ArrayList<>();
        for (File folder : profileFolders) {
            if (!isLegacyHashedProfile(folder.getName())) names.add(folder.getName());
        }
        names.sort(Comparator.naturalOrder());
        return names;
    }

    /**
     * The name is sanitized by profileFolderName, so inputs such as a/b and a_b map to the same
     * folder, and the second save reports OVERWRITTEN.
     */
    public ProfileSaveResult saveProfile(String name, ConfigData data) {
        try {
            File folder = profilesFolder();
            if (!folder.exists() && !folder.mkdirs()) return ProfileSaveResult.FAILED;
            File profileFolder = profileFolder(name);
            if (!profileFolder.exists() && !profileFolder.mkdirs()) return ProfileSaveResult.FAILED;

            File target = new File(profileFolder, "config.json");
            // Checked before writing so the result can tell a new profile from a replaced one.
            boolean overwriting = target.isFile();
            writeProfile(target, data);
            return overwriting ? ProfileSaveResult.OVERWRITTEN : ProfileSaveResult.SAVED;
        } catch (Exception ignored) {
            return ProfileSaveResult.FAILED;
        }
    }

    /**
     * Unlike load, a missing profile is not created; the fallback is returned unchanged.
     */
    public ConfigData loadProfile(String name, ConfigData fallback) {
        File profile = profileFile(name);
        if (!profile.isFile()) return fallback;
        try (FileReader reader = new FileReader(profile)) {
            JsonObject json = GSON.fromJson(reader, JsonObject.class);
            return read(json, fallback);
        } catch (Exception ignored) {
            return fallback;
        }
    }

    /**
     * Deletes config.json first, then the folder. File.delete removes only empty directories, so
     * any other file left in the folder makes the second step fail and the method return false. If
     * the first delete fails, the folder is not touched.
     */
    public boolean deleteProfile(String name) {
        File folder = profileFolder(name);
        File profile = profileFile(name);
        return profile.delete() && folder.delete();
    }

    /**
     * Starts with three built-in names, then adds each hearts_atlas_*.png directly inside the
     * mod's gui textures folder, upper-cased with prefix and extension removed
     * (hearts_atlas_bar.png gives BAR). Names already listed are skipped, and a failure while
     * scanning keeps whatever was added before it.
     */
    public List<String> getAvailableThemes() {
        List<String> themes = new ArrayList<>(List.of("VANILLA_RED", "VANILLA_HD_RED", "SQUARE_RED"));
        FabricLoader.getInstance().getModContainer("td-hearts").ifPresent(modContainer -> {
            try {
                Optional<Path> guiPath = modContainer.findPath("assets/hearts/textures/gui");
                if (guiPath.isPresent()) {
                    // Depth 1 limits the scan to the folder's direct entries; try-with-resources
                    // closes the stream, which holds open directory handles.
                    try (Stream<Path> stream = Files.walk(guiPath.get(), 1)) {
                        stream.filter(path -> {
                                    String fileName = path.getFileName().toString();
                                    return fileName.startsWith("hearts_atlas_") && fileName.endsWith(".png");
                                })
                                .map(path -> path.getFileName().toString()
                                        .replace("hearts_atlas_", "")
                                        .replace(".png", "")
                                        .toUpperCase(Locale.ROOT))
                                .filter(name -> !themes.contains(name))
                                .forEach(themes::add);
                    }
                }
            } catch (Exception ignored) {
            }
        });
        return themes;
    }

    public File getFile() {
        return file;
    }

    /**
     * Hearts must exist, while Panel is optional and ignored unless it is an object. A present
     * value of the wrong kind, such as an object where a number is expected, throws, and load and
     * loadProfile then return the whole fallback.
     */
    private ConfigData read(JsonObject root, ConfigData fallback) {
        if (root == null || !root.has("Hearts")) return fallback;
        JsonObject hearts = root.getAsJsonObject("Hearts");
        JsonObject panel = root.has("Panel") && root.get("Panel").isJsonObject() ? root.getAsJsonObject("Panel") : new JsonObject();
        return new ConfigData(
                getBoolean(hearts, "Player", fallback.playerHearts()),
                getBoolean(hearts, "Mobs", fallback.mobHearts()),
                getString(hearts, "Theme", fallback.theme()),
                getInt(hearts, "Spacing", fallback.heartSpacing()),
                getInt(hearts, "RowSpacing", fallback.heartRowSpacing()),
                getFloat(hearts, "YOffset", fallback.yOffset()),
                getBoolean(hearts, "MobFilter", fallback.mobFilterConfigured()),
                getStringList(hearts, "MobsEnabled", fallback.enabledMobs()),
                getString(panel, "Color", fallback.panelColor()),
                getString(panel, "Theme", fallback.panelTheme()),
                getString(panel, "Language", fallback.guiLanguage()),
                getInt(panel, "ScrollSpeed", fallback.scrollSpeed())
        );
    }

    private void write(File target, ConfigData data) throws IOException {
        JsonObject root = settingsRoot(data);
        try (FileWriter writer = new FileWriter(target)) {
            GSON.toJson(root, writer);
        }
    }

    private void writeProfile(File target, ConfigData data) throws IOException {
        JsonObject root = settingsRoot(data);
        try (FileWriter writer = new FileWriter(target)) {
            GSON.toJson(root, writer);
        }
    }

    /**
     * Key names here must match the ones read back in read. Panel is added before Hearts, so it
     * appears first in the written file.
     */
    private JsonObject settingsRoot(ConfigData data) {
        JsonObject hearts = new JsonObject();
        hearts.addProperty("Player", data.playerHearts());
        hearts.addProperty("Mobs", data.mobHearts());
        hearts.addProperty("Theme", data.theme());
        hearts.addProperty("Spacing", data.heartSpacing());
        hearts.addProperty("RowSpacing", data.heartRowSpacing());
        hearts.addProperty("YOffset", data.yOffset());
        hearts.addProperty("MobFilter", data.mobFilterConfigured());
        JsonArray enabledMobs = new JsonArray();
        for (String mob : data.enabledMobs()) enabledMobs.add(mob);
        hearts.add("MobsEnabled", enabledMobs);

        JsonObject panel = new JsonObject();
        panel.addProperty("Language", data.guiLanguage());
        panel.addProperty("Theme", data.panelTheme());
        panel.addProperty("Color", data.panelColor());
        panel.addProperty("ScrollSpeed", data.scrollSpeed());

        JsonObject root = new JsonObject();
        root.add("Panel", panel);
        root.add("Hearts", hearts);
        return root;
    }

    private File profilesFolder() {
        return new File(file.getParentFile(), "saved-configs");
    }

    private static String profileFolderName(String name) {
        // Trims the name and replaces path separators and other characters invalid in file names
        // with underscores, so " my/set " becomes my_set. Null, blank, . and .. become config,
        // which keeps the folder inside saved-configs.
        String normalized = name == null ? "" : name.trim().replaceAll("[\\\\/:*?\"<>|]", "_");
        if (normalized.isBlank() || normalized.equals(".") || normalized.equals("..")) normalized = "config";
        return normalized;
    }

    private File profileFolder(String name) {
        return new File(profilesFolder(), profileFolderName(name));
    }

    private File profileFile(String name) {
        return new File(profileFolder(name), "config.json");
    }

    /**
     * Matches profile- followed by exactly 64 lowercase hex digits (8 + 64 = 72 characters); such
     * folders are hidden from the profile list.
     */
    private static boolean isLegacyHashedProfile(String name) {
        return name.startsWith("profile-") && name.length() == 72 && name.substring(8).matches("[0-9a-f]{64}");
    }

    /**
     * The mkdirs result is ignored; a failure shows up later, when the file is opened.
     */
    private void ensureParentFolder() {
        File parent = file.getParentFile();
        if (!parent.exists()) parent.mkdirs();
    }

    /**
     * These scalar helpers use the fallback only when the key is absent; a present key of the
     * wrong kind throws from its getAs call.
     */
    private static boolean getBoolean(JsonObject object, String key, boolean fallback) {
        return object.has(key) ? object.get(key).getAsBoolean() : fallback;
    }

    private static String getString(JsonObject object, String key, String fallback) {
        return object.has(key) ? object.get(key).getAsString() : fallback;
    }

    private static float getFloat(JsonObject object, String key, float fallback) {
        return object.has(key) ? object.get(key).getAsFloat() : fallback;
    }

    private static int getInt(JsonObject object, String key, int fallback) {
        return object.has(key) ? object.get(key).getAsInt() : fallback;
    }

    /**
     * Unlike the scalar helpers, a non-array value falls back instead of throwing. Non-primitive
     * elements such as nested objects or JSON null are dropped, and an empty array yields an empty
     * list.
     */
    private static List<String> getStringList(JsonObject object, String key, List<String> fallback) {
        if (!object.has(key) || !object.get(key).isJsonArray()) return fallback;
        List<String> values = new ArrayList<>();
        for (JsonElement element : object.getAsJsonArray(key)) {
            if (element.isJsonPrimitive()) values.add(element.getAsString());
        }
        return values;
    }
}

/*
 * Keeps the mod's settings in public static fields and moves them in and out of a ConfigStore as
 * ConfigData snapshots. It also answers GUI layout lookups from a fixed table built at class load.
 * Reads go through snapshot(), which copies every field. Writes go through apply(), which clamps
 * numbers and maps unknown strings to defaults before storing them. load and loadProfile apply
 * first and then save, so the file holds the normalized values; callers that change fields
 * directly, or call setEnabledMobs or normalizeHeartRowSpacing, must call save themselves.
 */
package evrevel.hearts.core.config;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class ConfigHearts {

    /**
     * These initial values must match what resetDefaults and resetHeartConfigurationDefaults
     * assign.
     */
    public static boolean playerHearts = true;
    public static boolean mobHearts = true;
    public static String theme = "vanilla_red";
    public static int heartSpacing = 0;
    public static int heartRowSpacing = 0;
    public static float yOffset = 0.0f;
    public static boolean mobFilterConfigured = false;

    public static String panelColor = "red";
    public static String panelTheme = "standard";
    public static String guiLanguage = "game";
    public static int scrollSpeed = 5;

    /**
     * Maps an element name to its property map; it is filled once by createGuiLayout and
     * afterwards only read, through guiValue.
     */
    private static final Map<String, Map<String, Double>> GUI_LAYOUT = createGuiLayout();
    private static final ConfigStore STORE = new ConfigStore();
    /**
     * Ids arriving through setEnabledMobs are lowercased and namespaced; insertion order is kept,
     * so getEnabledMobs returns them in the order they were added.
     */
    private static final Set<String> enabledMobs = new LinkedHashSet<>();

    /**
     * Passes the current values to the store and applies whatever it returns. It then writes the
     * clamped result straight back, so out-of-range values on disk are corrected in the file too.
     */
    public static void load() {
        apply(STORE.load(snapshot()));
        STORE.save(snapshot());
    }

    public static void save() {
        STORE.save(snapshot());
    }

    /**
     * Lower bound for heartRowSpacing: -6 for themes whose name ends in _hd in any letter case,
     * otherwise -3, which also covers a null theme.
     */
    public static int minimumHeartRowSpacing() {
        return theme != null && theme.toLowerCase(Locale.ROOT).endsWith("_hd") ? -6 : -3;
    }

    /**
     * Clamps to the range from minimumHeartRowSpacing to 10; call it after changing theme, since
     * leaving an _hd theme raises the floor, e.g. -5 becomes -3 under vanilla_red.
     */
    public static void normalizeHeartRowSpacing() {
        heartRowSpacing = Math.max(
            minimumHeartRowSpacing(),
            Math.min(10, heartRowSpacing)
        );
    }

    /**
     * Restores every setting, empties the mob filter and persists immediately.
     */
    public static void resetDefaults() {
        playerHearts = true;
        mobHearts = true;
        theme = "vanilla_red";
        heartSpacing = 0;
        heartRowSpacing = 0;
        yOffset = 0.0f;
        mobFilterConfigured = false;
        panelColor = "red";
        panelTheme = "standard";
        guiLanguage = "game";
        scrollSpeed = 5;
        enabledMobs.clear();
        save();
    }

    /**
     * Same as resetDefaults, except that panelColor, panelTheme, guiLanguage and scrollSpeed are
     * kept.
     */
    public static void resetHeartConfigurationDefaults() {
        playerHearts = true;
        mobHearts = true;
        theme = "vanilla_red";
        heartSpacing = 0;
        heartRowSpacing = 0;
        yOffset = 0.0f;
        mobFilterConfigured = false;
        enabledMobs.clear();
        save();
    }

    public static List<String> getSavedProfiles() {
        return STORE.getSavedProfiles();
    }

    public static ProfileSaveResult saveProfile(String name) {
        return STORE.saveProfile(name, snapshot());
    }

    /**
     * Returns false only when the store hands back the very instance it was given; an equal but
     * distinct ConfigData is still applied, saved and reported as loaded.
     */
    public static boolean loadProfile(String name) {
        ConfigData before = snapshot();
        ConfigData loaded = STORE.loadProfile(name, before);
        if (loaded == before) {
            return false;
        }

        apply(loaded);
        save();
        return true;
    }

    public static boolean restoreProfile(String name) {
        return loadProfile(name);
    }

    public static boolean deleteProfile(String name) {
        return STORE.deleteProfile(name);
    }

    public static List<String> getAvailableThemes() {
        return STORE.getAvailableThemes();
    }

    public static File getConfigFile() {
        return STORE.getFile();
    }

    /**
     * Without a configured filter every mob passes. Otherwise an exact or lowercased match wins;
     * failing that, only the part after the first colon is compared, ignoring namespaces. With
     * minecraft:zombie enabled, othermod:Zombie reduces to zombie and passes. A null id is treated
     * as the empty string.
     */
    public static boolean isMobAllowed(String mobId) {
        if (!mobFilterConfigured) {
            return true;
        }

        String normalized = mobId == null ? "" : mobId.toLowerCase(Locale.ROOT);
        if (enabledMobs.contains(mobId) || enabledMobs.contains(normalized)) {
            return true;
        }

        int separator = normalized.indexOf(':');
        final String path = separator >= 0 ? normalized.substring(separator + 1) : normalized;
        return enabledMobs.stream().anyMatch(value -> {
            String candidate = value.toLowerCase(Locale.ROOT);
            int split = candidate.indexOf(':');
            return (split >= 0 ? candidate.substring(split + 1) : candidate).equals(path);
        });
    }

    /**
     * Returns a copy, so changing the list does not change the filter; use setEnabledMobs for
     * that.
     */
    public static List<String> getEnabledMobs() {
        return new ArrayList<>(enabledMobs);
    }

    /**
     * Marks the filter as configured even for an empty list, which then makes isMobAllowed reject
     * every mob. Null and blank entries are dropped; the rest are trimmed, lowercased and given
     * the minecraft namespace when they lack one. So " Zombie", "modx:Wolf" and "" store
     * minecraft:zombie and modx:wolf. mobHearts ends up true only if at least one id was kept, and
     * nothing is saved here.
     */
    public static void setEnabledMobs(List<String> mobIds) {
        mobFilterConfigured = true;
        mobHearts = !mobIds.isEmpty();
        enabledMobs.clear();
        for (String mobId : mobIds) {
            if (mobId != null && !mobId.isBlank()) {
                String normalized = mobId.trim().toLowerCase(Locale.ROOT);
                enabledMobs.add(normalized.indexOf(':') >= 0 ? normalized : "minecraft:" + normalized);
            }
        }
        mobHearts = !enabledMobs.isEmpty();
    }

    /**
     * A missing element, a missing property or the placeholder all yield fallback. So
     * window.topbarHeight gives 42, while window.width gives the fallback because it is only
     * declared; a property can never really hold -1.
     */
    public static double guiValue(String element, String property, double fallback) {
        Map<String, Double> values = GUI_LAYOUT.get(element);
        if (values == null || !values.containsKey(property)) {
            return fallback;
        }

        // -1 marks a layout value that was declared but never set
        double value = values.get(property);
        return value == -1.0 ? fallback : value;
    }

    /**
     * Rounds half up through Math.round, so 2.5 becomes 3 and -8.5 becomes -8.
     */
    public static int guiInt(String element, String property, int fallback) {
        return (int) Math.round(guiValue(element, property, fallback));
    }

    /**
     * Captures every field; getEnabledMobs supplies a separate list, so later changes to the live
     * set do not reach the snapshot.
     */
    private static ConfigData snapshot() {
        return new ConfigData(
            playerHearts,
            mobHearts,
            theme,
            heartSpacing,
            heartRowSpacing,
            yOffset,
            mobFilterConfigured,
            getEnabledMobs(),
            panelColor,
            panelTheme,
            guiLanguage,
            scrollSpeed
        );
    }

    /**
     * Copies a snapshot back into the fields, clamping each value into its allowed range.
     */
    private static void apply(ConfigData data) {
        playerHearts = data.playerHearts();
        mobHearts = data.mobHearts();
        theme = data.theme();
        heartSpacing = Math.max(
            0,
            Math.min(3, data.heartSpacing())
        );
        // theme is assigned above, before this clamp, so the floor comes from the incoming theme:
        // with theme x_hd and -8 stored, the result is -6.
        heartRowSpacing = Math.max(
            minimumHeartRowSpacing(),
            Math.min(10, data.heartRowSpacing())
        );
        yOffset = Math.max(
            -2.3f,
            Math.min(2.3f, data.yOffset())
        );

        mobFilterConfigured = data.mobFilterConfigured();
        // Any name outside the five listed, red included, becomes red.
        panelColor = switch (data.panelColor()) {
            case "green",
                "blue",
                "pink",
                "yellow",
                "violet" -> data.panelColor();
            default -> "red";
        };
        // color3 is folded into color2, and any other name becomes standard.
        panelTheme = switch (data.panelTheme()) {
            case "color1", "color2" -> data.panelTheme();
            case "color3" -> "color2";
            default -> "standard";
        };
        // Null becomes empty and so falls to game; aliases are matched after trimming and
        // lowercasing, so " Polski " becomes pl.
        String language = data.guiLanguage() == null ? "" : data.guiLanguage().trim().toLowerCase(Locale.ROOT);
        guiLanguage = switch (language) {
            case "en", "english" -> "en";
            case "pl", "polish", "polski" -> "pl";
            default -> "game";
        };
        scrollSpeed = Math.max(1, Math.min(10, data.scrollSpeed()));
        // Entries are copied as given, without the trimming and namespace step that setEnabledMobs
        // applies.
        enabledMobs.clear();
        enabledMobs.addAll(data.enabledMobs());
    }

    /**
     * Each addLayout declares an element's properties as placeholders, and each setLayout then
     * fills some of them. Order matters, because addLayout replaces an element's whole map and
     * would erase values set before it.
     */
    private static Map<String, Map<String, Double>> createGuiLayout() {
        Map<String, Map<String, Double>> layout = new LinkedHashMap<>();

        addLayout(
            layout,
            "window",
            "width",
            "height",
            "x",
            "y",
            "topbarHeight",
            "footerHeight",
            "contentPadding",
            "cardGap"
        );
        setLayout(layout, "window",
            "topbarHeight", 42,
            "footerHeight", 38,
            "contentPadding", 8,
            "cardGap", 4
        );

        addLayout(
            layout,
            "sidebar",
            "width",
            "panelY",
            "brandDividerY",
            "searchY",
            "searchHeight",
            "searchTextY",
            "searchDividerY",
            "configY",
            "commandsY",
            "profilesY",
            "settingsY",
            "dividerProfilesY",
            "dividerSettingsY",
            "navTextY",
            "navIconY"
        );
        setLayout(layout, "sidebar",
            "panelY", 2,
            "brandDividerY", 42,
            "searchY", 47,
            "searchHeight", 18,
            "searchTextY", 5,
            "searchDividerY", 22,
            "configY", 76,
            "commandsY", 97,
            "profilesY", 294,
            "settingsY", 315,
            "navTextY", 5,
            "navIconY", 3
        );
        // Every sidebar entry text gets y and iconY; search is the only one whose iconY is never
        // set.
        for (String navigationText : new String[] { "search", "heartsConfig", "commands", "profiles", "settings" }) {
            addLayout(layout, "text.sidebar." + navigationText, "y", "iconY");
        }
        setLayout(layout, "text.sidebar.search", "y", 5);
        setLayout(layout, "text.sidebar.heartsConfig", "y", 5, "iconY", 1);
        setLayout(layout, "text.sidebar.commands", "y", 5, "iconY", 1);
        setLayout(layout, "text.sidebar.profiles", "y", 5, "iconY", 1);
        setLayout(layout, "text.sidebar.settings", "y", 5, "iconY", 1);
        // setLayout merges into the existing sidebar map, so the divider positions join the values
        // set earlier rather than replacing them.
        setLayout(layout, "sidebar",
            "dividerProfilesY", 288,
            "dividerSettingsY", 332
        );

        String[] cards = {
            "type", "color", "style", "players", "mobs", "spacing", "rowSpacing",
            "height", "commandOpen", "commandReload",
            "settingsColor", "settingsLanguage", "settingsPanelTheme", "settingsScrollSpeed"
        };
        // Each card declares its box plus title and badge text boxes. Badge y, title width and
        // title height are never set, so they fall back at lookup.
        for (String card : cards) {
            addLayout(layout, "card." + card, "x", "y", "width", "height");
            addLayout(layout, "text." + card + ".title", "x", "y", "width", "height");
            addLayout(layout, "text." + card + ".badge", "x", "y", "width", "height");
            setLayout(layout, "text." + card + ".title", "x", 0, "y", 6);
            setLayout(layout, "text." + card + ".badge", "x", 7, "width", 96, "height", 11);
        }
        // These overrides run after the loop and move the two command card titles from y 6 to 8;
        // placed before the loop, they would be overwritten.
        setLayout(layout, "text.commandOpen.title", "x", 0, "y", 8);
        setLayout(layout, "text.commandReload.title", "x", 0, "y", 8);

        // Button boxes are only declared, so their positions always come from the caller's
        // fallback; only the label y of 3 is fixed.
        for (String button : new String[] {
            "type", "color", "size", "players", "mobs", "panelColor",
            "language", "panelTheme", "font", "reset", "close"
        }) {
            addLayout(layout, "button." + button, "x", "y", "width", "height");
            addLayout(layout, "text.button." + button, "y");
            setLayout(layout, "text.button." + button, "y", 3);
        }

        addLayout(layout, "text.section_title", "x", "y");
        addLayout(layout, "text.brand", "x", "y", "scale", "letterSpacing");
        addLayout(layout, "text.slider.value", "y");
        addLayout(layout, "text.fontBaseline", "y");
        setLayout(layout, "text.section_title", "y", 14);
        setLayout(layout, "text.brand", "x", 0, "y", 14, "scale", 2, "letterSpacing", 0);
        setLayout(layout, "text.slider.value", "y", -8);
        setLayout(layout, "text.fontBaseline", "y", 0);

        addLayout(layout, "profiles", "nameY", "inputY", "inputTextY", "saveTextY", "dividerY", "listY", "listTextY");
        setLayout(layout, "profiles",
            "nameY", -2,
            "inputY", 11,
            "inputTextY", 5,
            "saveTextY", 3,
            "dividerY", 36,
            "listY", 44,
            "listTextY", 5
        );

        addLayout(layout, "dropdown", "itemTextY", "mobItemTextY");
        setLayout(layout, "dropdown", "itemTextY", 6, "mobItemTextY", 6);

        addLayout(layout, "footer", "dividerY", "panelY");
        setLayout(layout, "footer", "dividerY", 0, "panelY", 1);
        // topbar.dividerY stays a placeholder, so it reads as the caller's fallback.
        addLayout(layout, "topbar", "panelY", "dividerY");
        setLayout(layout, "topbar", "panelY", 2);

        addLayout(
            layout,
            "style",
            "panelRadius",
            "panelInnerRadius",
            "sidebarRadius",
            "topBarRadius",
            "footerRadius",
            "cardRadius",
            "cardInnerRadius",
            "badgeRadius",
            "badgeAccentRadius",
            "toggleInset",
            "toggleKnobWidth"
        );
        // These zeros are real values, distinct from the -1 placeholder, so lookups return 0
        // rather than the fallback.
        setLayout(layout, "style",
            "panelRadius", 0,
            "panelInnerRadius", 0,
            "sidebarRadius", 0,
            "topBarRadius", 0,
            "footerRadius", 0,
            "cardRadius", 0,
            "cardInnerRadius", 0,
            "badgeRadius", 0,
            "badgeAccentRadius", 0,
            "toggleInset", 2,
            "toggleKnobWidth", 8
        );

        return layout;
    }

    /**
     * Creates a fresh map for element with every listed property at -1, adds a size entry unless
     * size was listed, and replaces any existing map for that element.
     */
    private static void addLayout(
        Map<String, Map<String, Double>> layout,
        String element,
        String... properties
    ) {
        Map<String, Double> values = new LinkedHashMap<>();
        for (String property : properties) {
            values.put(property, -1.0);
        }
        values.putIfAbsent("size", -1.0);
        layout.put(element, values);
    }

    /**
     * Reads values as name and number pairs, creating the element without the extra size key if it
     * was never declared. A trailing unpaired item is skipped, and a name that is not a String or
     * a value that is not a Number throws ClassCastException.
     */
    private static void setLayout(
        Map<String, Map<String, Double>> layout,
        String element,
        Object... values
    ) {
        Map<String, Double> properties = layout.computeIfAbsent(element, ignored -> new LinkedHashMap<>());
        for (int index = 0; index + 1 < values.length; index += 2) {
            properties.put(
                (String) values[index],
                ((Number) values[index + 1]).doubleValue()
            );
        }
    }
}

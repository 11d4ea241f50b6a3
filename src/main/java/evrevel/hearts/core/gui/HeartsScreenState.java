/*
 * Holds the config screen's editable state: theme type, color and size indices, dropdown flags,
 * animation and scroll values, and which mobs show hearts. loadConfig copies ConfigHearts into it,
 * and the mutators write back and save immediately. The theme is kept as indices into parallel id
 * arrays; themeId builds the config string and parseTheme reads it back. Mob selection has a
 * preset filter index, the live selection, and a remembered hand-picked set that survives
 * switching to presets and back.
 */
package evrevel.hearts.core.gui;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import evrevel.hearts.core.config.ConfigHearts;

final class HeartsScreenState {
    /**
     * Indices into these arrays are the selected values; colorHex is parallel to colorIds, and
     * sizeIds applies only to the bar type.
     */
    final String[] typeIds = {"vanilla", "vanilla_hd", "square", "bar"};
    final String[] colorIds = {"red", "green", "blue", "pink"};
    final int[] colorHex = {0xFFFF5555, 0xFF55FF55, 0xFF5555FF, 0xFFFF55FF};
    final String[] sizeIds = {"small", "medium", "big"};
    final List<MobOption> mobs = new ArrayList<>();
    /**
     * Insertion-ordered, so the list saved to config follows the order in which mobs were added.
     */
    final Set<String> selectedMobIds = new LinkedHashSet<>();
    /**
     * Last hand-picked selection, restored when the SELECTED filter is chosen again.
     */
    final Set<String> customMobIds = new LinkedHashSet<>();

    int selectedTypeIndex;
    int selectedColorIndex;
    int selectedSizeIndex = 1;
    int previousTypeIndex;
    long fadeStartTime;

    boolean initialized;
    boolean typeDropdownOpen;
    boolean colorDropdownOpen;
    boolean sizeDropdownOpen;
    boolean mobDropdownOpen;
    boolean panelColorDropdownOpen;
    boolean languageDropdownOpen;
    boolean panelThemeDropdownOpen;

    float typeAnimation;
    float colorAnimation;
    float sizeAnimation;
    float mobAnimation;
    float panelColorAnimation;
    float languageAnimation;
    int dropdownScroll;
    int mobFilterIndex;
    int mobScrollIndex;
    int leftScroll;
    float leftScrollAnimated;
    int sidebarScroll;
    float sidebarScrollAnimated;
    int profileScroll;
    float profileScrollAnimated;

    /**
     * Values are positions in a cycle of MOB_FILTER_COUNT; selectMobFilter wraps with floorMod, so
     * -1 becomes SELECTED and 6 becomes DISABLED.
     */
    static final int MOB_FILTER_DISABLED = 0;
    static final int MOB_FILTER_ALL = 1;
    static final int MOB_FILTER_AGGRESSIVE = 2;
    static final int MOB_FILTER_PASSIVE = 3;
    static final int MOB_FILTER_ANIMALS = 4;
    static final int MOB_FILTER_SELECTED = 5;
    static final int MOB_FILTER_COUNT = 6;

    void loadConfig(List<MobOption> mobOptions) {
        this.mobs.clear();
        this.mobs.addAll(mobOptions);
        this.parseTheme(ConfigHearts.theme);
        // Set after parseTheme so that both indices start on the loaded type.
        this.previousTypeIndex = this.selectedTypeIndex;
        this.selectedMobIds.clear();
        // With no stored filter, an enabled mobHearts flag means every listed mob; otherwise the
        // selection stays empty.
        if (ConfigHearts.mobFilterConfigured) {
            this.selectedMobIds.addAll(ConfigHearts.getEnabledMobs());
        } else if (ConfigHearts.mobHearts) {
            for (MobOption mob : this.mobs) {
                this.selectedMobIds.add(mob.id());
            }
        }
        // Computed from the selection just built, which is also copied into customMobIds so that
        // SELECTED can restore it.
        this.mobFilterIndex = this.matchingMobFilterIndex();
        this.customMobIds.clear();
        this.customMobIds.addAll(this.selectedMobIds);
    }

    void saveTheme() {
        // The theme is assigned before normalizing and saving, so the saved config carries it.
        ConfigHearts.theme = this.themeId();
        ConfigHearts.normalizeHeartRowSpacing();
        ConfigHearts.save();
    }

    void saveBasicOptions() {
        ConfigHearts.save();
    }

    void selectAllMobs() {
        this.selectedMobIds.clear();
        for (MobOption mob : this.mobs) {
            this.selectedMobIds.add(mob.id());
        }
        this.customMobIds.clear();
        this.customMobIds.addAll(this.selectedMobIds);
        this.mobFilterIndex = MOB_FILTER_ALL;
        this.saveMobs();
    }

    void deselectAllMobs() {
        this.selectedMobIds.clear();
        this.customMobIds.clear();
        // Unlike selectMobFilter(DISABLED), this empties the selection and saves the empty list,
        // leaving ConfigHearts.mobHearts unchanged.
        this.mobFilterIndex = MOB_FILTER_DISABLED;
        this.saveMobs();
    }

    void toggleMob(int index) {
        if (index < 0 || index >= this.mobs.size()) {
            return;
        }
        String mobId = this.mobs.get(index).id();
        // remove returns false when the id was absent, so one call toggles it. The filter becomes
        // SELECTED even if the result equals a preset.
        if (!this.selectedMobIds.remove(mobId)) {
            this.selectedMobIds.add(mobId);
        }
        this.customMobIds.clear();
        this.customMobIds.addAll(this.selectedMobIds);
        this.saveMobs();
        this.mobFilterIndex = MOB_FILTER_SELECTED;
    }

    void selectMobFilter(int index) {
        int nextFilter = Math.floorMod(index, MOB_FILTER_COUNT);
        // Disabling keeps the current selection, remembers it as the custom set, and only turns
        // mob hearts off.
        if (nextFilter == MOB_FILTER_DISABLED) {
            this.customMobIds.clear();
            this.customMobIds.addAll(this.selectedMobIds);
            this.mobFilterIndex = MOB_FILTER_DISABLED;
            ConfigHearts.mobHearts = false;
            ConfigHearts.save();
            return;
        }

        if (nextFilter == MOB_FILTER_SELECTED) {
            // An empty remembered set leaves the current selection unchanged instead of selecting
            // nothing.
            if (!this.customMobIds.isEmpty()) {
                this.selectedMobIds.clear();
                this.selectedMobIds.addAll(this.customMobIds);
                this.saveMobs();
            }
            this.mobFilterIndex = MOB_FILTER_SELECTED;
            return;
        }

        // Leaving SELECTED for a preset snapshots the hand-picked set first, because the loop
        // below overwrites the selection.
        if (this.mobFilterIndex == MOB_FILTER_SELECTED) {
            this.customMobIds.clear();
            this.customMobIds.addAll(this.selectedMobIds);
        }

        this.mobFilterIndex = nextFilter;
        this.selectedMobIds.clear();
        for (MobOption mob : this.mobs) {
            if (matchesMobFilter(mob, this.mobFilterIndex)) {
                this.selectedMobIds.add(mob.id());
            }
        }
        this.saveMobs();
    }

    private int matchingMobFilterIndex() {
        if (!ConfigHearts.mobHearts) {
            return MOB_FILTER_DISABLED;
        }

        // Tries ALL, AGGRESSIVE, PASSIVE and ANIMALS in order and returns the first whose matching
        // mobs are exactly the selection (equal count and all selected). Example: with 10 mobs, 4
        // of them MONSTER and those 4 selected, ALL fails (4 vs 10) and AGGRESSIVE is returned. An
        // empty selection with no MONSTER mobs also returns AGGRESSIVE.
        for (int index = MOB_FILTER_ALL; index < MOB_FILTER_SELECTED; index++) {
            int filterIndex = index;
            boolean matches = this.selectedMobIds.size() == this.mobs.stream().filter(mob -> matchesMobFilter(mob, filterIndex)).count();
            if (matches && this.mobs.stream().filter(mob -> matchesMobFilter(mob, filterIndex)).allMatch(this::isMobSelected)) {
                return index;
            }
        }
        return MOB_FILTER_SELECTED;
    }

    private static boolean matchesMobFilter(MobOption mob, int index) {
        // spawnGroup must be non-null for the PASSIVE string switch. An empty group matches only
        // ALL, and DISABLED and SELECTED match nothing.
        return switch (index) {
            case MOB_FILTER_ALL -> true;
            case MOB_FILTER_AGGRESSIVE -> "MONSTER".equals(mob.spawnGroup());
            case MOB_FILTER_PASSIVE -> switch (mob.spawnGroup()) {
                case "CREATURE", "AMBIENT", "WATER_CREATURE", "WATER_AMBIENT", "UNDERGROUND_WATER_CREATURE", "AXOLOTLS", "MISC" -> true;
                default -> false;
            };
            case MOB_FILTER_ANIMALS -> "CREATURE".equals(mob.spawnGroup());
            default -> false;
        };
    }

    void saveMobs() {
        // A copy in set order is passed, then the whole config is saved.
        ConfigHearts.setEnabledMobs(new ArrayList<>(this.selectedMobIds));
        ConfigHearts.save();
    }

    String themeId() {
        // Examples: bar, medium, red gives bar_medium_red; vanilla_hd with green gives
        // vanilla_green_hd; square with blue gives square_blue. Indices must be within the arrays.
        String type = this.typeIds[this.selectedTypeIndex];
        String color = this.colorIds[this.selectedColorIndex];
        if ("bar".equals(type)) {
            return "bar_" + this.sizeIds[this.selectedSizeIndex] + "_" + color;
        }
        if ("vanilla_hd".equals(type)) {
            return "vanilla_" + color + "_hd";
        }
        return type + "_" + color;
    }

    int selectedMobCount() {
        return this.selectedMobIds.size();
    }

    boolean isMobSelected(MobOption mob) {
        return this.selectedMobIds.contains(mob.id());
    }

    boolean isBar() {
        return "bar".equals(this.typeIds[this.selectedTypeIndex]);
    }

    void closeDropdowns() {
        // Resets every dropdown flag and the shared scroll, so the next list opens at the top.
        this.typeDropdownOpen = false;
        this.colorDropdownOpen = false;
        this.sizeDropdownOpen = false;
        this.mobDropdownOpen = false;
        this.panelColorDropdownOpen = false;
        this.languageDropdownOpen = false;
        this.panelThemeDropdownOpen = false;
        this.dropdownScroll = 0;
    }

    private void parseTheme(String theme) {
        String normalized = theme == null ? "" : theme.toLowerCase(Locale.ROOT);
        // A null or unrecognized theme ends as vanilla, red, medium.
        this.selectedTypeIndex = 0;
        this.selectedColorIndex = 0;
        this.selectedSizeIndex = 1;

        if (normalized.startsWith("bar_")) {
            this.selectedTypeIndex = indexOf(this.typeIds, "bar", 0);
            // Example: bar_big_pink splits into bar, big, pink, giving size 2 and color 3; bar_big
            // has too few parts and keeps medium red.
            String[] parts = normalized.split("_");
            if (parts.length >= 3) {
                this.selectedSizeIndex = indexOf(this.sizeIds, parts[1], this.selectedSizeIndex);
                this.selectedColorIndex = indexOf(this.colorIds, parts[2], this.selectedColorIndex);
            }
            return;
        }

        // Must be tested before the plain "vanilla_" prefix, which would otherwise take
        // "vanilla_red_hd" and fail the color lookup. The bare "vanilla_hd" holds no color part.
        if (normalized.startsWith("vanilla_") && normalized.endsWith("_hd") && normalized.length() > "vanilla_hd".length()) {
            this.selectedTypeIndex = indexOf(this.typeIds, "vanilla_hd", 1);
            String color = normalized.substring("vanilla_".length(), normalized.length() - "_hd".length());
            this.selectedColorIndex = indexOf(this.colorIds, color, this.selectedColorIndex);
            return;
        }

        if (normalized.startsWith("square_")) {
            this.selectedTypeIndex = indexOf(this.typeIds, "square", 2);
            this.selectedColorIndex = indexOf(this.colorIds, normalized.substring("square_".length()), this.selectedColorIndex);
            return;
        }

        // The bare vanilla_hd lands here with the color part "hd", which matches no color, so it
        // becomes vanilla red.
        if (normalized.startsWith("vanilla_")) {
            this.selectedTypeIndex = indexOf(this.typeIds, "vanilla", 0);
            this.selectedColorIndex = indexOf(this.colorIds, normalized.substring("vanilla_".length()), this.selectedColorIndex);
        }
    }

    private static int indexOf(String[] values, String value, int fallback) {
        for (int i = 0; i < values.length; i++) {
            if (values[i].equals(value)) {
                return i;
            }
        }
        return fallback;
    }
}

/*
 * Immutable copy of every setting ConfigHearts keeps, used to pass values to and from the store
 * and profiles; the record itself does no clamping, apply does.
 */
package evrevel.hearts.core.config;

import java.util.List;

public record ConfigData(
    boolean playerHearts,
    boolean mobHearts,
    String theme,
    int heartSpacing,
    int heartRowSpacing,
    float yOffset,
    boolean mobFilterConfigured,
    List<String> enabledMobs,
    String panelColor,
    String panelTheme,
    String guiLanguage,
    int scrollSpeed
) {}

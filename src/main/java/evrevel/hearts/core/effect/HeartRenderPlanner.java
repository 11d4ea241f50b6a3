/*
 * Decides which entities get hearts and turns their health values into a HeartRenderPlan. Callers
 * filter entities with shouldCacheEntity and shouldExpandCulling, pick the atlas row with
 * textureV, and build the plan with create. create chooses the bar or heart layout from the theme
 * name and returns null when nothing should be drawn. All methods are static.
 */
package evrevel.hearts.core.effect;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class HeartRenderPlanner {
    /**
     * Kept squared so it compares directly with squared distances, with no square root; it equals
     * a distance of 64.
     */
    public static final double MAX_RENDER_DISTANCE_SQUARED = 4096.0D;
    public static final float BASE_SCALE = 0.025F;

    /**
     * Bar width in texels; 1/81 is the smallest fill that stays visible.
     */
    private static final float BAR_WIDTH = 81.0F;

    private HeartRenderPlanner() {
    }

    /**
     * Players need playerHearts and mobs need mobHearts; invisibility hides only players, and an
     * entity without positive max health is never kept.
     */
    public static boolean shouldCacheEntity(boolean isPlayer, boolean invisible, boolean playerHearts, boolean mobHearts, float maxHealth) {
        if (isPlayer && !playerHearts) return false;
        if (!isPlayer && !mobHearts) return false;
        if (isPlayer && invisible) return false;
        return maxHealth > 0.0F;
    }

    /**
     * Also requires current health to round up to at least 1, so 0.2 passes but 0 does not.
     */
    public static boolean shouldExpandCulling(boolean isPlayer, boolean invisible, boolean playerHearts, boolean mobHearts, float maxHealth, float health) {
        return shouldCacheEntity(isPlayer, invisible, playerHearts, mobHearts, maxHealth) && ceil(health) > 0;
    }

    public static int textureV(boolean isPlayer, boolean hardcore) {
        return (isPlayer && hardcore) ? 1 : 0;
    }

    /**
     * Counts hearts the same way createHeartPlan does, ten per row: max health 20 with absorption
     * 5 gives 10 + 3 = 13 hearts, which makes 2 rows. Max health below 1 counts as 1.
     */
    public static int rowCount(float maxHealth, float absorption) {
        int max = Math.max(1, ceil(maxHealth));
        int heartsToDraw = ceil(max / 2.0F) + ceil(ceil(absorption) / 2.0F);
        return heartsToDraw == 0 ? 0 : ((heartsToDraw - 1) / 10) + 1;
    }

    public static HeartRenderPlan create(
            String theme,
            int heartSpacing,
            int heartRowSpacing,
            float yOffset,
            float healthValue,
            float maxHealthValue,
            float absorptionValue,
            boolean isPlayer,
            boolean hasCustomName,
            boolean hardcore,
            int textureV,
            double distanceToCameraSquared
    ) {
        // Null means draw nothing: no max health, beyond the distance limit, or health that rounds
        // up to zero or less.
        if (maxHealthValue <= 0.0F || distanceToCameraSquared > MAX_RENDER_DISTANCE_SQUARED) return null;
        int health = ceil(healthValue);
        if (health <= 0) return null;

        String normalizedTheme = theme.toLowerCase(Locale.ROOT);
        // Case is ignored. A theme ending in _hd selects 16-pixel cells in a 128 atlas; any other
        // theme uses 9-pixel cells in a 64 atlas.
        boolean hd = normalizedTheme.endsWith("_hd");
        int textureSize = hd ? 16 : 9;
        float atlasSize = hd ? 128.0F : 64.0F;
        // Players and named entities get a fixed extra lift.
        float baseYOffset = yOffset + ((isPlayer || hasCustomName) ? 0.25875F : 0.0F);

        // Any theme starting with bar uses the bar layout, including one that also ends in _hd.
        if (normalizedTheme.startsWith("bar")) {
            return createBarPlan(maxHealthValue, healthValue, absorptionValue, hardcore, textureSize, atlasSize, baseYOffset);
        }
        return createHeartPlan(hd, heartSpacing, heartRowSpacing, health, maxHealthValue, absorptionValue, textureV, textureSize, atlasSize, baseYOffset);
    }

    public static int ceil(float value) {
        return (int) Math.ceil(value);
    }

    private static HeartRenderPlan createBarPlan(float maxHealth, float health, float absorption, boolean hardcore, int textureSize, float atlasSize, float baseYOffset) {
        // Hardcore shifts to a second set of three texture rows: background, health fill,
        // absorption fill.
        int backgroundRow = hardcore ? 3 : 0;
        int healthRow = backgroundRow + 1;
        int absorptionRow = backgroundRow + 2;
        // Ratios are clamped to 0..1 and then raised to at least 1/81, so any positive value shows
        // a sliver: 0.1 of 20 gives 0.005, drawn as about 0.0123.
        float healthPercent = health > 0 ? Math.max(clamp(health / maxHealth, 0.0F, 1.0F), 1.0F / BAR_WIDTH) : 0.0F;
        float absorptionPercent = absorption > 0 ? Math.max(clamp(absorption / maxHealth, 0.0F, 1.0F), 1.0F / BAR_WIDTH) : 0.0F;

        List<HeartRenderPlan.BarLayer> layers = new ArrayList<>();
        layers.add(new HeartRenderPlan.BarLayer(baseYOffset, 0.0F, backgroundRow, 1.0F));
        if (healthPercent > 0.0F) {
            layers.add(new HeartRenderPlan.BarLayer(baseYOffset, 0.01F, healthRow, healthPercent));
        }
        if (absorptionPercent > 0.0F) {
            // Absorption gets its own background and fill, placed 0.25 above the health bar.
            float absorptionYOffset = baseYOffset + 0.25F;
            layers.add(new HeartRenderPlan.BarLayer(absorptionYOffset, 0.0F, backgroundRow, 1.0F));
            layers.add(new HeartRenderPlan.BarLayer(absorptionYOffset, 0.01F, absorptionRow, absorptionPercent));
        }
        return HeartRenderPlan.bar(textureSize, atlasSize, BASE_SCALE, layers);
    }

    private static HeartRenderPlan createHeartPlan(boolean hd, int heartSpacing, int heartRowSpacing, int health, float maxHealthValue, float absorptionValue, int textureV, int textureSize, float atlasSize, float baseYOffset) {
        int maxHealth = Math.max(1, ceil(maxHealthValue));
        int absorption = ceil(absorptionValue);
        int totalHealthHearts = ceil(maxHealth / 2.0F);
        int totalAbsorbHearts = ceil(absorption / 2.0F);
        int heartsToDraw = totalHealthHearts + totalAbsorbHearts;
        // Step between hearts is cell size minus one plus heartSpacing clamped to 0..3, e.g. 8 + 1
        // = 9 for a non-HD theme.
        int spacing = Math.max(1, (textureSize - 1) + Math.max(0, Math.min(3, heartSpacing)));
        float finalScale = hd ? 0.0135F : BASE_SCALE;

        int maxHeartsInRow = Math.min(10, heartsToDraw);
        // Width of the widest row: 10 non-HD hearts at step 9 span 9 * 9 + 9 = 90 pixels, so
        // startX is 45 and the columns run leftward from there to -36.
        int pixelsTotal = ((maxHeartsInRow - 1) * spacing) + textureSize;
        float startX = pixelsTotal / 2.0F;
        int numRows = heartsToDraw == 0 ? 0 : ((heartsToDraw - 1) / 10) + 1;
        // textureV selects the sprite row, so hardcore players draw from the second row of cells.
        int vOffset = textureV * textureSize;
        List<HeartRenderPlan.HeartRow> rows = new ArrayList<>();
        // Row spacing is clamped to -3..10, or -6..10 for HD; the step is then scaled to world
        // units, e.g. (8 + 0) * 0.025 = 0.2 per row.
        int minimumRowSpacing = hd ? -6 : -3;
        int effectiveRowSpacing = Math.max(minimumRowSpacing, Math.min(10, heartRowSpacing));

        for (int row = 0; row < numRows; row++) {
            float rowStep = (textureSize - 1) + effectiveRowSpacing;
            rowStep *= finalScale;
            float rowWorldY = row * rowStep;
            // Rows fill ten at a time; only the last row can be shorter.
            int heartsInThisRow = Math.min(10, heartsToDraw - (row * 10));
            List<HeartRenderPlan.Sprite> sprites = new ArrayList<>();
            for (int col = 0; col < heartsInThisRow; col++) {
                int index = (row * 10) + col;
                float x = startX - (col * spacing);
                // Every slot gets the empty container first, then an overlay for its fill.
                sprites.add(new HeartRenderPlan.Sprite(0, vOffset, x));
                // Health hearts take the first slots and absorption the rest. With health 7, slots
                // 0..2 get the full sprite and slot 3 the half sprite; later health slots stay
                // empty containers.
                if (index < totalHealthHearts) {
                    if (index < health / 2) sprites.add(new HeartRenderPlan.Sprite(textureSize, vOffset, x));
                    else if (index == health / 2 && health % 2 != 0) sprites.add(new HeartRenderPlan.Sprite(textureSize * 2, vOffset, x));
                } else {
                    int absorptionIndex = index - totalHealthHearts;
                    // Absorption follows the same full/half rule, using cells 3 and 4.
                    if (absorptionIndex < absorption / 2) sprites.add(new HeartRenderPlan.Sprite(textureSize * 3, vOffset, x));
                    else if (absorptionIndex == absorption / 2 && absorption % 2 != 0) sprites.add(new HeartRenderPlan.Sprite(textureSize * 4, vOffset, x));
                }
            }
            rows.add(new HeartRenderPlan.HeartRow(baseYOffset + rowWorldY, sprites));
        }
        return HeartRenderPlan.hearts(textureSize, atlasSize, finalScale, rows);
    }

    private static float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }
}

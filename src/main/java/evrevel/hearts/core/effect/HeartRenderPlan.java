/*
 * Immutable description of what to draw above one entity, produced by HeartRenderPlanner. It holds
 * either rows of heart sprites or stacked bar layers, plus the cell size, atlas size and world
 * scale needed to map them. Only the list that matches mode is filled; the other is empty.
 */
package evrevel.hearts.core.effect;

import java.util.List;

public final class HeartRenderPlan {
    public enum Mode {
        HEARTS,
        BAR
    }

    /**
     * u and v are pixel offsets into the atlas; x is the sprite's horizontal pixel position within
     * its row.
     */
    public record Sprite(int u, int v, float x) {
    }

    public record HeartRow(float yOffset, List<Sprite> sprites) {
        public HeartRow {
            // Copied so later changes to the planner's list cannot alter the plan.
            sprites = List.copyOf(sprites);
        }
    }

    /**
     * percent is the fraction of the bar width to draw; the planner gives fill layers zOffset 0.01
     * and their backgrounds 0.0.
     */
    public record BarLayer(float yOffset, float zOffset, int textureRow, float percent) {
    }

    private final Mode mode;
    private final int textureSize;
    private final float atlasSize;
    private final float scale;
    private final List<HeartRow> heartRows;
    private final List<BarLayer> barLayers;

    private HeartRenderPlan(Mode mode, int textureSize, float atlasSize, float scale, List<HeartRow> heartRows, List<BarLayer> barLayers) {
        this.mode = mode;
        this.textureSize = textureSize;
        this.atlasSize = atlasSize;
        this.scale = scale;
        this.heartRows = List.copyOf(heartRows);
        this.barLayers = List.copyOf(barLayers);
    }

    public static HeartRenderPlan hearts(int textureSize, float atlasSize, float scale, List<HeartRow> rows) {
        return new HeartRenderPlan(Mode.HEARTS, textureSize, atlasSize, scale, rows, List.of());
    }

    public static HeartRenderPlan bar(int textureSize, float atlasSize, float scale, List<BarLayer> layers) {
        return new HeartRenderPlan(Mode.BAR, textureSize, atlasSize, scale, List.of(), layers);
    }

    public Mode mode() {
        return mode;
    }

    public int textureSize() {
        return textureSize;
    }

    public float atlasSize() {
        return atlasSize;
    }

    public float scale() {
        return scale;
    }

    public List<HeartRow> heartRows() {
        return heartRows;
    }

    public List<BarLayer> barLayers() {
        return barLayers;
    }
}

/*
 * Draws an entity's health either as a bar or as rows of heart sprites. render asks
 * HeartRenderPlanner for a plan, using ConfigHearts layout settings and the entity values read
 * through HeartRenderStateAccess; a null plan draws nothing. In BAR mode, each bar layer becomes
 * one quad whose width follows its percent. In every other mode, each heart row becomes one
 * callback that emits a square quad per sprite. Each layer or row gets its own
 * method_22903/method_22909 pair with transform applied between them, and its vertices are emitted
 * through a callback submitted to the queue with the class_12249 layer for the atlas.
 */
package evrevel.hearts.version.mc_1_21_11.effect;

import net.minecraft.class_10017;
import net.minecraft.class_11659;
import net.minecraft.class_12075;
import net.minecraft.class_12249;
import net.minecraft.class_2960;
import net.minecraft.class_4587;
import net.minecraft.class_4588;

import org.joml.Matrix4f;

import evrevel.hearts.core.config.ConfigHearts;
import evrevel.hearts.core.effect.HeartRenderPlan;
import evrevel.hearts.core.effect.HeartRenderPlanner;
import evrevel.hearts.core.effect.HeartRenderStateAccess;
import evrevel.hearts.core.effect.HeartRendererAdapter;

public final class HeartRenderer implements HeartRendererAdapter {
    @Override
    public void render(
            Object state,
            HeartRenderStateAccess access,
            Object matrices,
            Object renderTarget,
            Object renderContext,
            Object atlas
    ) {
        // Adapter entry point: casts the untyped arguments to the concrete types and delegates; an
        // argument of another type throws ClassCastException here.
        render((class_10017) state, access, (class_4587) matrices, (class_11659) renderTarget,
                (class_12075) renderContext, (class_2960) atlas);
    }

    public static void render(
            class_10017 state,
            HeartRenderStateAccess access,
            class_4587 matrices,
            class_11659 queue,
            class_12075 cameraState,
            class_2960 atlas
    ) {
        HeartRenderPlan plan = HeartRenderPlanner.create(
                ConfigHearts.theme,
                ConfigHearts.heartSpacing,
                ConfigHearts.heartRowSpacing,
                ConfigHearts.yOffset,
                access.td_hearts$getHealth(),
                access.td_hearts$getMaxHealth(),
                access.td_hearts$getAbsorption(),
                access.td_hearts$isPlayer(),
                access.td_hearts$hasCustomName(),
                access.td_hearts$isHardcore(),
                access.td_hearts$getTextureV(),
                state.field_53332
        );
        if (plan == null) {
            return;
        }
        // Returns after the bar layers, so a BAR plan never reaches the heart-row loop below.
        if (plan.mode() == HeartRenderPlan.Mode.BAR) {
            for (HeartRenderPlan.BarLayer layer : plan.barLayers()) {
                matrices.method_22903();
                // Bars pass their own zOffset, while heart rows pass 0F, which makes transform
                // skip the extra translation.
                transform(matrices, cameraState, access.td_hearts$getFallbackY(), layer.yOffset(), layer.zOffset(), plan.scale());
                queue.method_73483(matrices, class_12249.method_76022(atlas),
                        (entry, vertices) -> td_hearts$drawBar(vertices, entry.method_23761(), layer.textureRow(),
                                layer.percent(), plan.atlasSize(), plan.textureSize())
                );
                matrices.method_22909();
            }
            return;
        }
        for (HeartRenderPlan.HeartRow row : plan.heartRows()) {
            matrices.method_22903();
            transform(matrices, cameraState, access.td_hearts$getFallbackY(), row.yOffset(), 0F, plan.scale());
            queue.method_73483(matrices, class_12249.method_76022(atlas), (entry, vertices) -> {
                Matrix4f matrix = entry.method_23761();
                for (HeartRenderPlan.Sprite sprite : row.sprites()) {
                    // All sprites of a row share one matrix, so they are placed only by their own
                    // x.
                    td_hearts$draw(vertices, matrix, sprite.u(), sprite.v(), sprite.x(), plan.textureSize(), plan.atlasSize());
                }
            });
            matrices.method_22909();
        }
    }

    /**
     * Order matters: move up by fallbackY + yOffset before rotating, so the height is unrotated.
     * Then rotate by cameraState.field_63081, then apply zOffset along the rotated z axis, then
     * scale. The negated x and y factors flip those axes; for example, scale 0.025 gives
     * method_22905(-0.025, -0.025, 0.025).
     */
    private static void transform(class_4587 matrices, class_12075 cameraState, float fallbackY, float yOffset, float zOffset, float scale) {
        matrices.method_22904(0D, fallbackY + yOffset, 0D);
        matrices.method_22907(cameraState.field_63081);
        if (zOffset != 0F) {
            matrices.method_22904(0D, 0D, zOffset);
        }
        matrices.method_22905(-scale, -scale, scale);
    }

    /**
     * Maps a texSize square at (u, v) in an atlas of side atlasSize to UVs, e.g. u=16, texSize=9,
     * atlasSize=256 gives minU 0.0625 and maxU 0.0977. The quad runs from x down to x - texSize
     * and from 0 to texSize in y, with minU at x and maxU at the smaller x.
     */
    private static void td_hearts$draw(class_4588 vertices, Matrix4f matrix, int u, int v, float x, int texSize, float atlasSize) {
        float minU = (float) u / atlasSize;
        float maxU = (float) (u + texSize) / atlasSize;
        float minV = (float) v / atlasSize;
        float maxV = (float) (v + texSize) / atlasSize;
        float renderSize = (float) texSize;
        vertices.method_22918(matrix, x, 0F, 0F)
                .method_1336(255, 255, 255, 255)
                .method_22913(minU, minV)
                .method_60803(15728880);
        vertices.method_22918(matrix, x, renderSize, 0F)
                .method_1336(255, 255, 255, 255)
                .method_22913(minU, maxV)
                .method_60803(15728880);
        vertices.method_22918(matrix, x - renderSize, renderSize, 0F)
                .method_1336(255, 255, 255, 255)
                .method_22913(maxU, maxV)
                .method_60803(15728880);
        vertices.method_22918(matrix, x - renderSize, 0F, 0F)
                .method_1336(255, 255, 255, 255)
                .method_22913(maxU, minV)
                .method_60803(15728880);
    }

    private static void td_hearts$drawBar(
            class_4588 vertices,
            Matrix4f matrix,
            int rowIndex,
            float percent,
            float atlasSize,
            int texSize
    ) {
        // Rows sit texSize apart in V, but the bar samples only 9 texels: rowIndex 2, texSize 16,
        // atlasSize 256 gives minV 0.125 and maxV 41/256, about 0.160.
        float minV = (float) rowIndex * (float) texSize / atlasSize;
        float maxV = ((float) rowIndex * (float) texSize + 9F) / atlasSize;
        // The quad spans from 40.5 leftward by 81 * percent, so percent 1 covers 40.5 to -40.5 and
        // percent 0.5 covers 40.5 to 0.
        float x = 40.5F;
        float renderWidth = 81F * percent;
        vertices.method_22918(matrix, x, 0F, 0F)
                .method_1336(255, 255, 255, 255)
                .method_22913(0F, minV)
                .method_60803(15728880);
        vertices.method_22918(matrix, x, 9F, 0F)
                .method_1336(255, 255, 255, 255)
                .method_22913(0F, maxV)
                .method_60803(15728880);
        // U runs from 0 to percent, so a partial bar shows the matching fraction of the texture
        // width instead of squeezing the full row into a shorter quad.
        vertices.method_22918(matrix, x - renderWidth, 9F, 0F)
                .method_1336(255, 255, 255, 255)
                .method_22913(percent, maxV)
                .method_60803(15728880);
        vertices.method_22918(matrix, x - renderWidth, 0F, 0F)
                .method_1336(255, 255, 255, 255)
                .method_22913(percent, minV)
                .method_60803(15728880);
    }

}

/*
 * Draws floating hearts or a health bar over an entity in the world from a plan that
 * HeartRenderPlanner builds from the ConfigHearts settings and the entity values read through
 * HeartRenderStateAccess. When no plan is returned nothing is drawn. In BAR mode each bar layer
 * becomes one stretched quad. Otherwise each heart row becomes one textured quad per sprite. Every
 * layer or row is first moved above the entity, turned toward the camera and scaled by transform,
 * and all quads go into one buffer bound to the given atlas.
 */
package evrevel.hearts.version.mc_1_21_4.effect;

import net.minecraft.class_10017;
import net.minecraft.class_1921;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;

import org.joml.Matrix4f;

import evrevel.hearts.core.config.ConfigHearts;
import evrevel.hearts.core.effect.HeartRenderPlan;
import evrevel.hearts.core.effect.HeartRenderPlanner;
import evrevel.hearts.core.effect.HeartRenderStateAccess;
import evrevel.hearts.core.effect.HeartRendererAdapter;

public final class HeartRenderer implements HeartRendererAdapter {
    @Override
    public void render(Object state, HeartRenderStateAccess access, Object matrices, Object renderTarget, Object renderContext, Object atlas) {
        // Unwraps the version-neutral arguments; renderContext must be a boxed Integer, which
        // becomes the light value passed to every vertex.
        render((class_10017) state, access, (class_4587) matrices, (class_4597) renderTarget, ((Integer) renderContext).intValue(), (class_2960) atlas);
    }

    public static void render(class_10017 state, HeartRenderStateAccess access, class_4587 matrices, class_4597 vertexConsumers, int light, class_2960 atlas) {
        HeartRenderPlan plan = HeartRenderPlanner.create(ConfigHearts.theme, ConfigHearts.heartSpacing, ConfigHearts.heartRowSpacing, ConfigHearts.yOffset, access.td_hearts$getHealth(), access.td_hearts$getMaxHealth(), access.td_hearts$getAbsorption(), access.td_hearts$isPlayer(), access.td_hearts$hasCustomName(), access.td_hearts$isHardcore(), access.td_hearts$getTextureV(), state.field_53332);
        // A null plan means nothing is drawn for this entity.
        if (plan == null) {
            return;
        }
        class_4588 vertices = vertexConsumers.getBuffer(class_1921.method_23028(atlas));
        // Bar mode returns once its layers are drawn, so heart rows are never drawn alongside a
        // bar.
        if (plan.mode() == HeartRenderPlan.Mode.BAR) {
            for (HeartRenderPlan.BarLayer layer : plan.barLayers()) {
                // The stack calls around each layer bracket its transform, so one layer's offsets
                // and scale do not carry into the next layer or row.
                matrices.method_22903();
                transform(matrices, access.td_hearts$getFallbackY(), layer.yOffset(), layer.zOffset(), plan.scale());
                td_hearts$drawBar(vertices, matrices.method_23760().method_23761(), layer.textureRow(), layer.percent(), light, plan.atlasSize(), plan.textureSize());
                matrices.method_22909();
            }
            return;
        }
        for (HeartRenderPlan.HeartRow row : plan.heartRows()) {
            matrices.method_22903();
            transform(matrices, access.td_hearts$getFallbackY(), row.yOffset(), 0.0F, plan.scale());
            Matrix4f matrix = matrices.method_23760().method_23761();
            for (HeartRenderPlan.Sprite sprite : row.sprites()) {
                td_hearts$draw(vertices, matrix, sprite.u(), sprite.v(), sprite.x(), plan.textureSize(), plan.atlasSize(), light);
            }
            matrices.method_22909();
        }
    }

    // Moves above the entity, turns to face the camera and flips to screen orientation.
    private static void transform(class_4587 matrices, float fallbackY, float yOffset, float zOffset, float scale) {
        matrices.method_22904(0.0, fallbackY + yOffset, 0.0);
        matrices.method_22907(class_310.method_1551().method_1561().method_24197());
        // Heart rows always pass 0, so only bar layers push themselves toward or away from the
        // camera.
        if (zOffset != 0.0F) {
            matrices.method_22904(0.0, 0.0, zOffset);
        }
        matrices.method_22905(-scale, -scale, scale);
    }

    /**
     * Maps a texSize-square cell at (u, v) to atlas coordinates, e.g. u=18, texSize=9,
     * atlasSize=256 gives u0=18/256 and u1=27/256. The quad runs from x down to x - texSize,
     * matching the negated x scale set in transform.
     */
    private static void td_hearts$draw(class_4588 vertices, Matrix4f matrix, int u, int v, float x, int texSize, float atlasSize, int light) {
        float u0 = u / atlasSize;
        float u1 = (u + texSize) / atlasSize;
        float v0 = v / atlasSize;
        float v1 = (v + texSize) / atlasSize;
        float renderSize = texSize;
        vertices.method_22918(matrix, x, 0.0F, 0.0F).method_1336(255, 255, 255, 255).method_22913(u0, v0).method_60803(light);
        vertices.method_22918(matrix, x, renderSize, 0.0F).method_1336(255, 255, 255, 255).method_22913(u0, v1).method_60803(light);
        vertices.method_22918(matrix, x - renderSize, renderSize, 0.0F).method_1336(255, 255, 255, 255).method_22913(u1, v1).method_60803(light);
        vertices.method_22918(matrix, x - renderSize, 0.0F, 0.0F).method_1336(255, 255, 255, 255).method_22913(u1, v0).method_60803(light);
    }

    /**
     * The bar is 81 units wide when full and 9 high, and it starts at x=40.5 so a full bar is
     * centred. For percent=0.5 the width is 40.5, so the quad spans 40.5 to 0, and u runs from 0
     * to 0.5, so the texture is cut off rather than squeezed. The texture row's v starts at
     * rowIndex*texSize, e.g. row 2 with texSize 9 and atlasSize 128 gives v0=18/128 and v1=27/128.
     */
    private static void td_hearts$drawBar(class_4588 vertices, Matrix4f matrix, int rowIndex, float percent, int light, float atlasSize, int texSize) {
        float v0 = (float)rowIndex * texSize / atlasSize;
        float v1 = ((float)rowIndex * texSize + 9.0F) / atlasSize;
        float x = 40.5F;
        float width = 81.0F * percent;
        vertices.method_22918(matrix, x, 0.0F, 0.0F).method_1336(255, 255, 255, 255).method_22913(0.0F, v0).method_60803(light);
        vertices.method_22918(matrix, x, 9.0F, 0.0F).method_1336(255, 255, 255, 255).method_22913(0.0F, v1).method_60803(light);
        vertices.method_22918(matrix, x - width, 9.0F, 0.0F).method_1336(255, 255, 255, 255).method_22913(percent, v1).method_60803(light);
        vertices.method_22918(matrix, x - width, 0.0F, 0.0F).method_1336(255, 255, 255, 255).method_22913(percent, v0).method_60803(light);
    }
}

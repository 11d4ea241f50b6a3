/*
 * Draws health hearts or health bars above an entity in world space. The untyped adapter entry
 * casts its arguments to the game's render types and delegates to the static render. That method
 * asks HeartRenderPlanner for a plan built from the ConfigHearts settings and the health values
 * read through HeartRenderStateAccess. A null plan draws nothing. A BAR plan submits one quad per
 * bar layer; any other plan submits one batch of sprite quads per heart row. Each submission
 * pushes a pose, turns it to face the camera, and pops it afterward.
 */
package evrevel.hearts.family.mc_26_x.effect;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.resources.Identifier;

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
        // Argument order matters: matrices becomes the PoseStack, renderTarget the collector,
        // renderContext the camera state and atlas the texture identifier. Passing any other type
        // throws ClassCastException.
        render(
                (EntityRenderState) state,
                access,
                (PoseStack) matrices,
                (SubmitNodeCollector) renderTarget,
                (CameraRenderState) renderContext,
                (Identifier) atlas
        );
    }

    public static void render(
            EntityRenderState state,
            HeartRenderStateAccess access,
            PoseStack poseStack,
            SubmitNodeCollector collector,
            CameraRenderState camera,
            Identifier atlas
    ) {
        // The planner also receives the entity's squared distance to the camera from the render
        // state. A null result means nothing is drawn for this entity.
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
                state.distanceToCameraSq
        );
        if (plan == null) {
            return;
        }
        if (plan.mode() == HeartRenderPlan.Mode.BAR) {
            for (HeartRenderPlan.BarLayer layer : plan.barLayers()) {
                // Each layer gets its own push and pop, so the translation, rotation and scale
                // from one layer never carry into the next.
                poseStack.pushPose();
                transform(poseStack, camera, access.td_hearts$getFallbackY(), layer.yOffset(), layer.zOffset(), plan.scale());
                // Both modes draw through RenderTypes.text bound to the atlas texture. The
                // entity's light coordinates are applied to every vertex.
                collector.submitCustomGeometry(
                        poseStack,
                        RenderTypes.text(atlas),
                        (pose, vertices) -> td_hearts$drawBar(vertices, state.lightCoords, pose.pose(), layer.textureRow(), layer.percent(), plan.atlasSize(), plan.textureSize())
                );
                poseStack.popPose();
            }
            return;
        }

        for (HeartRenderPlan.HeartRow row : plan.heartRows()) {
            poseStack.pushPose();
            // Heart rows pass a zOffset of 0, so transform skips the extra depth translation for
            // them.
            transform(poseStack, camera, access.td_hearts$getFallbackY(), row.yOffset(), 0.0F, plan.scale());
            collector.submitCustomGeometry(
                    poseStack,
                    RenderTypes.text(atlas),
                    (pose, vertices) -> {
                        var matrix = pose.pose();
                        for (HeartRenderPlan.Sprite sprite : row.sprites()) {
                            td_hearts$draw(vertices, state.lightCoords, matrix, sprite.u(), sprite.v(), sprite.x(), plan.textureSize(), plan.atlasSize());
                        }
                    }
            );
            poseStack.popPose();
        }
    }

    /**
     * The order of steps matters. First the pose is raised by fallbackY plus yOffset in entity
     * space. Then it is rotated by the camera orientation so the quad faces the viewer, then
     * pushed along the rotated z axis, then scaled. The negative x and y scale flips those axes,
     * so geometry laid out with y growing downward appears upright. For example, a scale of 0.025
     * makes a 9-unit heart 0.225 blocks tall.
     */
    private static void transform(PoseStack poseStack, CameraRenderState camera, float fallbackY, float yOffset, float zOffset, float scale) {
        poseStack.translate(0.0, fallbackY + yOffset, 0.0);
        poseStack.rotate(camera.orientation);
        if (zOffset != 0.0F) {
            poseStack.translate(0.0, 0.0, zOffset);
        }
        poseStack.scale(-scale, -scale, scale);
    }

    /**
     * Emits one square quad whose edge at x carries minU, extending texSize units toward smaller x
     * where maxU sits, to match the flipped x axis. UVs are pixel coordinates divided by
     * atlasSize. For example, u 18 with texSize 9 and atlasSize 256 gives minU 0.0703 and maxU
     * 0.1055.
     */
    private static void td_hearts$draw(
            VertexConsumer vertices,
            int light,
            Matrix4f matrix,
            int u,
            int v,
            float x,
            int texSize,
            float atlasSize
    ) {

        float minU = u / atlasSize;
        float maxU = (u + texSize) / atlasSize;
        float minV = v / atlasSize;
        float maxV = (v + texSize) / atlasSize;

        vertices.addVertex(matrix, x, 0.0F, 0.0F)
                .setColor(255, 255, 255, 255)
                .setUv(minU, minV)
                .setLight(light);
        vertices.addVertex(matrix, x, texSize, 0.0F)
                .setColor(255, 255, 255, 255)
                .setUv(minU, maxV)
                .setLight(light);
        vertices.addVertex(matrix, x - texSize, texSize, 0.0F)
                .setColor(255, 255, 255, 255)
                .setUv(maxU, maxV)
                .setLight(light);
        vertices.addVertex(matrix, x - texSize, 0.0F, 0.0F)
                .setColor(255, 255, 255, 255)
                .setUv(maxU, minV)
                .setLight(light);
    }

    /**
     * Draws a bar 81 units wide and 9 tall, centred on x = 0, with its fixed edge at 40.5. Its
     * width shrinks by percent while U runs from 0 to percent, so the texture is cropped rather
     * than stretched. For example, percent 0.5 gives renderWidth 40.5, and the quad spans x 40.5
     * down to 0 with U from 0 to 0.5.
     */
    private static void td_hearts$drawBar(VertexConsumer vertices, int light, Matrix4f matrix, int rowIndex, float percent, float atlasSize, int texSize) {
        // The V range picks row rowIndex, whose height is texSize, but samples only its first 9
        // pixels. For example, rowIndex 2 with texSize 9 and atlas 256 gives V from 18/256 to
        // 27/256.
        float minV = rowIndex * texSize / atlasSize;
        float maxV = (rowIndex * texSize + 9.0F) / atlasSize;
        float x = 40.5F;
        float renderWidth = 81.0F * percent;
        vertices.addVertex(matrix, x, 0.0F, 0.0F)
                .setColor(255, 255, 255, 255)
                .setUv(0.0F, minV)
                .setLight(light);
        vertices.addVertex(matrix, x, 9.0F, 0.0F)
                .setColor(255, 255, 255, 255)
                .setUv(0.0F, maxV)
                .setLight(light);
        vertices.addVertex(matrix, x - renderWidth, 9.0F, 0.0F)
                .setColor(255, 255, 255, 255)
                .setUv(percent, maxV)
                .setLight(light);
        vertices.addVertex(matrix, x - renderWidth, 0.0F, 0.0F)
                .setColor(255, 255, 255, 255)
                .setUv(percent, minV)
                .setLight(light);
    }
}

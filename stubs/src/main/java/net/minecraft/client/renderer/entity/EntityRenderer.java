// Stand-in for the game's entity renderer: culls an entity by its box with the game's half-block
// margin (which fits a name tag or one row of hearts), extracts its render state and submits it.
// The stand-in game has no models, so the entity itself leaves no geometry.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Camera;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.world.entity.Entity;

public class EntityRenderer<T extends Entity, S extends EntityRenderState> {
    /** Full block and sky light, packed as the game packs light. */
    public static final int FULL_BRIGHT = 0xF000F0;

    private final Camera camera;

    public EntityRenderer(Camera camera) {
        this.camera = camera;
    }

    @SuppressWarnings("unchecked")
    public S createRenderState() {
        return (S) new EntityRenderState();
    }

    public boolean shouldRender(T entity, Frustum frustum, double camX, double camY, double camZ, float partialTicks) {
        return frustum.isVisible(entity.getBoundingBox().inflate(0.5, 0.5, 0.5));
    }

    /**
     * This stub ignores partialTicks and fixes full light; the game interpolates the position and
     * reads the real light.
     */
    public void extractRenderState(T entity, S state, float partialTicks) {
        state.x = entity.getX();
        state.y = entity.getY();
        state.z = entity.getZ();
        double dx = entity.getX() - camera.x();
        double dy = entity.getY() - camera.y();
        double dz = entity.getZ() - camera.z();
        state.distanceToCameraSq = dx * dx + dy * dy + dz * dz;
        state.lightCoords = FULL_BRIGHT;
    }

    public void submit(S state, PoseStack poseStack, SubmitNodeCollector collector, CameraRenderState camera) {
    }
}

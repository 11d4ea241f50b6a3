/*
 * Hooks into three EntityRenderer steps to show heart rows above living entities, leaving armor
 * stands out. After shouldRender returns false, the culling hook can switch the result to true
 * when the entity has more than one heart row, is within range and has its box, stretched
 * vertically, inside the frustum. At the end of extractRenderState it copies health, absorption,
 * hardcore and layout values into the state's heart fields, or sets maxHealth to 0 when hearts are
 * disabled for that entity. At the end of submit it passes the state and a theme-based atlas to
 * HeartRendererDispatcher.
 */
package evrevel.hearts.family.mc_26_x.mixin;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import evrevel.hearts.core.config.ConfigHearts;
import evrevel.hearts.core.effect.HeartRenderPlanner;
import evrevel.hearts.core.effect.HeartRenderStateAccess;
import evrevel.hearts.core.effect.HeartRendererDispatcher;

@Mixin(EntityRenderer.class)
public abstract class EntityRendererMixin {

    @Unique
    private Identifier td_hearts$getAtlas() {
        // Built fresh on every call from ConfigHearts.theme; for example, a theme of "Dark" gives
        // hearts:textures/gui/hearts_atlas_dark.png, so a theme change applies on the next submit.
        return Identifier.parse("hearts:textures/gui/hearts_atlas_" + ConfigHearts.theme.toLowerCase() + ".png");
    }

    /**
     * Injecting at RETURN exposes vanilla's answer through cir, and cancellable is required so
     * setReturnValue can replace it.
     */
    @Inject(method = "shouldRender", at = @At(value = "RETURN"), cancellable = true)
    private void td_hearts$fixFrustumCulling(Entity entity, Frustum culler, double camX, double camY, double camZ,
            float partialTicks, CallbackInfoReturnable<Boolean> cir) {
        td_hearts$applyFrustumCulling(entity, culler, camX, camY, camZ, cir);
    }

    // Keeps culled entities rendered while their stacked heart rows above the bounding box may still be visible.
    @Unique
    private void td_hearts$applyFrustumCulling(Entity entity, Frustum culler, double camX, double camY, double camZ,
            CallbackInfoReturnable<Boolean> cir) {
        // Only a false result is reconsidered, so this hook can turn false into true but never
        // turns true into false.
        if (cir.getReturnValueZ() || !(entity instanceof LivingEntity le) || entity instanceof ArmorStand)
            return;

        boolean isPlayer = entity instanceof Player;
        if (!isPlayer) {
            // Player entities skip this lookup, so the mob allow-list never hides player rows
            // here.
            String entityId = BuiltInRegistries.ENTITY_TYPE.getKey(le.getType()).toString();
            if (!ConfigHearts.isMobAllowed(entityId))
                return;
        }

        if (!HeartRenderPlanner.shouldExpandCulling(
                isPlayer,
                le.isInvisible(),
                ConfigHearts.playerHearts,
                ConfigHearts.mobHearts,
                le.getMaxHealth(),
                le.getHealth())) {
            return;
        }

        int rows = HeartRenderPlanner.rowCount(le.getMaxHealth(), le.getAbsorptionAmount());
        // With one row or fewer, vanilla's culling result stands.
        if (rows <= 1)
            return;

        double dx = entity.getX() - camX;
        double dy = entity.getY() - camY;
        double dz = entity.getZ() - camZ;
        // Comparing squared distances avoids a square root, so the constant must stay in squared
        // units.
        if (dx * dx + dy * dy + dz * dz > HeartRenderPlanner.MAX_RENDER_DISTANCE_SQUARED)
            return;

        // AABB.inflate grows the box in both directions, so 3 rows stretch it 1.5 blocks up and
        // 1.5 blocks down, with x and z unchanged.
        AABB expandedBox = le.getBoundingBox().inflate(0, rows * 0.5F, 0);
        if (culler.isVisible(expandedBox)) {
            cir.setReturnValue(true);
        }
    }

    @Inject(method = "extractRenderState", at = @At("TAIL"))
    private void td_hearts$extractHearts(Entity entity, EntityRenderState state, float partialTicks, CallbackInfo ci) {
        if (!(entity instanceof LivingEntity le) || entity instanceof ArmorStand)
            return;

        // This cast holds because EntityRenderStateMixin adds HeartRenderStateAccess to
        // EntityRenderState.
        HeartRenderStateAccess access = (HeartRenderStateAccess) state;

        boolean isPlayer = entity instanceof Player;

        if ((isPlayer && !ConfigHearts.playerHearts) ||
                (!isPlayer && (!ConfigHearts.mobHearts
                        || !ConfigHearts
                                .isMobAllowed(BuiltInRegistries.ENTITY_TYPE.getKey(le.getType()).toString())))) {
            // Only maxHealth is reset, which is the marker for no hearts; the other heart fields
            // are left untouched.
            access.td_hearts$setMaxHealth(0);
            return;
        }

        // Only invisible players are dropped here; invisible mobs still get their data extracted.
        if (isPlayer && le.isInvisible()) {
            access.td_hearts$setMaxHealth(0);
            return;
        }

        boolean hardcore = le.level().getLevelData().isHardcore();

        access.td_hearts$setIsPlayer(isPlayer);
        access.td_hearts$setHasCustomName(le.hasCustomName());
        access.td_hearts$setHealth(le.getHealth());
        access.td_hearts$setMaxHealth(le.getMaxHealth());
        access.td_hearts$setAbsorption(le.getAbsorptionAmount());
        access.td_hearts$setHardcore(hardcore);
        access.td_hearts$setFallbackY(le.getBbHeight() + 0.5F);
        access.td_hearts$setTextureV(HeartRenderPlanner.textureV(isPlayer, hardcore));
    }

    @Inject(method = "submit", at = @At("TAIL"))
    private void td_hearts$submitHearts(EntityRenderState state, PoseStack poseStack,
            SubmitNodeCollector submitNodeCollector, CameraRenderState camera, CallbackInfo ci) {
        if (!(state instanceof HeartRenderStateAccess access))
            return;

        // Runs for every state, including those whose maxHealth was set to 0 during extraction.
        HeartRendererDispatcher.render(state, access, poseStack, submitNodeCollector, camera, td_hearts$getAtlas());
    }

}

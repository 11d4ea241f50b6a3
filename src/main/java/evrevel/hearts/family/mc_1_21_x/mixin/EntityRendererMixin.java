/*
 * Hooks the entity renderer at three points to draw stacked heart rows above living entities. The
 * method_62354 hook copies health, absorption, the hardcore flag and layout hints from the entity
 * into its render state, or marks the state with max health 0 when hearts are turned off for it.
 * The method_3936 hook passes that state to HeartRendererDispatcher along with the atlas for the
 * current theme. The method_3933 hook can override a culling result of false, so entities stay
 * rendered while their taller heart stack may still be visible.
 */
package evrevel.hearts.family.mc_1_21_x.mixin;

import net.minecraft.class_10017;
import net.minecraft.class_11659;
import net.minecraft.class_12075;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_238;
import net.minecraft.class_2960;
import net.minecraft.class_4587;
import net.minecraft.class_4604;
import net.minecraft.class_7923;
import net.minecraft.class_897;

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

@Mixin(class_897.class)
public abstract class EntityRendererMixin {

    @Unique
    private class_2960 td_hearts$getAtlas() {
        // Rebuilt on each render from the current theme, so a theme change takes effect at once;
        // theme "Dark" gives hearts:textures/gui/hearts_atlas_dark.png.
        return class_2960.method_60655("hearts", "textures/gui/hearts_atlas_"
                + ConfigHearts.theme.toLowerCase() + ".png");
    }

    // Keeps nearby entities rendered while their stacked heart rows are still on screen
    @Inject(method = "method_3933", at = @At("RETURN"), cancellable = true)
    private void td_hearts$fixFrustumCulling(class_1297 entity, class_4604 frustum, double x, double y, double z,
            CallbackInfoReturnable<Boolean> cir) {
        // Acts only when the normal check has already culled the entity, and never for field_6131
        // entities or non-living ones; visible entities are left alone.
        if (!cir.getReturnValueZ() && entity instanceof class_1309 livingEntity
                && livingEntity.method_5864() != class_1299.field_6131) {
            boolean isPlayer = livingEntity instanceof class_1657;
            // Mobs must pass the allow list, which is keyed by registry id string; players skip
            // this check.
            if (!isPlayer && !ConfigHearts.isMobAllowed(class_7923.field_41177.method_10221(livingEntity.method_5864()).toString()))
                return;

            if (!HeartRenderPlanner.shouldExpandCulling(isPlayer, livingEntity.method_5767(), ConfigHearts.playerHearts,
                    ConfigHearts.mobHearts, livingEntity.method_6063(), livingEntity.method_6032()))
                return;

            // Rows depend on max health and absorption; a single row needs no extra room, so
            // culling is left as it is.
            int rows = HeartRenderPlanner.rowCount(livingEntity.method_6063(),
                    livingEntity.method_6067());
            if (rows <= 1)
                return;

            double dx = entity.method_23317() - x;
            double dy = entity.method_23318() - y;
            double dz = entity.method_23321() - z;

            // 4096 is 64 squared, so only entities within 64 blocks of the camera position x, y, z
            // are reconsidered; one 50 blocks away gives 2500 and goes on.
            if (dx * dx + dy * dy + dz * dz > 4096.0)
                return;

            // Only the y extent grows, by half a block per row; 4 rows give 2.0, and the frustum
            // is then tested against this larger box.
            class_238 expandedBox = livingEntity.method_5829().method_1009(0.0, rows * 0.5F, 0.0);
            if (frustum.method_23093(expandedBox)) {
                cir.setReturnValue(true);
            }
        }
    }

    @Inject(method = "method_62354", at = @At("TAIL"))
    private void td_hearts$cacheHearts(class_1297 entity, class_10017 state, float tickProgress,
            CallbackInfo ci) {
        // Runs after the normal state fill for every living entity except field_6131 types, so the
        // heart data always matches the state built this frame.
        if (entity instanceof class_1309 livingEntity
                && livingEntity.method_5864() != class_1299.field_6131) {
            HeartRenderStateAccess access = (HeartRenderStateAccess) state;
            boolean isPlayer = livingEntity instanceof class_1657;

            if ((isPlayer && !ConfigHearts.playerHearts) || (!isPlayer && (!ConfigHearts.mobHearts
                    || !ConfigHearts.isMobAllowed(class_7923.field_41177.method_10221(livingEntity.method_5864()).toString())))) {
                // A max health of 0 marks the state as having no hearts; the return skips the
                // other fields.
                access.td_hearts$setMaxHealth(0.0f);
                return;
            }

            // Players for which method_5767 is true get no hearts even when player hearts are on.
            if (isPlayer && livingEntity.method_5767()) {
                access.td_hearts$setMaxHealth(0.0f);
                return;
            }

            // Taken from the world's properties, and it picks the texture row together with
            // isPlayer.
            boolean isHardcore = livingEntity.method_73183().method_8401().method_152();
            access.td_hearts$setIsPlayer(isPlayer);
            access.td_hearts$setHasCustomName(livingEntity.method_16914());
            access.td_hearts$setHealth(livingEntity.method_6032());
            access.td_hearts$setMaxHealth(livingEntity.method_6063());
            access.td_hearts$setAbsorption(livingEntity.method_6067());
            access.td_hearts$setHardcore(isHardcore);
            // Stores a height just above the entity's top, used as the fallback heart position.
            access.td_hearts$setFallbackY(livingEntity.method_17682() + 0.5F);
            access.td_hearts$setTextureV(HeartRenderPlanner.textureV(isPlayer, isHardcore));
        }
    }

    @Inject(method = "method_3936", at = @At("TAIL"))
    private void td_hearts$renderHearts(class_10017 renderState, class_4587 matrices,
            class_11659 queue, class_12075 cameraState, CallbackInfo ci) {
        // Every class_10017 gets the accessor through EntityRenderStateMixin, so this pattern
        // mostly serves to bind access for the dispatcher call.
        if (renderState instanceof HeartRenderStateAccess access) {
            HeartRendererDispatcher.render(renderState, access, matrices, queue, cameraState, td_hearts$getAtlas());
        }
    }
}

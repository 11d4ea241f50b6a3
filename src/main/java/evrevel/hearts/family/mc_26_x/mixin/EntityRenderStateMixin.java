/*
 * Adds eight extra fields to every EntityRenderState, so each entity's render state can carry its
 * own heart data. The interface accessors only read and write those fields. The extractRenderState
 * hook in EntityRendererMixin fills them once per extraction, and the submit hook passes the same
 * state to HeartRendererDispatcher.render. A state whose hearts are switched off gets only
 * maxHealth set to 0, and the other fields keep whatever values they last held.
 */
package evrevel.hearts.family.mc_26_x.mixin;

import net.minecraft.client.renderer.entity.state.EntityRenderState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;

import evrevel.hearts.core.effect.HeartRenderStateAccess;

@Mixin(EntityRenderState.class)
public final class EntityRenderStateMixin implements HeartRenderStateAccess {
    @Unique private float td_hearts$health;
    /**
     * Extraction writes 0 here to mark the entity as one with no hearts to draw, and in that case
     * it writes no other field.
     */
    @Unique private float td_hearts$maxHealth;
    @Unique private float td_hearts$absorption;
    @Unique private boolean td_hearts$hardcore;
    /**
     * Filled from HeartRenderPlanner.textureV(isPlayer, hardcore), so it changes only with the
     * player flag and the world's hardcore flag.
     */
    @Unique private int td_hearts$textureV;
    /**
     * Holds the entity's bounding-box height plus 0.5, taken at extraction time; for example, a
     * height of 1.8 is stored as 2.3.
     */
    @Unique private float td_hearts$fallbackY;
    @Unique private boolean td_hearts$isPlayer;
    @Unique private boolean td_hearts$hasCustomName;

    @Override
    public float td_hearts$getHealth() {
        return this.td_hearts$health;
    }

    @Override
    public void td_hearts$setHealth(float health) {
        this.td_hearts$health = health;
    }

    @Override
    public float td_hearts$getMaxHealth() {
        return this.td_hearts$maxHealth;
    }

    @Override
    public void td_hearts$setMaxHealth(float maxHealth) {
        this.td_hearts$maxHealth = maxHealth;
    }

    @Override
    public float td_hearts$getAbsorption() {
        return this.td_hearts$absorption;
    }

    @Override
    public void td_hearts$setAbsorption(float absorption) {
        this.td_hearts$absorption = absorption;
    }

    @Override
    public boolean td_hearts$isHardcore() {
        return this.td_hearts$hardcore;
    }

    @Override
    public void td_hearts$setHardcore(boolean hardcore) {
        this.td_hearts$hardcore = hardcore;
    }

    @Override
    public int td_hearts$getTextureV() {
        return this.td_hearts$textureV;
    }

    @Override
    public void td_hearts$setTextureV(int v) {
        this.td_hearts$textureV = v;
    }

    @Override
    public float td_hearts$getFallbackY() {
        return this.td_hearts$fallbackY;
    }

    @Override
    public void td_hearts$setFallbackY(float y) {
        this.td_hearts$fallbackY = y;
    }

    @Override
    public boolean td_hearts$isPlayer() {
        return this.td_hearts$isPlayer;
    }

    @Override
    public void td_hearts$setIsPlayer(boolean isPlayer) {
        this.td_hearts$isPlayer = isPlayer;
    }

    @Override
    public boolean td_hearts$hasCustomName() {
        return this.td_hearts$hasCustomName;
    }

    @Override
    public void td_hearts$setHasCustomName(boolean hasName) {
        this.td_hearts$hasCustomName = hasName;
    }
}

/*
 * Adds heart fields to every class_10017 render state and exposes them through
 * HeartRenderStateAccess. EntityRendererMixin fills them while the state is extracted from a
 * living entity, and HeartRendererDispatcher reads them back in the render pass. The accessors are
 * plain reads and writes with no checks. Fields start at zero or false, so an unfilled state
 * reports a max health of 0. The td_hearts$ prefix and @Unique keep these members apart from
 * fields that the target or other mixins declare.
 */
package evrevel.hearts.family.mc_1_21_x.mixin;

import net.minecraft.class_10017;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;

import evrevel.hearts.core.effect.HeartRenderStateAccess;

@Mixin(class_10017.class)
public final class EntityRenderStateMixin implements HeartRenderStateAccess {
    @Unique private float td_hearts$health;
    /**
     * EntityRendererMixin writes 0 here to mark a state whose hearts are turned off, leaving the
     * other fields unchanged in that case.
     */
    @Unique private float td_hearts$maxHealth;
    @Unique private float td_hearts$absorption;
    @Unique private boolean td_hearts$hardcore;
    /**
     * Filled from HeartRenderPlanner.textureV based on whether the entity is a player and whether
     * the world is hardcore.
     */
    @Unique private int td_hearts$textureV;
    /**
     * Entity height plus 0.5, as written by the extraction hook; an entity 1.8 tall stores 2.3.
     */
    @Unique private float td_hearts$fallbackY;
    @Unique private boolean td_hearts$isPlayer;
    @Unique private boolean td_hearts$hasCustomName;

    @Override
    public float td_hearts$getHealth() {
        return td_hearts$health;
    }

    @Override
    public void td_hearts$setHealth(float health) {
        td_hearts$health = health;
    }

    @Override
    public float td_hearts$getMaxHealth() {
        return td_hearts$maxHealth;
    }

    @Override
    public void td_hearts$setMaxHealth(float maxHealth) {
        td_hearts$maxHealth = maxHealth;
    }

    @Override
    public float td_hearts$getAbsorption() {
        return td_hearts$absorption;
    }

    @Override
    public void td_hearts$setAbsorption(float absorption) {
        td_hearts$absorption = absorption;
    }

    @Override
    public boolean td_hearts$isHardcore() {
        return td_hearts$hardcore;
    }

    @Override
    public void td_hearts$setHardcore(boolean hardcore) {
        td_hearts$hardcore = hardcore;
    }

    @Override
    public int td_hearts$getTextureV() {
        return td_hearts$textureV;
    }

    @Override
    public void td_hearts$setTextureV(int v) {
        td_hearts$textureV = v;
    }

    @Override
    public float td_hearts$getFallbackY() {
        return td_hearts$fallbackY;
    }

    @Override
    public void td_hearts$setFallbackY(float y) {
        td_hearts$fallbackY = y;
    }

    @Override
    public boolean td_hearts$isPlayer() {
        return td_hearts$isPlayer;
    }

    @Override
    public void td_hearts$setIsPlayer(boolean isPlayer) {
        td_hearts$isPlayer = isPlayer;
    }

    @Override
    public boolean td_hearts$hasCustomName() {
        return td_hearts$hasCustomName;
    }

    @Override
    public void td_hearts$setHasCustomName(boolean hasName) {
        td_hearts$hasCustomName = hasName;
    }
}

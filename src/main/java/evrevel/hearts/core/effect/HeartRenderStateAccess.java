/*
 * Accessor pairs for values kept on a render state object: health, max health, absorption,
 * hardcore flag, texture row, a fallback height, player flag and custom-name flag.
 */
package evrevel.hearts.core.effect;

public interface HeartRenderStateAccess {
    float td_hearts$getHealth();
    void td_hearts$setHealth(float value);

    float td_hearts$getMaxHealth();
    void td_hearts$setMaxHealth(float value);

    float td_hearts$getAbsorption();
    void td_hearts$setAbsorption(float value);

    boolean td_hearts$isHardcore();
    void td_hearts$setHardcore(boolean value);

    int td_hearts$getTextureV();
    void td_hearts$setTextureV(int value);

    float td_hearts$getFallbackY();
    void td_hearts$setFallbackY(float value);

    boolean td_hearts$isPlayer();
    void td_hearts$setIsPlayer(boolean value);

    boolean td_hearts$hasCustomName();
    void td_hearts$setHasCustomName(boolean value);
}

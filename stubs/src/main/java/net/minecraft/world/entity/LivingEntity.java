// Stand-in for the game's LivingEntity: health up to its maximum, and absorption.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

public class LivingEntity extends Entity {
    private float maxHealth = 20.0F;
    private float health = 20.0F;
    private float absorption;

    public LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
    }

    public float getMaxHealth() {
        return maxHealth;
    }

    /** Lowers the health with the maximum when it is above it. */
    public void setMaxHealth(float maxHealth) {
        this.maxHealth = maxHealth;
        this.health = Math.min(health, maxHealth);
    }

    public float getHealth() {
        return health;
    }

    public void setHealth(float health) {
        this.health = Math.max(0.0F, Math.min(maxHealth, health));
    }

    public float getAbsorptionAmount() {
        return absorption;
    }

    public void setAbsorptionAmount(float absorption) {
        // No upper cap here; the game also clamps to its max absorption.
        this.absorption = Math.max(0.0F, absorption);
    }
}

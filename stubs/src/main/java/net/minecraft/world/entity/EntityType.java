// Stand-in for the game's entity types: a handful across the mob categories, with their sizes.
package net.minecraft.world.entity;

import java.util.function.BiFunction;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public final class EntityType<T extends Entity> {
    public static final EntityType<LivingEntity> ZOMBIE = register("zombie", LivingEntity::new, MobCategory.MONSTER, 0.6F, 1.95F);
    public static final EntityType<LivingEntity> SKELETON = register("skeleton", LivingEntity::new, MobCategory.MONSTER, 0.6F, 1.99F);
    public static final EntityType<LivingEntity> COW = register("cow", LivingEntity::new, MobCategory.CREATURE, 0.9F, 1.4F);
    public static final EntityType<LivingEntity> PIG = register("pig", LivingEntity::new, MobCategory.CREATURE, 0.9F, 0.9F);
    public static final EntityType<LivingEntity> BAT = register("bat", LivingEntity::new, MobCategory.AMBIENT, 0.5F, 0.9F);
    public static final EntityType<LivingEntity> SQUID = register("squid", LivingEntity::new, MobCategory.WATER_CREATURE, 0.8F, 0.8F);
    public static final EntityType<LivingEntity> AXOLOTL = register("axolotl", LivingEntity::new, MobCategory.AXOLOTLS, 0.75F, 0.42F);
    public static final EntityType<LivingEntity> VILLAGER = register("villager", LivingEntity::new, MobCategory.MISC, 0.6F, 1.95F);
    public static final EntityType<Player> PLAYER = register("player", Player::new, MobCategory.MISC, 0.6F, 1.8F);
    public static final EntityType<ArmorStand> ARMOR_STAND = register("armor_stand", ArmorStand::new, MobCategory.MISC, 0.5F, 1.975F);

    private final BiFunction<EntityType<T>, Level, T> factory;
    private final MobCategory category;
    private final float width;
    private final float height;
    private final String descriptionId;

    private EntityType(String name, BiFunction<EntityType<T>, Level, T> factory, MobCategory category, float width, float height) {
        this.factory = factory;
        this.category = category;
        this.width = width;
        this.height = height;
        this.descriptionId = "entity.minecraft." + name;
    }

    private static <T extends Entity> EntityType<T> register(String name, BiFunction<EntityType<T>, Level, T> factory,
            MobCategory category, float width, float height) {
        return BuiltInRegistries.ENTITY_TYPE.register(Identifier.withDefaultNamespace(name), new EntityType<>(name, factory, category, width, height));
    }

    /** Registers the types; called by the registry, so they exist before it is read. */
    public static void bootstrap() {
    }

    public T create(Level level) {
        // No feature flags are checked here, whereas the game's create returns null for a type
        // that is not enabled in the level.
        return factory.apply(this, level);
    }

    public MobCategory getCategory() {
        return category;
    }

    public Component getDescription() {
        return Component.translatable(descriptionId);
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }
}

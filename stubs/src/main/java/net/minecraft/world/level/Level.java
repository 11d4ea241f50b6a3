// Stand-in for the game's client level: its entities, its scoreboard and whether it is hardcore.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.storage.LevelData;
import net.minecraft.world.scores.Scoreboard;

public class Level {
    private final List<Entity> entities = new ArrayList<>();
    private final Scoreboard scoreboard = new Scoreboard();
    private boolean hardcore;
    private final LevelData levelData = () -> hardcore;

    public LevelData getLevelData() {
        return levelData;
    }

    public void setHardcore(boolean hardcore) {
        this.hardcore = hardcore;
    }

    public void addFreshEntity(Entity entity) {
        // Stores the entity and returns nothing, whereas the game's addFreshEntity returns a
        // boolean.
        entities.add(entity);
    }

    public List<Entity> entities() {
        return entities;
    }

    public Scoreboard getScoreboard() {
        return scoreboard;
    }
}

// Stand-in for the Bukkit server API: only what EssentialsZ and the stand-in server use.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.event.Cancellable;

public class FoodLevelChangeEvent extends EntityEvent implements Cancellable {
    private int level;

    public FoodLevelChangeEvent(Entity what, int level) {
        super(what);
        this.level = level;
    }

    public int getFoodLevel() {
        return level;
    }

    public void setFoodLevel(int level) {
        // Kept as given; Bukkit clamps the level to 0 through 20.
        this.level = level;
    }
}

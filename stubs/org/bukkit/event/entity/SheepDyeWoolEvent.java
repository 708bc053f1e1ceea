// Stand-in for the Bukkit server API.
package org.bukkit.event.entity;

import org.bukkit.entity.Sheep;
import org.bukkit.event.Event;

public class SheepDyeWoolEvent extends Event {
    private final Sheep entity;

    public SheepDyeWoolEvent(Sheep entity) {
        this.entity = entity;
    }

    public Sheep getEntity() {
        return entity;
    }
}

// Stand-in for the Bukkit server API.
package org.bukkit.event.player;

import org.bukkit.entity.Entity;
import org.bukkit.event.entity.EntityEvent;

public class PlayerShearEntityEvent extends EntityEvent<Entity> {

    public PlayerShearEntityEvent(Entity entity) {
        super(entity);
    }
}

// Stand-in for the Bukkit server API.
package org.bukkit.event.entity;

import org.bukkit.entity.Sheep;

public class SheepDyeWoolEvent extends EntityEvent<Sheep> {

    public SheepDyeWoolEvent(Sheep entity) {
        super(entity);
    }
}

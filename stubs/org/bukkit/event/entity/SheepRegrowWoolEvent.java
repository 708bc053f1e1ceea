// Stand-in for the Bukkit server API.
package org.bukkit.event.entity;

import org.bukkit.entity.Sheep;

public class SheepRegrowWoolEvent extends EntityEvent<Sheep> {

    public SheepRegrowWoolEvent(Sheep entity) {
        super(entity);
    }
}

// Stand-in for the Bukkit server API.
package org.bukkit.event.entity;

import org.bukkit.entity.LivingEntity;

public class EntityTameEvent extends EntityEvent<LivingEntity> {

    public EntityTameEvent(LivingEntity entity) {
        super(entity);
    }
}

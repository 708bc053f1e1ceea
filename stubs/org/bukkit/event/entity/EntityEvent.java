// Stand-in for the Bukkit server API: an event about one entity of type T.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.event.Event;

public abstract class EntityEvent<T extends Entity> extends Event {
    private final T entity;

    protected EntityEvent(T entity) {
        this.entity = entity;
    }

    public T getEntity() {
        return entity;
    }
}

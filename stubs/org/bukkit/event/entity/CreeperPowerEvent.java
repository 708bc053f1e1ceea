// Stand-in for the Bukkit server API.
package org.bukkit.event.entity;

import org.bukkit.entity.Creeper;
import org.bukkit.entity.LightningStrike;
import org.bukkit.event.Event;

public class CreeperPowerEvent extends Event {
    private final Creeper entity;
    private final LightningStrike lightning;
    private boolean cancelled;

    public CreeperPowerEvent(Creeper entity, LightningStrike lightning) {
        this.entity = entity;
        this.lightning = lightning;
    }

    public Creeper getEntity() {
        return entity;
    }

    public LightningStrike getLightning() {
        return lightning;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancel) {
        cancelled = cancel;
    }
}

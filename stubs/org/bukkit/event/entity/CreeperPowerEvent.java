// Stand-in for the Bukkit server API.
package org.bukkit.event.entity;

import org.bukkit.entity.Creeper;
import org.bukkit.entity.LightningStrike;

/**
 * Carries no power cause, unlike Bukkit's event, which also offers getCause.
 */
public class CreeperPowerEvent extends EntityEvent<Creeper> {
    private final LightningStrike lightning;
    private boolean cancelled;

    public CreeperPowerEvent(Creeper entity, LightningStrike lightning) {
        super(entity);
        this.lightning = lightning;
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

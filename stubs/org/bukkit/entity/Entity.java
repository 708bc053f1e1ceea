// Stand-in for the Bukkit server API.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.persistence.PersistentDataContainer;

/**
 * Declares only a small part of Bukkit's Entity methods.
 */
public interface Entity extends CommandSender {

    EntityType getType();

    World getWorld();

    Location getLocation();

    boolean teleport(Location location);

    PersistentDataContainer getPersistentDataContainer();

    void setCustomName(String name);

    String getCustomName();

    void setCustomNameVisible(boolean flag);

    boolean isCustomNameVisible();

    void remove();

    boolean isDead();
}

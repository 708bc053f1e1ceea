// Stand-in for the Bukkit server API.
package org.bukkit.entity;

public interface Creeper extends LivingEntity {

    boolean isPowered();

    void setPowered(boolean value);
}

// Stand-in for the Bukkit server API.
package org.bukkit.entity;

public interface Tameable extends LivingEntity {

    boolean isTamed();

    void setTamed(boolean tame);
}

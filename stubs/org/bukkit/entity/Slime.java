// Stand-in for the Bukkit server API.
package org.bukkit.entity;

public interface Slime extends LivingEntity {

    int getSize();

    void setSize(int size);
}

// Stand-in for the Bukkit server API.
package org.bukkit.entity;

import org.bukkit.DyeColor;

public interface Sheep extends Ageable {

    DyeColor getColor();

    void setColor(DyeColor color);

    boolean isSheared();

    void setSheared(boolean flag);
}

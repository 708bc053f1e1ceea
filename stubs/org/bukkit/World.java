// Stand-in for the Bukkit server API: the one world, which keeps its entities.
package org.bukkit;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LightningStrike;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.SimpleEntity;
import org.bukkit.event.entity.CreatureSpawnEvent;

public class World {
    private final List<Entity> entities = new ArrayList<>();

    /**
     * Like a server, fires CreatureSpawnEvent for every mob, that is a living entity but a player.
     */
    public Entity spawnEntity(Location l, EntityType type) {
        Entity e = SimpleEntity.create(type, l);
        entities.add(e);
        if (e instanceof LivingEntity && type != EntityType.PLAYER)
            Bukkit.getPluginManager().callEvent(new CreatureSpawnEvent((LivingEntity) e));
        return e;
    }

    public List<LivingEntity> getLivingEntities() {
        entities.removeIf(Entity::isDead);
        List<LivingEntity> l = new ArrayList<>();
        for (Entity e : entities)
            if (e instanceof LivingEntity)
                l.add((LivingEntity) e);
        return l;
    }

    public LightningStrike strikeLightning(Location l) {
        return (LightningStrike) spawnEntity(l, EntityType.LIGHTNING);
    }
}

package mc.balzarian.mobbundle.entities;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

import mc.balzarian.mobbundle.Main;

import org.bukkit.Bukkit;
import org.bukkit.entity.Ageable;
import org.bukkit.entity.Creeper;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Sheep;
import org.bukkit.entity.Slime;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.CreatureSpawnEvent;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * Stacks mobs as they spawn, joins lone mobs again on the stacking timer and spawns the rest of a
 * split stack. Registered once through initialize; the private constructor prevents a second
 * listener.
 */
public final class SpawningManager implements Listener {

    /**
     * Mobs that found no stack to join, tried again on the timer.
     */
    private static final Set<LivingEntity> NEW = new LinkedHashSet<>();

    private SpawningManager() {
    }

    public static void initialize() {
        Bukkit.getPluginManager().registerEvents(new SpawningManager(), Main.plugin);

        // Counts ticks instead of using the time as period, so a toggle or time that
        // ConfigManager.update() reads applies without a restart.
        new BukkitRunnable() {
            private int t;

            @Override
            public void run() {
                if (!ConfigManager.timer_toggle) {
                    NEW.clear();
                    t = 0;
                    return;
                }
                if (++t < ConfigManager.timer_time)
                    return;
                t = 0;
                EntityManager.joinStack(new ArrayList<>(NEW));
                NEW.clear();
            }
        }.runTaskTimer(Main.plugin, 1L, 1L);
    }

    @EventHandler(priority = EventPriority.HIGH)
    private void onCreatureSpawn(CreatureSpawnEvent event) {
        EntityManager.joinStack(event.getEntity());
    }

    public static void addAsNew(LivingEntity le) {
        if (ConfigManager.timer_toggle)
            NEW.add(le);
    }

    public static LivingEntity newEntity(LivingEntity le, int s) {
        return newEntity(le, s, false);
    }

    /**
     * Spawns a mob like le holding s, with the traits that the stacking filters compare. With d
     * true le has died, and its sheared count moves across too.
     */
    public static LivingEntity newEntity(LivingEntity le, int s, boolean d) {
        LivingEntity ne = (LivingEntity) le.getWorld().spawnEntity(le.getLocation(), le.getType());
        if (le instanceof Sheep)
            ((Sheep) ne).setColor(((Sheep) le).getColor());
        if (le instanceof Slime)
            ((Slime) ne).setSize(((Slime) le).getSize());
        if (le instanceof Creeper)
            ((Creeper) ne).setPowered(((Creeper) le).isPowered());
        if (le instanceof Ageable && !((Ageable) le).isAdult())
            ((Ageable) ne).setBaby();

        EntityManager.setStack(ne, s);
        if (d) {
            EntityManager.cloneEntityData(le, ne, 0);
            EntityManager.rewrite(ne);
        }
        return ne;
    }
}

/*
 * Keeps a per-entity stack count and sheared-wool count in each mob's persistent data. It merges
 * nearby compatible mobs of the same type into one entity whose count and custom name stand for
 * the group, and splits stacks apart again when a member dies, is tamed, dyed or charged. Events
 * calls the public entry points; join finds a partner with getNear and hands both entities to one
 * of two EntityStacker lambdas, while SpawningManager spawns the remainder of a split.
 * initialize() must run before any stack access because the keys are null until then. Several
 * operations are deferred one tick through BukkitRunnable.
 */
package mc.balzarian.mobbundle.entities;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

import mc.balzarian.mobbundle.Main;
import mc.balzarian.mobbundle.utils.EntityStacker;
import mc.balzarian.mobbundle.utils.LangManager;

import org.bukkit.NamespacedKey;
import org.bukkit.entity.Ageable;
import org.bukkit.entity.Creeper;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.MagmaCube;
import org.bukkit.entity.Sheep;
import org.bukkit.entity.Slime;
import org.bukkit.entity.Tameable;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.scheduler.BukkitRunnable;

public final class EntityManager {

    /**
     * Carried inside EntityData to LangManager.mob_name so the name can show extra state.
     * SHEARABLE is its only value.
     */
    public enum EntityDataType {
        SHEARABLE
    }

    /**
     * Merges the first entity into the third: the first is removed, its count s is added to the
     * third, and its sheared count carries over. For example, le with 3 and ne with 5 leaves ne at
     * 8.
     */
    private static final EntityStacker STACKER_INTO = (le, s, ne, o) -> {
        le.remove();
        EntityManager.addStack(ne, s);
        EntityManager.cloneEntityData(le, ne, 0);
        EntityManager.updateEntity(ne);
    };
    /**
     * ne is left holding o and le is filled to s. ne's sheared count above o moves to le with the
     * members it gives, and rewrite then clamps ne to its new stack size.
     */
    private static final EntityStacker STACKER_OVER = (le, s, ne, o) -> {
        // The near entity's excess sheared count is given to le before le's count is set, so
        // updateEntity(le) compares the final totals.
        EntityManager.setStack(ne, o);
        EntityManager.updateEntity(ne);
        EntityManager.cloneEntityData(ne, le, o);
        EntityManager.rewrite(ne);
        EntityManager.updateName(ne);

        EntityManager.setStack(le, s);
        EntityManager.updateEntity(le);
    };

    /**
     * Creepers recently handled by unstackCharged. Each entry is removed by reject() after its
     * delay.
     */
    private static final Set<LivingEntity> REJECT = new HashSet<>();

    private static NamespacedKey key_stack, key_sheared;


    public static void initialize() {
        EntityManager.key_stack = new NamespacedKey(Main.plugin, "stack");
        EntityManager.key_sheared = new NamespacedKey(Main.plugin, "sheared");
    }

    /*
     * Entity
     */
    public static int getStack(LivingEntity le) {
        PersistentDataContainer p = le.getPersistentDataContainer();
        // A missing key reads as 1, so any entity this code has never touched counts as a single
        // mob.
        return p.getOrDefault(key_stack, PersistentDataType.INTEGER, 1);
    }

    public static void setStack(LivingEntity le, int s) {
        PersistentDataContainer p = le.getPersistentDataContainer();
        p.set(key_stack, PersistentDataType.INTEGER, s);
        updateName(le);
    }

    public static void addStack(LivingEntity le, int s) {
        PersistentDataContainer p = le.getPersistentDataContainer();
        int t = p.getOrDefault(key_stack, PersistentDataType.INTEGER, 1) + s;
        p.set(key_stack, PersistentDataType.INTEGER, t);
        updateName(le);
    }

    public static void removeStack(LivingEntity le, int s) {
        PersistentDataContainer p = le.getPersistentDataContainer();
        int t = p.getOrDefault(key_stack, PersistentDataType.INTEGER, 1) - s;
        // The count never drops below 1. For example, a stack of 3 minus 5 stores 1.
        p.set(key_stack, PersistentDataType.INTEGER, t <= 0 ? 1 : t);
        updateName(le);
    }

    public static void setSheared(LivingEntity le, int s) {
        PersistentDataContainer p = le.getPersistentDataContainer();
        p.set(key_sheared, PersistentDataType.INTEGER, s);
    }

    public static void addSheared(LivingEntity le, int s) {
        // Negative amounts are ignored. cloneEntityData can pass a negative difference, for
        // example sheared 2 minus k 6, and that must not lower the count.
        if (s < 0)
            return;
        PersistentDataContainer p = le.getPersistentDataContainer();
        int t = p.getOrDefault(key_sheared, PersistentDataType.INTEGER, 0) + s;
        p.set(key_sheared, PersistentDataType.INTEGER, t);
    }

    public static void removeSheared(LivingEntity le, int s) {
        PersistentDataContainer p = le.getPersistentDataContainer();
        int t = p.getOrDefault(key_sheared, PersistentDataType.INTEGER, 0) - s;
        // The count never drops below 0.
        p.set(key_sheared, PersistentDataType.INTEGER, t < 0 ? 0 : t);
    }

    public static int getSheared(LivingEntity le) {
        PersistentDataContainer p = le.getPersistentDataContainer();
        return p.getOrDefault(key_sheared, PersistentDataType.INTEGER, 0);
    }

    /*
     * Manager
     */
    public static void die(LivingEntity le) {
        // Runs one tick after the death. isValid is called with d false because the entity is
        // already dead; a stack of 5 respawns as one entity holding 4.
        new BukkitRunnable() {
            @Override
            public void run() {
                if (!isValid(le, false))
                    return;
                int s = getStack(le) - 1;
                if (s <= 0)
                    return;
                SpawningManager.newEntity(le, s, true);
            }
        }.runTaskLater(Main.plugin, 1L);
    }

    public static void unstackTamed(LivingEntity le) {
        if (!isValid(le))
            return;
        int s = getStack(le) - 1;
        // The tamed mob becomes a single with no visible name, and the rest of its stack is
        // spawned as a new entity. A stack of 1 spawns nothing.
        setStack(le, 1);
        setNullName(le);

        if (s <= 0)
            return;

        SpawningManager.newEntity(le, s);
    }

    public static void unstackDyed(LivingEntity le) {
        if (!isValid(le))
            return;

        // The dyed sheep keeps one member and no sheared wool, and it rejoins next tick. Its whole
        // sheared count goes to the spawned remainder. For example, stack 4 with sheared 2 leaves
        // 1/0 here and gives the new entity 3/2.
        int s = getStack(le) - 1;
        int h = getSheared(le);

        setStack(le, 1);
        setSheared(le, 0);

        joinStack(le);

        if (s <= 0)
            return;
        LivingEntity ne = SpawningManager.newEntity(le, s);
        setSheared(ne, h);
    }

    public static void unstackCharged(Creeper le) {
        if (!isValid(le))
            return;
        // A second call for the same creeper within 30 ticks does nothing.
        if (REJECT.contains(le))
            return;
        reject(le, 30);

        // Events cancels the power event, so only this one creeper is powered here. The spawned
        // remainder is explicitly unpowered and rejected too.
        le.setPowered(true);
        int s = getStack(le) - 1;

        setStack(le, 1);
        joinStack(le);

        if (s <= 0)
            return;

        LivingEntity ne = SpawningManager.newEntity(le, s);
        ((Creeper) ne).setPowered(false);
        reject(ne, 30);
    }

    public static void shearEntity(LivingEntity le) {
        // The increment runs one tick after the shear event.
        new BukkitRunnable() {
            @Override
            public void run() {
                // The visual sheared flag is set only once every member is sheared. For example,
                // stack 3 with sheared 1 still shows wool and can be sheared again.
                addSheared(le, 1);
                updateEntity(le);
                updateName(le);
            }
        }.runTaskLater(Main.plugin, 1L);
    }

    public static void regrowWool(Sheep le) {
        // Once the sheared count falls below the stack size, the sheep shows wool again.
        removeSheared(le, 1);
        updateEntity(le);
        updateName(le);
    }

    /**
     * Adds le's sheared count minus k to ne. This only applies to sheep; k is how much le keeps
     * for itself.
     */
    public static void cloneEntityData(LivingEntity le, LivingEntity ne, int k) {
        if (le instanceof Sheep)
            addSheared(ne, getSheared(le) - k);
    }

    public static void updateEntity(LivingEntity le) {
        if (le instanceof Sheep)
            ((Sheep) le).setSheared(getSheared(le) >= getStack(le));
    }

    /**
     * Clamps the sheared count to the stack size after a stack shrinks.
     */
    public static void rewrite(LivingEntity le) {
        if (le instanceof Sheep) {
            int s = getStack(le);
            int h = getSheared(le);
            if (h > s)
                setSheared(le, s);
        }
    }

    public static void joinStack(LivingEntity le) {
        // joining is delayed by one tick
        new BukkitRunnable() {
            @Override
            public void run() {
                join(le);
            }
        }.runTaskLater(Main.plugin, 1L);
    }

    /**
     * A single delayed task joins every entity in the list.
     */
    public static void joinStack(List<LivingEntity> list) {
        // joining is delayed by one tick
        new BukkitRunnable() {
            @Override
            public void run() {
                for (LivingEntity le : list) {
                    join(le);
                }
            }
        }.runTaskLater(Main.plugin, 1L);
    }

    private static void join(LivingEntity le) {
        if (!isValid(le))
            return;

        LivingEntity ne;

        // With no partner, the entity is refreshed and registered with SpawningManager.addAsNew
        // instead.
        if ((ne = getNear(le)) == null) {
            updateName(le);
            updateEntity(le);
            SpawningManager.addAsNew(le);
            return;
        }

        int s = getStack(le);
        int o = getStack(ne);
        // k is the room left under the limit. If the partner holds more than k, the partner keeps
        // o minus k and le is filled to the limit. For example, limit 64 with s 60 and o 10 gives
        // k 4, so the partner keeps 6 and le becomes 64. Otherwise the partner is absorbed into
        // le.
        if (ConfigManager.stacking_limit_toggle) {
            int l = ConfigManager.stacking_limit_amount;
            // An entity already exactly at the limit does not join.
            if (l == s)
                return;
            int k = l - s;
            if (o > k) {
                STACKER_OVER.stack(le, l, ne, o - k);
                return;
            }
            STACKER_INTO.stack(ne, o, le, s);
            return;
        }

        // Without a limit the smaller stack is merged into the larger. On a tie, the partner is
        // absorbed into le.
        if (s < o) {
            STACKER_INTO.stack(le, s, ne, o);
            return;
        }
        STACKER_INTO.stack(ne, o, le, s);
    }

    /*
     * Checks
     */
    public static boolean isValid(LivingEntity le, boolean d) {
        // d false skips the dead check, which lets die() examine an entity that has just died.
        // Players and ignored types never qualify, and tamed or leashed mobs are excluded when
        // their filters are on.
        if (d && le.isDead())
            return false;
        if (!isValid(le.getType()))
            return false;
        if (ConfigManager.filter_tamed && le instanceof Tameable && ((Tameable) le).isTamed())
            return false;
        if (ConfigManager.filter_leashed && le.isLeashed())
            return false;
        return true;
    }

    public static boolean isValid(LivingEntity le) {
        return isValid(le, true);
    }

    private static boolean isValid(EntityType type) {
        return type != EntityType.PLAYER && !ConfigManager.IGNORE.contains(type);
    }

    private static boolean isLimit(LivingEntity le) {
        if (!ConfigManager.stacking_limit_toggle)
            return false;
        if (getStack(le) >= ConfigManager.stacking_limit_amount)
            return true;
        return false;
    }

    /*
     * Utils
     */
    private static void updateName(LivingEntity le) {
        int a = getStack(le);
        int value;
        EntityData data = null;
        // Only sheep with at least one sheared member pass extra data to the name.
        if (le instanceof Sheep && (value = getSheared(le)) > 0)
            data = new EntityData(EntityDataType.SHEARABLE, value);
        if (ConfigManager.name_toggle)
            le.setCustomName(LangManager.mob_name(le.getType(), a, data));
        // Visibility is only ever switched on here. setNullName is the method that turns it off.
        if (ConfigManager.name_visible)
            le.setCustomNameVisible(true);
    }

    private static void setNullName(LivingEntity le) {
        le.setCustomName("");
        le.setCustomNameVisible(false);
    }

    private static Predicate<LivingEntity> getFilter(LivingEntity le) {
        Predicate<LivingEntity> p = (e) -> true;

        // At most one of the slime, sheep and creeper predicates applies, and the baby check is
        // combined with it using and.
        if (ConfigManager.filter_slime_size && (le instanceof Slime || le instanceof MagmaCube))
            p = (e) -> e instanceof Slime && ((Slime) e).getSize() == ((Slime) le).getSize();
        else if (ConfigManager.filter_sheep_color && le instanceof Sheep)
            p = (e) -> e instanceof Sheep && ((Sheep) e).getColor() == ((Sheep) le).getColor();
        else if (ConfigManager.filter_creeper_charge && le instanceof Creeper)
            p = (e) -> e instanceof Creeper && ((Creeper) e).isPowered() == ((Creeper) le).isPowered();

        // The Ageable cast on e relies on getNear having already matched le's type.
        if (ConfigManager.filter_baby && le instanceof Ageable)
            p = p.and((e) -> ((Ageable) e).isAdult() == ((Ageable) le).isAdult());

        return p;
    }

    private static LivingEntity getNear(LivingEntity le) {
        Predicate<LivingEntity> filter = getFilter(le);
        // Returns the first match in the world's entity list rather than the nearest one, and it
        // scans every living entity in the world on each join.
        for (LivingEntity e : le.getWorld().getLivingEntities()) {
            if (e.equals(le)) continue;
            if (e.isDead()) continue;
            if (e.getType() != le.getType()) continue;
            // The distance must be strictly inside the radius, since the test is less than the
            // squared value.
            if (e.getLocation().distanceSquared(le.getLocation()) >= ConfigManager.radius) continue;
            if (!isValid(e)) continue;
            if (!filter.test(e)) continue;
            // Candidates already at or above the limit are skipped.
            if (isLimit(e)) continue;
            return e;
        }
        return null;
    }

    /**
     * The entity is removed from REJECT after t ticks.
     */
    private static void reject(LivingEntity le, int t) {
        REJECT.add(le);
        new BukkitRunnable() {
            @Override
            public void run() {
                REJECT.remove(le);
            }
        }.runTaskLater(Main.plugin, t);
    }

    /**
     * Pairs a data kind with its count for LangManager.mob_name. For a sheep, value is its sheared
     * count.
     */
    public static class EntityData {
        public final EntityDataType type;
        public final int value;

        public EntityData(EntityDataType type, int value) {
            this.type = type;
            this.value = value;
        }
    }
}

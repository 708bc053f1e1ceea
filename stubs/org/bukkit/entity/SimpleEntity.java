// Stand-in for the Bukkit server API: the entities of the stand-in world. Each one implements the interfaces
// that its type has on a 1.16 server.
package org.bukkit.entity;

import java.util.Arrays;
import java.util.List;

import org.bukkit.DyeColor;
import org.bukkit.Location;
import org.bukkit.Sender;
import org.bukkit.World;
import org.bukkit.persistence.PersistentDataContainer;

/**
 * Holds each entity's state in plain fields that change only through these setters, with no game
 * logic behind them.
 */
public class SimpleEntity extends Sender implements Entity {
    private static final List<String> TAMEABLE = Arrays.asList("CAT", "DONKEY", "HORSE", "LLAMA", "MULE",
        "PARROT", "SKELETON_HORSE", "TRADER_LLAMA", "WOLF", "ZOMBIE_HORSE");
    private static final List<String> AGEABLE = Arrays.asList("BEE", "CHICKEN", "COW", "FOX", "HOGLIN",
        "MUSHROOM_COW", "OCELOT", "PANDA", "PIG", "POLAR_BEAR", "RABBIT", "STRIDER", "TURTLE", "VILLAGER",
        "WANDERING_TRADER");

    private final PersistentDataContainer data = new PersistentDataContainer();
    private EntityType type;
    private Location location;
    private String customName;
    private boolean nameVisible, dead;

    private SimpleEntity() {
        super(null);
    }

    public static SimpleEntity create(EntityType type, Location location) {
        SimpleEntity e;
        if (type == EntityType.SHEEP)
            e = new Woolly();
        else if (type == EntityType.CREEPER)
            e = new Charged();
        else if (type == EntityType.SLIME)
            e = new Sized();
        else if (type == EntityType.MAGMA_CUBE)
            e = new Magma();
        else if (type == EntityType.PLAYER)
            e = new Human();
        else if (type == EntityType.LIGHTNING)
            e = new Bolt();
        else if (TAMEABLE.contains(type.name()))
            e = new Tamed();
        else
            e = AGEABLE.contains(type.name()) ? new Aged() : new Living();
        e.type = type;
        e.name = type.name();
        e.location = location;
        return e;
    }

    @Override
    public EntityType getType() {
        return type;
    }

    @Override
    public World getWorld() {
        return location.getWorld();
    }

    @Override
    public Location getLocation() {
        return location;
    }

    @Override
    public boolean teleport(Location l) {
        // Always succeeds and only swaps the location, whereas a server can refuse, for example
        // for a dead or mounted entity.
        location = l;
        return true;
    }

    @Override
    public PersistentDataContainer getPersistentDataContainer() {
        return data;
    }

    @Override
    public void setCustomName(String name) {
        customName = name;
    }

    @Override
    public String getCustomName() {
        return customName;
    }

    @Override
    public void setCustomNameVisible(boolean flag) {
        nameVisible = flag;
    }

    @Override
    public boolean isCustomNameVisible() {
        return nameVisible;
    }

    @Override
    public void remove() {
        // Only sets the flag; the World stub drops flagged entities from its list in
        // getLivingEntities.
        dead = true;
    }

    @Override
    public boolean isDead() {
        return dead;
    }

    private static class Living extends SimpleEntity implements LivingEntity {
        private Entity holder;

        @Override
        public boolean isLeashed() {
            return holder != null;
        }

        @Override
        public boolean setLeashHolder(Entity holder) {
            this.holder = holder;
            return true;
        }
    }

    private static class Aged extends Living implements Ageable {
        private boolean adult = true;

        @Override
        public boolean isAdult() {
            return adult;
        }

        @Override
        public void setBaby() {
            adult = false;
        }
    }

    private static class Tamed extends Aged implements Tameable {
        private boolean tamed;

        @Override
        public boolean isTamed() {
            return tamed;
        }

        @Override
        public void setTamed(boolean tame) {
            tamed = tame;
        }
    }

    private static class Woolly extends Aged implements Sheep {
        /**
         * Starts white, while a server gives a spawned sheep a random natural colour.
         */
        private DyeColor color = DyeColor.WHITE;
        private boolean sheared;

        @Override
        public DyeColor getColor() {
            return color;
        }

        @Override
        public void setColor(DyeColor c) {
            color = c;
        }

        @Override
        public boolean isSheared() {
            return sheared;
        }

        @Override
        public void setSheared(boolean flag) {
            sheared = flag;
        }
    }

    private static class Charged extends Living implements Creeper {
        private boolean powered;

        @Override
        public boolean isPowered() {
            return powered;
        }

        @Override
        public void setPowered(boolean value) {
            powered = value;
        }
    }

    private static class Sized extends Living implements Slime {
        /**
         * Starts at 1, while a server gives a spawned slime a random size.
         */
        private int size = 1;

        @Override
        public int getSize() {
            return size;
        }

        @Override
        public void setSize(int s) {
            size = s;
        }
    }

    private static class Magma extends Sized implements MagmaCube {
    }

    private static class Human extends Living implements Player {
    }

    private static class Bolt extends SimpleEntity implements LightningStrike {
    }
}

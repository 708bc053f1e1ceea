package mc.balzarian.mobbundle;

import static mc.balzarian.mobbundle.entities.EntityManager.getSheared;
import static mc.balzarian.mobbundle.entities.EntityManager.getStack;
import static org.bukkit.entity.EntityType.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import mc.balzarian.mobbundle.entities.ConfigManager;
import mc.balzarian.mobbundle.entities.EntityManager;

import org.bukkit.DyeColor;
import org.bukkit.NamespacedKey;
import org.bukkit.entity.Ageable;
import org.bukkit.entity.Creeper;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LightningStrike;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Sheep;
import org.bukkit.entity.Slime;
import org.bukkit.entity.Tameable;
import org.bukkit.event.entity.CreeperPowerEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.entity.EntityTameEvent;
import org.bukkit.event.entity.SheepDyeWoolEvent;
import org.bukkit.event.entity.SheepRegrowWoolEvent;
import org.bukkit.event.player.PlayerShearEntityEvent;
import org.bukkit.persistence.PersistentDataType;
import org.junit.jupiter.api.Test;

class StackingTest extends ServerTest {

    @Test
    void spawnStacksNearbyMobsOfOneType() {
        // Three cows at x 0 become one stack named "§b3 Cow", from the default "&b%count% %type%".
        // The cow at x 50 lies beyond the default radius of 16 and keeps a stack of 1, and both
        // armor stands remain.
        LivingEntity cow = stack(COW, 3, 0);
        LivingEntity far = spawn(COW, 50);
        spawn(ARMOR_STAND, 100);
        spawn(ARMOR_STAND, 100);
        server.tick(2);
        assertEquals("§b3 Cow", cow.getCustomName());
        assertEquals(2, living(COW).size());
        assertEquals(1, getStack(far));
        assertEquals(2, living(ARMOR_STAND).size());
    }

    @Test
    void filtersKeepUnlikeMobsApart() {
        // Five pairs, each at one point, that differ in one filtered trait each: wool colour,
        // slime size, baby, charge and leash.
        spawn(SHEEP, 0);
        ((Sheep) spawn(SHEEP, 0)).setColor(DyeColor.BLACK);
        spawn(SLIME, 100);
        ((Slime) spawn(SLIME, 100)).setSize(2);
        spawn(COW, 200);
        ((Ageable) spawn(COW, 200)).setBaby();
        spawn(CREEPER, 300);
        ((Creeper) spawn(CREEPER, 300)).setPowered(true);
        spawn(COW, 400);
        spawn(COW, 400).setLeashHolder(server.addPlayer("Alex"));
        server.tick(2);
        // Ten mobs plus Alex, whom addPlayer spawns, make 11, so no pair joined.
        assertEquals(11, world.getLivingEntities().size());
    }

    @Test
    void limitFillsOneStackAndLeavesTheRest() {
        ConfigManager.setStackingLimitToggle(true);
        ConfigManager.update();
        EntityManager.setStack(spawn(COW, 0), 50);
        EntityManager.setStack(spawn(COW, 0), 30);
        server.tick(2);
        // 50 and 30 make 80 members, which end as one full stack of 64 and 16 left over in the
        // other.
        assertEquals(Arrays.asList(16, 64), stacks(COW));
    }

    @Test
    void timerJoinsLoneMobsThatCameClose() {
        LivingEntity a = spawn(COW, 0);
        // b at x 50 is too far to join on spawn. After the teleport, waiting timer_time ticks lets
        // the timer's count reach its end at least once.
        LivingEntity b = spawn(COW, 50);
        server.tick(2);
        b.teleport(a.getLocation());
        server.tick(ConfigManager.timer_time);
        assertEquals(Arrays.asList(2), stacks(COW));
    }

    @Test
    void deathLeavesTheRestOfTheStack() {
        die(stack(COW, 5, 0));
        // Of five cows one dies, and the other four live on as one mob named "§b4 Cow".
        assertEquals("§b4 Cow", living(COW).get(0).getCustomName());

        Sheep sheep = (Sheep) stack(SHEEP, 5, 100);
        shear(sheep);
        shear(sheep);
        die(sheep);
        LivingEntity rest = living(SHEEP).get(0);
        assertEquals(4, getStack(rest));
        // The two shearings move to the new stack together with the four members.
        assertEquals(2, getSheared(rest));
    }

    @Test
    void tamedMobLeavesItsStackAsOne() {
        LivingEntity wolf = stack(WOLF, 3, 0);
        // The event comes first and the taming second, as in the game. The wolf leaves alone with
        // an empty, hidden name, and the other two stay together. As a stack of 1 it deals the
        // plain 10 damage.
        fire(new EntityTameEvent(wolf));
        ((Tameable) wolf).setTamed(true);
        server.tick(2);
        assertEquals("", wolf.getCustomName());
        assertFalse(wolf.isCustomNameVisible());
        assertEquals(Arrays.asList(1, 2), stacks(WOLF));
        assertEquals(10, hit(wolf), 1e-9);
    }

    @Test
    void shearedMembersAreCounted() {
        Sheep sheep = (Sheep) stack(SHEEP, 3, 0);
        shear(sheep);
        shear(sheep);
        // With two of three members sheared the name shows "[2]", and the sheep keeps its wool
        // while an unsheared member remains. The third shearing leaves it sheared, and one
        // regrowth brings the count from 3 to 2.
        assertTrue(sheep.getCustomName().endsWith("[2]"));
        assertFalse(sheep.isSheared());
        shear(sheep);
        assertTrue(sheep.isSheared());

        fire(new SheepRegrowWoolEvent(sheep));
        sheep.setSheared(false);
        assertTrue(sheep.getCustomName().endsWith("[2]"));
    }

    @Test
    void dyedSheepLeavesItsStack() {
        Sheep sheep = (Sheep) stack(SHEEP, 4, 0);
        shear(sheep);
        fire(new SheepDyeWoolEvent(sheep));
        sheep.setColor(DyeColor.RED);
        server.tick(2);
        // The dyed sheep leaves alone with no sheared members, while the white rest keeps 3
        // members and the one shearing.
        assertEquals(1, getStack(sheep));
        assertEquals(0, getSheared(sheep));
        Sheep rest = (Sheep) living(SHEEP).stream().filter(s -> s != sheep).findFirst().get();
        assertEquals(DyeColor.WHITE, rest.getColor());
        assertEquals(3, getStack(rest));
        assertEquals(1, getSheared(rest));
    }

    @Test
    void lightningPowersOneCreeperOfAStack() {
        Creeper c = (Creeper) stack(CREEPER, 3, 0);
        LightningStrike bolt = world.strikeLightning(c.getLocation());
        CreeperPowerEvent e = new CreeperPowerEvent(c, bolt);
        fire(e);
        // The plug-in cancels the power event. Two ticks later only the struck creeper is powered,
        // and the other two stay a stack of 2.
        assertTrue(e.isCancelled());
        server.tick(2);
        Creeper rest = (Creeper) living(CREEPER).stream().filter(s -> s != c).findFirst().get();
        assertTrue(c.isPowered());
        assertFalse(rest.isPowered());
        assertEquals(Arrays.asList(1, 2), stacks(CREEPER));

        e = new CreeperPowerEvent(rest, bolt);
        fire(e);
        // The game powers the creeper only if no listener cancelled the event. The second strike,
        // on the pair, changes neither its charge nor the counts.
        if (!e.isCancelled())
            rest.setPowered(true);
        server.tick(2);
        assertFalse(rest.isPowered());
        assertEquals(Arrays.asList(1, 2), stacks(CREEPER));
    }

    @Test
    void stackHitsHarder() {
        LivingEntity z = stack(ZOMBIE, 5, 0);
        Player p = server.addPlayer("Alex");
        p.getPersistentDataContainer().set(new NamespacedKey(Main.plugin, "stack"), PersistentDataType.INTEGER, 5);
        // A stack of 5 turns 10 damage into 14, and a lone zombie keeps 10. A player also keeps
        // 10, even with a stack value of 5 in its data. With multiplying off, the stack deals 10
        // as well.
        assertEquals(14, hit(z), 1e-9);
        assertEquals(10, hit(spawn(ZOMBIE, 100)), 1e-9);
        assertEquals(10, hit(p), 1e-9);
        ConfigManager.setStackingDamageMultiply(false);
        ConfigManager.update();
        assertEquals(10, hit(z), 1e-9);
    }

    private List<Integer> stacks(EntityType type) {
        // Sorted, so that assertions do not depend on the order in which the world lists its mobs.
        return living(type).stream().map(EntityManager::getStack).sorted().collect(Collectors.toList());
    }

    private double hit(Entity damager) {
        EntityDamageByEntityEvent e = new EntityDamageByEntityEvent(damager, 10);
        fire(e);
        return e.getDamage();
    }

    /**
     * As the server does it: the mob is removed, then the event, and the plug-in acts a tick later.
     */
    private void die(LivingEntity le) {
        le.remove();
        fire(new EntityDeathEvent(le));
        server.tick(1);
    }

    /**
     * The event, then the game shears the sheep, and the plug-in counts it a tick later.
     */
    private void shear(Sheep s) {
        fire(new PlayerShearEntityEvent(s));
        s.setSheared(true);
        server.tick(1);
    }
}

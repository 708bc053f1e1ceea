/*
 * Bukkit listener that forwards entity events to EntityManager. Deaths, taming, shearing, wool
 * regrowth, dyeing and lightning charging split or update stacks, and attacks by stacked mobs have
 * their damage scaled by stack size. initialize() registers one instance and needs Main.plugin to
 * be set first.
 */
package mc.balzarian.mobbundle.entities;

import mc.balzarian.mobbundle.Main;

import org.bukkit.Bukkit;
import org.bukkit.entity.Creeper;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.CreeperPowerEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.entity.EntityTameEvent;
import org.bukkit.event.entity.SheepDyeWoolEvent;
import org.bukkit.event.entity.SheepRegrowWoolEvent;
import org.bukkit.event.player.PlayerShearEntityEvent;

public final class Events implements Listener {

    private Events() {
    }

    public static void initialize() {
        Bukkit.getPluginManager().registerEvents(new Events(), Main.plugin);
    }

    /*
     * Stacking
     */

    @EventHandler(priority = EventPriority.HIGH)
    private void onEntityDeath(EntityDeathEvent event) {
        LivingEntity le = event.getEntity();
        // Players are never stacked, so their deaths are skipped.
        if (le.getType() == EntityType.PLAYER)
            return;
        EntityManager.die(le);
    }

    @EventHandler(priority = EventPriority.HIGH)
    private void onEntityTame(EntityTameEvent event) {
        LivingEntity le = event.getEntity();
        EntityManager.unstackTamed(le);
    }

    @EventHandler(priority = EventPriority.HIGH)
    private void onSheepShear(PlayerShearEntityEvent event) {
        Entity entity = event.getEntity();
        if (!(entity instanceof LivingEntity))
            return;
        LivingEntity le = (LivingEntity) entity;
        EntityManager.shearEntity(le);
    }

    @EventHandler(priority = EventPriority.HIGH)
    private void onGrassEat(SheepRegrowWoolEvent event) {
        EntityManager.regrowWool(event.getEntity());
    }

    @EventHandler(priority = EventPriority.HIGH)
    private void onSheepDye(SheepDyeWoolEvent event) {
        EntityManager.unstackDyed(event.getEntity());
    }

    @EventHandler(priority = EventPriority.HIGH)
    private void onCreeperCharge(CreeperPowerEvent event) {
        Creeper e = event.getEntity();
        // Only lightning striking an unpowered creeper is handled. The event is cancelled, and
        // unstackCharged then powers just this member instead of the whole stack.
        if (event.getLightning() == null || e.isPowered())
            return;
        event.setCancelled(true);
        EntityManager.unstackCharged(e);
    }

    /*
     * Damage
     */

    @EventHandler(priority = EventPriority.HIGH)
    private void onEntityAttack(EntityDamageByEntityEvent event) {
        Entity entity = event.getDamager();
        // Attacks by players and by non-living damagers are left unchanged.
        if (!(entity instanceof LivingEntity) || (entity instanceof Player))
            return;
        if (!ConfigManager.damage_multiply)
            return;
        LivingEntity le = (LivingEntity) entity;
        int s = EntityManager.getStack(le) - 1;
        if (s > 0) {
            // Each extra member adds one multiplier's worth of damage. With multiplier 0.1 and a
            // stack of 5, s is 4, so 6 damage becomes 6 × 1.4 = 8.4.
            double damage = event.getDamage() * (1 + (ConfigManager.damage_multiplier * s));
            event.setDamage(damage);
        }
    }
}

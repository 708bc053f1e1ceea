package mc.balzarian.mobbundle.utils;

import org.bukkit.entity.LivingEntity;

/**
 * Folds two stacks together: le holds s members and ne holds o, as EntityManager's stackers read
 * them.
 */
@FunctionalInterface
public interface EntityStacker {

    void stack(LivingEntity le, int s, LivingEntity ne, int o);
}

// Stand-in for the Bukkit server API: the type of a value kept in persistent data.
package org.bukkit.persistence;

public interface PersistentDataType<T, Z> {
    PersistentDataType<Integer, Integer> INTEGER = () -> Integer.class;

    Class<Z> getComplexType();
}

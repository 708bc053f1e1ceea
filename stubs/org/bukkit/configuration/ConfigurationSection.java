// Stand-in for the Bukkit server API: one section of a configuration.
package org.bukkit.configuration;

import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class ConfigurationSection {
    private final Map<?, ?> values;

    public ConfigurationSection(Map<?, ?> values) {
        this.values = values;
    }

    /**
     * The keys of this section's first level; deep keys are not served by this stand-in.
     */
    public Set<String> getKeys(boolean deep) {
        Set<String> s = new LinkedHashSet<>();
        for (Object k : values.keySet())
            s.add(String.valueOf(k));
        return s;
    }
}

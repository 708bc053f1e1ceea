/*
 * Loads config.yml from the plugin's data folder, merges in default values, writes the file back,
 * and copies each setting into public static fields that the stacking and damage code read
 * directly. Setters change a single path and save immediately, but they do not refresh the static
 * fields; update() must be called afterwards for a change to take effect. initialize() needs
 * Main.plugin to be set already, and update() needs config to have been loaded by loadConfig.
 */
package mc.balzarian.mobbundle.entities;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import mc.balzarian.mobbundle.Main;
import mc.balzarian.mobbundle.utils.Utils;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.EntityType;

public final class ConfigManager {

    /**
     * Holds the squared block distance so it can be compared against distanceSquared without a
     * square root. A configured 16 becomes 256.
     */
    public static int radius; // squared
    public static boolean timer_toggle;
    public static int timer_time; // in ticks, at least 20
    public static boolean name_toggle;
    public static boolean name_visible;
    /**
     * Entity types that are never stacked. The set is rebuilt from the file on every update().
     */
    public static final Set<EntityType> IGNORE = new HashSet<>();

    public static boolean damage_multiply;
    public static double damage_multiplier;

    public static boolean filter_baby;
    public static boolean filter_tamed;
    public static boolean filter_leashed;
    public static boolean filter_slime_size;
    public static boolean filter_sheep_color;
    public static boolean filter_creeper_charge;

    public static boolean stacking_limit_toggle;
    public static int stacking_limit_amount;


    /**
     * Both fields are assigned in loadConfig, and every setter dereferences config, so
     * initialize() must run before any setter.
     */
    private static FileConfiguration config;
    private static File cf;


    public static void initialize() {
        loadConfig();
        update();
    }

    public static void update() {
        // If any read throws, the fields assigned before the failure keep their new values and the
        // rest keep their previous ones.
        try {
            int r = config.getInt("Stacking.Radius");
            radius = r * r;

            timer_toggle = config.getBoolean("Stacking.Timer.Toggle");
            r = config.getInt("Stacking.Timer.Time");
            // Values below 20 are raised to 20. For example, 5 becomes 20 and 100 stays 100.
            timer_time = r < 20 ? 20 : r;
            System.out.println("Time: " + timer_time);

            name_toggle = config.getBoolean("Stacking.Name.Toggle");
            name_visible = config.getBoolean("Stacking.Name.Visible");

            // Cleared before repopulating so that entries removed from the file drop out. Names
            // that Utils.getEntityType cannot resolve return null and are skipped.
            IGNORE.clear();
            EntityType type;
            for (String l : config.getStringList("Stacking.Ignore")) {
                if ((type = Utils.getEntityType(l)) == null)
                    continue;
                IGNORE.add(type);
            }

            filter_baby = config.getBoolean("Stacking.Filter.Baby");
            filter_tamed = config.getBoolean("Stacking.Filter.Tamed");
            filter_leashed = config.getBoolean("Stacking.Filter.Leashed");
            filter_slime_size = config.getBoolean("Stacking.Filter.Slime.Size");
            filter_sheep_color = config.getBoolean("Stacking.Filter.Sheep.Color");
            filter_creeper_charge = config.getBoolean("Stacking.Filter.Creeper.Charged");

            damage_multiply = config.getBoolean("Stacking.Damage.Multiply");
            damage_multiplier = config.getDouble("Stacking.Damage.Multiplier");

            stacking_limit_toggle = config.getBoolean("Stacking.Limit.Toggle");
            stacking_limit_amount = config.getInt("Stacking.Limit.Amount");
        } catch (Exception e) {
            Bukkit.getConsoleSender().sendMessage(ChatColor.GOLD + "[MobBundle] " + ChatColor.DARK_RED + "Could not read configuration file:");
            e.printStackTrace();
        }
    }

    /**
     * Creates the data folder and file if needed, loads the file, fills in missing keys, and saves
     * so that the file on disk contains every setting.
     */
    private static void loadConfig() {
        cf = new File(Main.plugin.getDataFolder(), "config.yml");
        if (!cf.getParentFile().exists())
            cf.getParentFile().mkdirs();

        if (cf.exists())
            config = YamlConfiguration.loadConfiguration(cf);

        try {
            // createNewFile does nothing when the file already exists, and an IOException here is
            // swallowed.
            cf.createNewFile();
        } catch (IOException ignored) {
        }
        config = YamlConfiguration.loadConfiguration(cf);

        // Defaults must be added before saving so that keys missing from the file are written out.
        setDefaults();
        saveConfig();
    }

    public static void setRadius(int r) {
        set("Stacking.Radius", r);
    }

    public static void setTimerToggle(boolean b) {
        set("Stacking.Timer.Toggle", b);
    }

    public static void setTimerTime(int r) {
        set("Stacking.Timer.Time", r);
    }

    public static void setNameToggle(boolean r) {
        set("Stacking.Name.Toggle", r);
    }

    public static void setNameVisible(boolean r) {
        set("Stacking.Name.Visible", r);
    }

    /**
     * Existing entries are not checked, so adding the same type twice stores it twice.
     */
    public static void addIgnore(EntityType type) {
        List<String> l = config.getStringList("Stacking.Ignore");
        l.add(type.name());
        set("Stacking.Ignore", l);
    }

    public static void removeIgnore(EntityType type) {
        List<String> l = config.getStringList("Stacking.Ignore");
        // List.remove drops only the first matching entry, so a duplicated name stays in the list
        // once.
        l.remove(type.name());
        set("Stacking.Ignore", l);
    }

    public static void setStackingLimitToggle(boolean b) {
        set("Stacking.Limit.Toggle", b);
    }

    public static void setStackingLimitAmount(int i) {
        set("Stacking.Limit.Amount", i);
    }

    public static void setStackingFilterBaby(boolean b) {
        set("Stacking.Filter.Baby", b);
    }

    public static void setStackingFilterTamed(boolean b) {
        set("Stacking.Filter.Tamed", b);
    }

    public static void setStackingFilterLeashed(boolean b) {
        set("Stacking.Filter.Leashed", b);
    }

    public static void setStackingFilterSlimeSize(boolean b) {
        set("Stacking.Filter.Slime.Size", b);
    }

    public static void setStackingFilterSheepColor(boolean b) {
        set("Stacking.Filter.Sheep.Color", b);
    }

    public static void setStackingFilterCreeperCharged(boolean b) {
        set("Stacking.Filter.Creeper.Charged", b);
    }

    public static void setStackingDamageMultiply(boolean b) {
        set("Stacking.Damage.Multiply", b);
    }

    public static void setStackingDamageMultiplier(double d) {
        set("Stacking.Damage.Multiplier", d);
    }

    /**
     * Every setter funnels through here. The change is saved to disk at once, but the static
     * fields keep their old values until update() runs.
     */
    private static void set(String path, Object o) {
        config.set(path, o);
        saveConfig();
    }

    /**
     * addDefault only supplies values for keys absent from the file, so values the user has set
     * win. copyDefaults(true) makes the defaults part of what save writes.
     */
    private static void setDefaults() {
        config.addDefault("Stacking.Radius", 16);
        config.addDefault("Stacking.Timer.Time", 100);
        config.addDefault("Stacking.Timer.Toggle", true);
        config.addDefault("Stacking.Name.Toggle", true);
        config.addDefault("Stacking.Name.Visible", true);

        List<String> l = new ArrayList<>();
        l.add(EntityType.ENDER_DRAGON.name());
        l.add(EntityType.ARMOR_STAND.name());
        config.addDefault("Stacking.Ignore", l);

        config.addDefault("Stacking.Filter.Baby", true);
        config.addDefault("Stacking.Filter.Tamed", true);
        config.addDefault("Stacking.Filter.Leashed", true);
        config.addDefault("Stacking.Filter.Slime.Size", true);
        config.addDefault("Stacking.Filter.Sheep.Color", true);
        config.addDefault("Stacking.Filter.Creeper.Charged", true);

        config.addDefault("Stacking.Damage.Multiply", true);
        config.addDefault("Stacking.Damage.Multiplier", 0.1);

        config.addDefault("Stacking.Limit.Toggle", false);
        config.addDefault("Stacking.Limit.Amount", 64);

        config.options().copyDefaults(true);
    }

    /**
     * Save failures are silently ignored, so a setter can appear to succeed without the file
     * changing.
     */
    private static void saveConfig() {
        try {
            config.save(cf);
        } catch (IOException ignored) {
        }
    }
}

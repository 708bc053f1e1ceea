/*
 * Plugin entry point. On enable it stores itself in a static field, starts a version check, and
 * then initializes configuration, language, event listeners, entity keys and spawning in that
 * order. Command and tab-completion callbacks are handed to CommandManager.
 */
package mc.balzarian.mobbundle;

import java.util.List;

import mc.balzarian.mobbundle.entities.ConfigManager;
import mc.balzarian.mobbundle.entities.EntityManager;
import mc.balzarian.mobbundle.entities.Events;
import mc.balzarian.mobbundle.entities.SpawningManager;
import mc.balzarian.mobbundle.utils.CommandManager;
import mc.balzarian.mobbundle.utils.LangManager;
import mc.balzarian.mobbundle.utils.Utils;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {
    private final static double VERSION = 2.0;
    public static Plugin plugin;

    @Override
    public void onEnable() {
        // This must be assigned before the initializers below, because ConfigManager.loadConfig
        // and EntityManager.initialize read Main.plugin.
        plugin = this;

        // Non-numeric replies are ignored, and only a strictly newer number prints a notice. For
        // example, "2.1" prints a notice, while "2.0" or "1.9" returns silently.
        Utils.check(81840, (online) -> {
            if (!Utils.isDouble(online))
                return;
            double ver = Double.parseDouble(online);
            if (ver <= VERSION)
                return;
            Bukkit.getConsoleSender().sendMessage("[MobBundle] A new version is available: v" + ver + "! To download visit: " + "https://www.spigotmc.org/resources/mobbundle.81840/");
        });

        // Configuration loads first because the listeners and stacking code read its static fields
        // when they run.
        ConfigManager.initialize();
        LangManager.initialize();

        Events.initialize();
        EntityManager.initialize();
        SpawningManager.initialize();
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        CommandManager.onCommand(sender, command, label, args);
        // Returning true for every command keeps Bukkit from printing the command's usage text.
        return true;
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        return CommandManager.onTabComplete(sender, command, alias, args);
    }
}

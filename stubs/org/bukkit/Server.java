// Stand-in for the Bukkit server API: the host's part. It starts a server with one world on a folder, loads the
// plug-in that plugin.yml on the classpath names, advances ticks, adds players and runs what they type.
package org.bukkit;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {
    public final World world = new World();
    public final Sender console = new Sender("CONSOLE");
    final PluginManager pluginManager = new PluginManager();

    private final File folder;
    /** Each task with the tick it runs on next and its period, 0 for a single run. */
    private final Map<Runnable, long[]> tasks = new LinkedHashMap<>();
    private long ticks;
    private JavaPlugin plugin;
    private Map<String, Object> commands;

    public Server(File folder) {
        this.folder = folder;
        Bukkit.server = this;
    }

    /**
     * Creates the main class, gives it the data folder "folder/name" and enables it.
     */
    @SuppressWarnings("unchecked")
    public void load() throws ReflectiveOperationException {
        Map<String, Object> yml = new Yaml().load(Server.class.getResourceAsStream("/plugin.yml"));
        String name = (String) yml.get("name");
        commands = (Map<String, Object>) yml.get("commands");
        plugin = (JavaPlugin) Class.forName((String) yml.get("main")).getDeclaredConstructor().newInstance();
        plugin.init(name, new File(folder, name));
        plugin.onEnable();
    }

    /**
     * Runs a task delay ticks from now, at least one, and then every period ticks if period > 0.
     */
    public void schedule(Runnable task, long delay, long period) {
        tasks.put(task, new long[] {ticks + Math.max(1, delay), period});
    }

    public void tick(int n) {
        for (int i = 0; i < n; i++) {
            ticks++;
            for (Map.Entry<Runnable, long[]> t : new ArrayList<>(tasks.entrySet())) {
                long[] d = t.getValue();
                if (d[0] != ticks)
                    continue;
                if (d[1] > 0)
                    d[0] += d[1];
                else
                    tasks.remove(t.getKey());
                t.getKey().run();
            }
        }
    }

    public Player addPlayer(String name) {
        Player p = (Player) world.spawnEntity(new Location(world, 0, 64, 0), EntityType.PLAYER);
        ((Sender) p).name = name;
        return p;
    }

    /**
     * Runs a typed line such as "/mobbundle radius 8" from the sender.
     */
    public void dispatch(CommandSender sender, String line) {
        String[] w = line.replaceFirst("^/", "").split(" ");
        if (!commands.containsKey(w[0])) {
            sender.sendMessage("Unknown command.");
            return;
        }
        plugin.onCommand(sender, new Command(w[0]), w[0], Arrays.copyOfRange(w, 1, w.length));
    }

    /**
     * The completions of a partial line; "/mobbundle ti" completes the word "ti".
     */
    public List<String> complete(CommandSender sender, String line) {
        String[] w = line.replaceFirst("^/", "").split(" ", -1);
        return plugin.onTabComplete(sender, new Command(w[0]), w[0], Arrays.copyOfRange(w, 1, w.length));
    }
}

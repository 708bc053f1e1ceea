/*
 * Base of the tests: each test gets a new temporary folder and a server loaded on it before it
 * runs. Helpers spawn mobs, wait for stacks, list the mobs of a type and fire events through the
 * plug-in manager. A later start in another folder replaces server and world, so from then on the
 * helpers act on the newest one.
 */
package mc.balzarian.mobbundle;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.charset.StandardCharsets;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import mc.balzarian.mobbundle.entities.EntityManager;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.event.Event;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/**
 * Starts the server stand-in on a new folder with Main loaded from plugin.yml. The update request
 * is answered here with reply, never over the network.
 */
abstract class ServerTest {
    static String reply = "2.0";

    static {
        // The factory can be set only once per JVM, hence the static block; returning null for
        // other protocols leaves their default handlers in place.
        URL.setURLStreamHandlerFactory(protocol -> !protocol.equals("https") ? null : new URLStreamHandler() {
            @Override
            protected URLConnection openConnection(URL u) {
                return new URLConnection(u) {
                    @Override
                    public void connect() {
                    }

                    @Override
                    public InputStream getInputStream() {
                        // reply is read on every request, so changing it between starts changes
                        // the answer.
                        return new ByteArrayInputStream(reply.getBytes(StandardCharsets.UTF_8));
                    }
                };
            }
        });
    }

    @TempDir
    File dir;
    Server server;
    World world;

    @BeforeEach
    void start() throws Exception {
        start(dir);
    }

    /**
     * The Server constructor points Bukkit at the new server, so events and plug-in calls go to it
     * from then on.
     */
    void start(File folder) throws Exception {
        server = new Server(folder);
        server.load();
        world = server.world;
    }

    LivingEntity spawn(EntityType type, double x) {
        return (LivingEntity) world.spawnEntity(new Location(world, x, 64, 0), type);
    }

    /**
     * n mobs spawned at x, which join a tick later; the largest stack of the type.
     */
    LivingEntity stack(EntityType type, int n, double x) {
        for (int i = 0; i < n; i++)
            spawn(type, x);
        server.tick(1);
        // Mobs are compared by getStack, so for a fully joined group this returns the holder;
        // get() fails if no mob of the type is alive.
        return living(type).stream().max(Comparator.comparing(EntityManager::getStack)).get();
    }

    List<LivingEntity> living(EntityType type) {
        return world.getLivingEntities().stream().filter(e -> e.getType() == type).collect(Collectors.toList());
    }

    void fire(Event e) {
        Bukkit.getPluginManager().callEvent(e);
    }
}

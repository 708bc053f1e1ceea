import java.io.File;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;

/**
 * Plays the server's part: starts the stand-in on target/server with the plug-in, spawns a few
 * mobs, and has a player run one command.
 */
public class Example {

    public static void main(String[] args) throws Exception {
        Server server = new Server(new File("target/server"));
        server.load();
        World w = server.world;
        for (int i = 0; i < 4; i++)
            w.spawnEntity(new Location(w, i, 64, 0), EntityType.COW);
        for (int i = 0; i < 2; i++)
            w.spawnEntity(new Location(w, i, 64, 5), EntityType.SHEEP);
        w.spawnEntity(new Location(w, 50, 64, 0), EntityType.COW);
        server.tick(5);

        for (LivingEntity le : w.getLivingEntities())
            System.out.println(le.getType() + ": " + le.getCustomName());

        Player p = server.addPlayer("Steve");
        server.dispatch(p, "/mobbundle radius 8");
    }
}

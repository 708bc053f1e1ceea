/*
 * Checks what enabling the plug-in does to its folder and to the console. Default config.yml and
 * lang.yml are written, and values already set in a file are kept while missing keys are added. An
 * update notice appears on the 50th tick, and only when the answered version is higher.
 */
package mc.balzarian.mobbundle;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.file.Files;

import mc.balzarian.mobbundle.entities.ConfigManager;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PluginTest extends ServerTest {

    @Test
    void enableWritesDefaultsAndKeepsSetValues(@TempDir File other) throws Exception {
        FileConfiguration c = YamlConfiguration.loadConfiguration(new File(dir, "MobBundle/config.yml"));
        FileConfiguration l = YamlConfiguration.loadConfiguration(new File(dir, "MobBundle/lang.yml"));
        assertEquals(16, c.getInt("Stacking.Radius"));
        assertEquals("&b%count% %type%", l.getString("Mob.Name.Main"));
        assertEquals("Sheep", l.getString("Entity.Name.SHEEP"));

        File f = new File(other, "MobBundle/config.yml");
        f.getParentFile().mkdirs();
        // The file holds only Radius 5. After start it still says 5, it gains Timer.Time 100, and
        // the field becomes 25.
        Files.write(f.toPath(), "Stacking:\n  Radius: 5\n".getBytes());
        start(other);
        c = YamlConfiguration.loadConfiguration(f);
        assertEquals(5, c.getInt("Stacking.Radius"));
        assertEquals(100, c.getInt("Stacking.Timer.Time"));
        assertEquals(25, ConfigManager.radius);
    }

    @Test
    void updateNoticeOnlyForAHigherVersion(@TempDir File other) throws Exception {
        for (String r : new String[] {"2.1", "2.0", "abc"}) {
            // ServerTest's https handler answers with reply. Each start gets its own folder and a
            // new console, so the message counts are per server.
            reply = r;
            start(new File(other, r));
            server.tick(49);
            assertEquals(0, server.console.messages.size());
            server.tick(1);
            assertEquals(r.equals("2.1") ? 1 : 0, server.console.messages.stream()
                .filter(m -> m.contains("A new version is available: v2.1")).count(), r);
        }
        // reply is static, so it is set back for the tests that run later.
        reply = "2.0";
    }
}

package mc.balzarian.mobbundle;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import mc.balzarian.mobbundle.entities.ConfigManager;
import mc.balzarian.mobbundle.entities.EntityManager;

import org.bukkit.ChatColor;
import org.bukkit.Sender;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class CommandTest extends ServerTest {
    private Player p;
    private File config;

    @BeforeEach
    void join() {
        p = server.addPlayer("Steve");
        config = new File(dir, "MobBundle/config.yml");
    }

    @Test
    void settingChangesConfigAtOnce() {
        server.dispatch(p, "/mobbundle radius 8");
        assertEquals(8, YamlConfiguration.loadConfiguration(config).getInt("Stacking.Radius"));
        // The field holds the square of the setting: radius 8 gives 64 here, and 3 gives 9 after a
        // reload.
        assertEquals(64, ConfigManager.radius);
        assertEquals("{!} Stacking.Radius: 8", last());

        server.dispatch(p, "/mobbundle filter sheep");
        // The sheep colour filter starts true, so one command flips it to false, both in the file
        // and in the field.
        assertFalse(YamlConfiguration.loadConfiguration(config).getBoolean("Stacking.Filter.Sheep.Color"));
        assertFalse(ConfigManager.filter_sheep_color);

        server.dispatch(p, "/mobbundle ignore add COW");
        for (int i = 0; i < 3; i++)
            spawn(EntityType.COW, 0);
        server.tick(2);
        // With COW ignored, three cows at one point each still hold a stack of 1 after two ticks.
        assertEquals(3, living(EntityType.COW).stream().filter(e -> EntityManager.getStack(e) == 1).count());
    }

    @Test
    void badInputWarnsAndChangesNothing() throws IOException {
        byte[] before = Files.readAllBytes(config.toPath());
        // Each line must end in a warning that starts with DARK_RED and "{!}": "eight" is not a
        // whole number, and the other two lines fail the ignore checks.
        for (String line : new String[] {"radius eight", "ignore add cow", "ignore remove PIG"}) {
            server.dispatch(p, "/mobbundle " + line);
            List<String> m = ((Sender) p).messages;
            assertTrue(m.get(m.size() - 1).startsWith(ChatColor.DARK_RED + "{!}"), line);
        }
        // The file bytes must be identical, so no rejected command may have saved anything.
        assertArrayEquals(before, Files.readAllBytes(config.toPath()));

        server.dispatch(p, "/mobbundle timer");
        assertEquals("Usage: /mobbundle timer [toggle/time]", last());
        server.dispatch(p, "/mobbundle");
        assertEquals("Usage: /mobbundle [radius/timer/name/ignore/limit/filter/damage/reload]", last());
    }

    @Test
    void reloadReadsHandEdits() throws IOException {
        edit(config.toPath(), "Radius: 16", "Radius: 3");
        edit(new File(dir, "MobBundle/lang.yml").toPath(), "&b%count% %type%", "&a%count%x %type%");
        server.dispatch(p, "/mobbundle reload");
        assertEquals(9, ConfigManager.radius);
        // "&a%count%x %type%" for two cows becomes "§a2x Cow", which shows that lang.yml was read
        // again.
        assertEquals("§a2x Cow", stack(EntityType.COW, 2, 0).getCustomName());
    }

    @Test
    void consoleIsRefused() throws IOException {
        byte[] before = Files.readAllBytes(config.toPath());
        server.dispatch(server.console, "/mobbundle radius 8");
        // There is exactly one reply, the refusal, and the file is unchanged.
        assertEquals(1, server.console.messages.size());
        assertArrayEquals(before, Files.readAllBytes(config.toPath()));
    }

    @Test
    void completesTheTypedWord() {
        // "/mobbundle " splits into one empty word, which every first word matches, so all 8 come
        // back.
        assertEquals(8, server.complete(p, "/mobbundle ").size());
        assertEquals(Arrays.asList("timer"), server.complete(p, "/mobbundle ti"));
        assertEquals(Arrays.asList("slime", "sheep"), server.complete(p, "/mobbundle filter s"));
        assertEquals(Arrays.asList("ZOMBIE_HORSE", "ZOMBIE_VILLAGER"), server.complete(p, "/mobbundle ignore add ZOMBIE_"));
    }

    private String last() {
        List<String> m = ((Sender) p).messages;
        // Strips each '§' and its code, so messages compare as plain text such as "{!}
        // Stacking.Radius: 8".
        return m.get(m.size() - 1).replaceAll("§.", "");
    }

    private static void edit(Path f, String from, String to) throws IOException {
        String s = new String(Files.readAllBytes(f), StandardCharsets.UTF_8);
        // Fails first if the expected default text is missing, so the test cannot pass without
        // having edited anything.
        assertTrue(s.contains(from), from);
        Files.write(f, s.replace(from, to).getBytes(StandardCharsets.UTF_8));
    }
}

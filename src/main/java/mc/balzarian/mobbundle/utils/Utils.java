/*
 * Static helpers for commands and startup: checks whether strings parse as entity types or
 * numbers, builds colored usage lines and player messages, and runs a delayed asynchronous update
 * check. LangManager uses isEntityType to filter language keys.
 */
package mc.balzarian.mobbundle.utils;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;
import java.util.function.Consumer;

import mc.balzarian.mobbundle.Main;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

public final class Utils {

	/// (!) Colors
	private static final ChatColor YELLOW = ChatColor.YELLOW;
	private static final ChatColor RED = ChatColor.RED;
	private static final ChatColor GOLD = ChatColor.GOLD;

	@SuppressWarnings("deprecation")
	public static EntityType getEntityType(final String name) {
		try {
			return EntityType.valueOf(name);
		} catch (final Exception ignored) {
		}
		return null;
	}

	/**
	 * Example: a command named mob, argument give and options a and b give Usage: /mob give [a/b],
	 * with gray label, yellow command, red brackets and slashes, and gold options; a null argument
	 * is left out.
	 */
	public static String help(final Command command, final String argument, final String... options) {
		final StringBuilder builder = new StringBuilder();
		builder.append(ChatColor.GRAY + "Usage: " + YELLOW + "/" + command.getName() + " " + (argument == null ? "" : argument + " "));
		builder.append(RED + "[");
		for (int i = 0; i < options.length; i++) {
			if (i != 0) builder.append(RED + "/");
			builder.append(GOLD + options[i]);
		}
		builder.append(RED + "]");
		return builder.toString();
	}

	public static void warning(final Player player, final String message) {
		player.sendMessage(ChatColor.DARK_RED + "{!} " + GOLD + message);
	}

	public static void info(final Player player, final String message) {
		player.sendMessage(ChatColor.AQUA + "{!} " + YELLOW + message);
	}

	/**
	 * Any exception from valueOf, including a null name, yields false.
	 */
	public static boolean isEntityType(final String name) {
		try {
			EntityType.valueOf(name);
			return true;
		} catch (final Exception ignored) {
			return false;
		}
	}

	public static boolean isInteger(final String value) {
		try {
			Integer.parseInt(value);
			return true;
		} catch (final Exception ignored) {
			return false;
		}
	}

	public static boolean isDouble(final String value) {
		try {
			Double.parseDouble(value);
			return true;
		} catch (final Exception ignored) {
			return false;
		}
	}

	@SuppressWarnings("deprecation")
	public static void check(final int resourceId, final Consumer<String> consumer) {
		new BukkitRunnable() {
			@Override
			public void run() {
				try (final InputStream stream = new URL("https://api.spigotmc.org/legacy/update.php?resource=" + resourceId).openStream()) {
					try (final Scanner scanner = new Scanner(stream)) {
						if (scanner.hasNext()) consumer.accept(scanner.next());
					}
				} catch (IOException exception) {
				}
			}
		}.runTaskLaterAsynchronously(Main.plugin, 50L);
	}
}

/*
 * Loads lang.yml from the plugin data folder, adds default message templates and per-entity
 * display names, saves the file, then caches the templates and an entity-to-name map in static
 * fields. initialize must run before either mob_name method, since both read the cached templates.
 * update can be called again to rebuild the cache from the configuration already in memory. Both
 * templates have & color codes translated when cached, while entity names are stored as written.
 */
package mc.balzarian.mobbundle.utils;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import mc.balzarian.mobbundle.Main;
import mc.balzarian.mobbundle.entities.EntityManager;

import org.bukkit.ChatColor;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.EntityType;

@SuppressWarnings("deprecation")
public final class LangManager {
	private static FileConfiguration lang;
	private static File langFile;

	private static String mob_name;
	private static String mob_name_sheared;
	/**
	 * Holds only keys under Entity.Name that parse as an EntityType on the running server, so
	 * types with no entry map to null.
	 */
	private static final Map<EntityType, String> NAMES = new HashMap<>();

	public static void initialize() {
		loadLang();
		update();
	}

	public static void update() {
		try {
			mob_name = getColored("Mob.Name.Main");
			mob_name_sheared = getColored("Mob.Name.Sheared");

			final ConfigurationSection cs = lang.getConfigurationSection("Entity.Name");
			// Returning before clear means a missing section leaves the previously cached names in
			// place.
			if (cs == null) return;

			NAMES.clear();
			for (final String path : cs.getKeys(false)) {
				// Keys naming types this server lacks are skipped, which keeps the valueOf below
				// from throwing for them.
				if (!Utils.isEntityType(path)) continue;
				NAMES.put(EntityType.valueOf(path), lang.getString("Entity.Name." + path));
			}
		} catch (Exception ignored) {
		}
	}

	/**
	 * Fills the main template, then appends the sheared suffix only for SHEARABLE data. Example:
	 * with the default template and SHEEP named Sheep, count 3 gives the aqua text 3 Sheep, and
	 * shearable data adds a space plus the gold bracketed text of data.value. A type missing from
	 * NAMES passes null to String.replace, which throws NullPointerException.
	 */
	public static String mob_name(final EntityType type, final int count, final EntityManager.EntityData data) {
		String name = mob_name
			.replace("%count%", String.valueOf(count))
			.replace("%type%", entity_name(type));
		if (data != null && data.type == EntityManager.EntityDataType.SHEARABLE)
			name += " " + mob_name_sheared.replace("%sheared%", String.valueOf(data.value));
		return name;
	}

	/**
	 * Uses the caller's name text directly instead of looking up NAMES, and never adds the sheared
	 * suffix.
	 */
	public static String mob_name(final int count, final String entityName) {
		return mob_name
			.replace("%count%", String.valueOf(count))
			.replace("%type%", entityName);
	}

	private static String entity_name(final EntityType type) {
		return NAMES.get(type);
	}

	/// Bukkitconfig utilities
	private static void loadLang() {
		langFile = new File(Main.plugin.getDataFolder(), "lang.yml");
		if (!langFile.getParentFile().exists()) langFile.getParentFile().mkdirs();
		if (langFile.exists()) lang = YamlConfiguration.loadConfiguration(langFile);

		try {
			// Creates an empty file only when none exists; failures are dropped, and loading a
			// missing file yields an empty configuration.
			langFile.createNewFile();
		} catch (IOException ignored) {
		}
		lang = YamlConfiguration.loadConfiguration(langFile);
		// Defaults are registered and then saved, so keys absent from the file are written with
		// default values while edited values are kept.
		setDefaults();
		saveLang();
	}

	private static void setDefaults() {
		// ChatColor inserts § codes; turning them into & keeps the file editable, and getColored
		// turns them back. Example: ChatColor.AQUA plus the template is stored as &b%count%
		// %type%.
		lang.addDefault("Mob.Name.Main", replaceSectionSign(ChatColor.AQUA + "%count% %type%"));
		lang.addDefault("Mob.Name.Sheared", replaceSectionSign(ChatColor.GOLD + "[%sheared%]"));
		addDefaultEntities();
		// Without copyDefaults(true), save would not write the default values into the file.
		lang.options().copyDefaults(true);
	}

	private static void addDefaultEntities() {
		addDefaultEntity("ARMOR_STAND", "Armor Stand");
		addDefaultEntity("BAT", "Bat");
		addDefaultEntity("BEE", "Bee");
		addDefaultEntity("BLAZE", "Blaze");
		addDefaultEntity("CAT", "Cat");
		addDefaultEntity("CAVE_SPIDER", "Cave Spider");
		addDefaultEntity("CHICKEN", "Chicken");
		addDefaultEntity("COD", "Cod");
		addDefaultEntity("COW", "Cow");
		addDefaultEntity("CREEPER", "Creeper");
		addDefaultEntity("DOLPHIN", "Dolphin");
		addDefaultEntity("DONKEY", "Donkey");
		addDefaultEntity("DROWNED", "Drowned");
		addDefaultEntity("ELDER_GUARDIAN", "Elder Guardian");
		addDefaultEntity("ENDER_DRAGON", "Ender Dragon");
		addDefaultEntity("ENDERMAN", "Enderman");
		addDefaultEntity("ENDERMITE", "Endermite");
		addDefaultEntity("EVOKER", "Evoker");
		addDefaultEntity("FOX", "Fox");
		addDefaultEntity("GHAST", "Ghast");
		addDefaultEntity("GIANT", "Giant");
		addDefaultEntity("GUARDIAN", "Guardian");
		addDefaultEntity("HOGLIN", "Hoglin");
		addDefaultEntity("HORSE", "Horse");
		addDefaultEntity("HUSK", "Husk");
		addDefaultEntity("ILLUSIONER", "Illusioner");
		addDefaultEntity("IRON_GOLEM", "Iron Golem");
		addDefaultEntity("LLAMA", "Llama");
		addDefaultEntity("MAGMA_CUBE", "Magma Cube");
		addDefaultEntity("MULE", "Mule");
		addDefaultEntity("MUSHROOM_COW", "Mushroom Cow");
		addDefaultEntity("OCELOT", "Ocelot");
		addDefaultEntity("PANDA", "Panda");
		addDefaultEntity("PARROT", "Parrot");
		addDefaultEntity("PHANTOM", "Phantom");
		addDefaultEntity("PIG", "Pig");
		addDefaultEntity("PIG_ZOMBIE", "Pig Zombie");
		addDefaultEntity("PIGLIN", "Piglin");
		addDefaultEntity("POLAR_BEAR", "Polar Bear");
		addDefaultEntity("PUFFERFISH", "Pufferfish");
		addDefaultEntity("RABBIT", "Rabbit");
		addDefaultEntity("RAVAGER", "Ravager");
		addDefaultEntity("SALMON", "Salmon");
		addDefaultEntity("SHEEP", "Sheep");
		addDefaultEntity("SHULKER", "Shulker");
		addDefaultEntity("SILVERFISH", "Silverfish");
		addDefaultEntity("SKELETON", "Skeleton");
		addDefaultEntity("SKELETON_HORSE", "Skeleton Horse");
		addDefaultEntity("SLIME", "Slime");
		addDefaultEntity("SNOWMAN", "Snowman");
		addDefaultEntity("SPIDER", "Spider");
		addDefaultEntity("SQUID", "Squid");
		addDefaultEntity("STRAY", "Stray");
		addDefaultEntity("STRIDER", "Strider");
		addDefaultEntity("TRADER_LLAMA", "Trader Llama");
		addDefaultEntity("TROPICAL_FISH", "Tropical Fish");
		addDefaultEntity("TURTLE", "Turtle");
		addDefaultEntity("VEX", "Vex");
		addDefaultEntity("VILLAGER", "Villager");
		addDefaultEntity("VINDICATOR", "Vindicator");
		addDefaultEntity("WANDERING_TRADER", "Wandering Trader");
		addDefaultEntity("WITCH", "Witch");
		addDefaultEntity("WITHER", "Wither");
		addDefaultEntity("WITHER_SKELETON", "Wither Skeleton");
		addDefaultEntity("WOLF", "Wolf");
		addDefaultEntity("ZOGLIN", "Zoglin");
		addDefaultEntity("ZOMBIE", "Zombie");
		addDefaultEntity("ZOMBIE_HORSE", "Zombie Horse");
		addDefaultEntity("ZOMBIE_VILLAGER", "Zombie Villager");
		addDefaultEntity("ZOMBIFIED_PIGLIN", "Zombified Piglin");
	}

	private static void addDefaultEntity(final String entityName, final String displayName) {
		try {
			// valueOf throws for names the running server version lacks; the catch means such
			// entities get no default entry.
			final EntityType type = EntityType.valueOf(entityName);
			if (type == null) return;
			lang.addDefault("Entity.Name." + type.name(), displayName);
		} catch (Exception ignored) {
		}
	}

	private static void saveLang() {
		try {
			lang.save(langFile);
		} catch (IOException ignored) {
		}
	}

	private static String getColored(final String path) {
		return translateColors(lang.getString(path));
	}

	private static String replaceSectionSign(final String s) {
		return s.replace('§', '&');
	}

	private static String translateColors(final String s) {
		return ChatColor.translateAlternateColorCodes('&', s);
	}
}

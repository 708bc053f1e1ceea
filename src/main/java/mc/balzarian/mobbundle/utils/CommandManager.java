/*
 * Handles the /mobbundle command for players, and its tab completion. onCommand lowercases the
 * first two words and matches them as a pair. True/false settings are flipped, while numbers and
 * entity types are checked first. Each accepted change goes through set, which stores it in
 * ConfigManager, calls update() and reports the key and the new value. A first word on its own, or
 * an unknown one, gets a usage line built from WORDS, and onTabComplete draws its suggestions from
 * WORDS too.
 */
package mc.balzarian.mobbundle.utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import mc.balzarian.mobbundle.entities.ConfigManager;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;

/**
 * The /mobbundle command. Each word maps onto one ConfigManager setter, and update() applies the
 * change at once.
 */
public final class CommandManager {

    /**
     * The first words, each with the words that may follow it.
     */
    private static final Map<String, String[]> WORDS = new LinkedHashMap<>();

    static {
        // The LinkedHashMap keeps this order, so the usage line reads
        // [radius/timer/name/ignore/limit/filter/damage/reload] and completions come out in the
        // same order; radius and reload take no second word.
        WORDS.put("radius", new String[0]);
        WORDS.put("timer", new String[] {"toggle", "time"});
        WORDS.put("name", new String[] {"toggle", "visible"});
        WORDS.put("ignore", new String[] {"add", "remove"});
        WORDS.put("limit", new String[] {"toggle", "amount"});
        WORDS.put("filter", new String[] {"baby", "tamed", "leashed", "slime", "sheep", "creeper"});
        WORDS.put("damage", new String[] {"multiply", "multiplier"});
        WORDS.put("reload", new String[0]);
    }

    public static void onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Utils.info and warning take a Player.
        if (!(sender instanceof Player)) {
            // A console sender gets only this one line, and no setting is touched.
            sender.sendMessage("[MobBundle] Only players can use /" + label + ".");
            return;
        }
        Player p = (Player) sender;
        // The first two words are lowercased for matching, but the value keeps its case. Missing
        // words become "" and null, so "/mobbundle timer" matches no case below and falls through
        // to the help.
        String w = args.length > 0 ? args[0].toLowerCase() : "";
        String o = args.length > 1 ? args[1].toLowerCase() : "";
        String v = args.length > 2 ? args[2] : null;

        // A true/false setting is flipped: the new value is the opposite of its field.
        switch (w + " " + o) {
        case "timer toggle":
            set(p, "Stacking.Timer.Toggle", !ConfigManager.timer_toggle, ConfigManager::setTimerToggle);
            return;
        case "timer time":
            if (isNumber(p, command, "timer time", v, true))
                set(p, "Stacking.Timer.Time", Integer.parseInt(v), ConfigManager::setTimerTime);
            return;
        case "name toggle":
            set(p, "Stacking.Name.Toggle", !ConfigManager.name_toggle, ConfigManager::setNameToggle);
            return;
        case "name visible":
            set(p, "Stacking.Name.Visible", !ConfigManager.name_visible, ConfigManager::setNameVisible);
            return;
        case "ignore add":
        case "ignore remove":
            ignore(p, command, o, v);
            return;
        case "limit toggle":
            set(p, "Stacking.Limit.Toggle", !ConfigManager.stacking_limit_toggle, ConfigManager::setStackingLimitToggle);
            return;
        case "limit amount":
            if (isNumber(p, command, "limit amount", v, true))
                set(p, "Stacking.Limit.Amount", Integer.parseInt(v), ConfigManager::setStackingLimitAmount);
            return;
        case "filter baby":
            set(p, "Stacking.Filter.Baby", !ConfigManager.filter_baby, ConfigManager::setStackingFilterBaby);
            return;
        case "filter tamed":
            set(p, "Stacking.Filter.Tamed", !ConfigManager.filter_tamed, ConfigManager::setStackingFilterTamed);
            return;
        case "filter leashed":
            set(p, "Stacking.Filter.Leashed", !ConfigManager.filter_leashed, ConfigManager::setStackingFilterLeashed);
            return;
        case "filter slime":
            set(p, "Stacking.Filter.Slime.Size", !ConfigManager.filter_slime_size, ConfigManager::setStackingFilterSlimeSize);
            return;
        case "filter sheep":
            set(p, "Stacking.Filter.Sheep.Color", !ConfigManager.filter_sheep_color, ConfigManager::setStackingFilterSheepColor);
            return;
        case "filter creeper":
            set(p, "Stacking.Filter.Creeper.Charged", !ConfigManager.filter_creeper_charge, ConfigManager::setStackingFilterCreeperCharged);
            return;
        case "damage multiply":
            set(p, "Stacking.Damage.Multiply", !ConfigManager.damage_multiply, ConfigManager::setStackingDamageMultiply);
            return;
        case "damage multiplier":
            // This value is checked with isDouble and parsed as a double, so a fraction is
            // accepted here, unlike the whole-number settings.
            if (isNumber(p, command, "damage multiplier", v, false))
                set(p, "Stacking.Damage.Multiplier", Double.parseDouble(v), ConfigManager::setStackingDamageMultiplier);
            return;
        }

        if (w.equals("radius")) {
            // radius has no second word, so its value is args[1]; "/mobbundle radius 8" reaches
            // this point because "radius 8" matches no case above.
            v = args.length > 1 ? args[1] : null;
            if (isNumber(p, command, "radius", v, true))
                set(p, "Stacking.Radius", Integer.parseInt(v), ConfigManager::setRadius);
        } else if (w.equals("reload")) {
            ConfigManager.initialize();
            LangManager.initialize();
            Utils.info(p, "config.yml and lang.yml are read again.");
        } else if (WORDS.containsKey(w)) {
            // A known first word without a valid second word gets the usage line of the words that
            // may follow it, such as "Usage: /mobbundle timer [toggle/time]".
            p.sendMessage(Utils.help(command, w, WORDS.get(w)));
        } else {
            p.sendMessage(Utils.help(command, null, WORDS.keySet().toArray(new String[0])));
        }
    }

    /**
     * Completes the last word from the words that may stand there, case ignored.
     */
    public static List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        List<String> l = new ArrayList<>();
        // args[0] is read before any length check, so the caller must pass at least one word; a
        // line ending in a space passes "" as the word being typed.
        String w = args[0].toLowerCase();
        // Only the position of the last word decides the candidates: every first word; the words
        // that follow a known first word; or, after ignore add or ignore remove, every EntityType
        // name. Any other position gets none.
        if (args.length == 1)
            l.addAll(WORDS.keySet());
        else if (args.length == 2 && WORDS.containsKey(w))
            l.addAll(Arrays.asList(WORDS.get(w)));
        else if (args.length == 3 && w.equals("ignore") && Arrays.asList(WORDS.get(w)).contains(args[1].toLowerCase()))
            for (EntityType type : EntityType.values())
                l.add(type.name());

        // The prefix test lowercases both sides, so "zombie_" and "ZOMBIE_" both keep
        // ZOMBIE_HORSE, and each suggestion keeps its own case.
        String t = args[args.length - 1].toLowerCase();
        l.removeIf(s -> !s.toLowerCase().startsWith(t));
        return l;
    }

    /**
     * update() runs after the setter so that it sees the new value. The message uses the value's
     * toString, giving for example "Stacking.Radius: 8" or "Stacking.Ignore add: COW".
     */
    private static <T> void set(Player p, String key, T value, Consumer<T> setter) {
        setter.accept(value);
        ConfigManager.update();
        Utils.info(p, key + ": " + value);
    }

    private static void ignore(Player p, Command command, String o, String v) {
        if (v == null) {
            p.sendMessage(Utils.help(command, "ignore " + o, "type"));
            return;
        }
        if (!Utils.isEntityType(v)) {
            Utils.warning(p, v + " is not an entity type.");
            return;
        }
        EntityType type = Utils.getEntityType(v);
        boolean add = o.equals("add");
        // One comparison catches both no-op cases: adding a type that is already ignored (true ==
        // true), or removing one that is not (false == false).
        if (ConfigManager.IGNORE.contains(type) == add) {
            Utils.warning(p, v + (add ? " is already ignored." : " is not ignored."));
            return;
        }
        if (add)
            set(p, "Stacking.Ignore add", type, ConfigManager::addIgnore);
        else
            set(p, "Stacking.Ignore remove", type, ConfigManager::removeIgnore);
    }

    /**
     * With no value, the usage line; a value that does not parse is warned of.
     */
    private static boolean isNumber(Player p, Command command, String argument, String v, boolean whole) {
        // whole chooses Utils.isInteger over Utils.isDouble, and also the word used in messages,
        // so "radius eight" is warned of as not a whole number. On false the caller changes
        // nothing.
        String what = whole ? "whole number" : "number";
        if (v == null)
            p.sendMessage(Utils.help(command, argument, what));
        else if (whole ? Utils.isInteger(v) : Utils.isDouble(v))
            return true;
        else
            Utils.warning(p, v + " is not a " + what + ".");
        return false;
    }
}

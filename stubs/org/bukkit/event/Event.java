// Stand-in for the Bukkit server API: what the server tells the plug-in's listeners of.
package org.bukkit.event;

public abstract class Event {
}

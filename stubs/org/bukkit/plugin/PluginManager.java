// Stand-in for the Bukkit server API: passes events to the listeners' handlers.
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.AbstractMap.SimpleEntry;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map.Entry;

import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class PluginManager {
    private final List<Entry<Method, Listener>> handlers = new ArrayList<>();

    /**
     * Takes every method of the listener that is marked @EventHandler, private ones too.
     */
    public void registerEvents(Listener listener, Plugin plugin) {
        for (Method m : listener.getClass().getDeclaredMethods()) {
            if (!m.isAnnotationPresent(EventHandler.class) || m.getParameterCount() != 1)
                continue;
            m.setAccessible(true);
            handlers.add(new SimpleEntry<>(m, listener));
        }
        handlers.sort(Comparator.comparing(h -> h.getKey().getAnnotation(EventHandler.class).priority()));
    }

    /**
     * Runs each handler whose parameter takes the event, in priority order.
     */
    public void callEvent(Event event) {
        for (Entry<Method, Listener> h : new ArrayList<>(handlers)) {
            if (!h.getKey().getParameterTypes()[0].isInstance(event))
                continue;
            try {
                h.getKey().invoke(h.getValue(), event);
            } catch (InvocationTargetException e) {
                throw new IllegalStateException("Could not pass " + event.getClass().getSimpleName(), e.getCause());
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}

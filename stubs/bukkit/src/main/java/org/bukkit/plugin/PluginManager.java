// Stand-in for the Bukkit server API: calls the registered @EventHandler methods in priority order.
package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {
    private final Map<Listener, JavaPlugin> listeners = new LinkedHashMap<>();

    public void registerEvents(Listener listener, JavaPlugin plugin) {
        listeners.put(listener, plugin);
    }

    public void unregisterAll(JavaPlugin plugin) {
        listeners.values().removeIf(p -> p == plugin);
    }

    public void callEvent(Object event) {
        for (EventPriority priority : EventPriority.values()) {
            for (Listener listener : new ArrayList<>(listeners.keySet())) {
                // Only public methods are searched, while Bukkit also finds a listener's declared
                // non-public handlers.
                for (Method m : listener.getClass().getMethods()) {
                    EventHandler h = m.getAnnotation(EventHandler.class);
                    if (h != null && h.priority() == priority && m.getParameterTypes()[0].isInstance(event)) {
                        try {
                            m.invoke(listener, event);
                        } catch (ReflectiveOperationException e) {
                            e.printStackTrace(System.out);
                        }
                    }
                }
            }
        }
    }
}

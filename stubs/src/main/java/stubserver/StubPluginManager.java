// Stand-in for the Minecraft server, since none can be had here.
package stubserver;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.plugin.EventExecutor;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;

/**
 * Plug-ins by name, and the handlers registered under each event class's HandlerList, in priority order.
 */
public class StubPluginManager implements PluginManager {
    private final Map<String, Plugin> plugins = new LinkedHashMap<>();
    private final Map<HandlerList, List<Registered>> handlers = new HashMap<>();

    void add(Plugin plugin) {
        plugins.put(plugin.getName(), plugin);
    }

    Collection<Plugin> getPlugins() {
        return plugins.values();
    }

    @Override
    public Plugin getPlugin(String name) {
        return plugins.get(name);
    }

    @Override
    public void registerEvents(Listener listener, Plugin plugin) {
        // Only public methods are found, unlike Bukkit, which also registers the class's private
        // handlers.
        for (Method method : listener.getClass().getMethods()) {
            EventHandler handler = method.getAnnotation(EventHandler.class);
            if (handler != null && method.getParameterCount() == 1) {
                registerEvent(method.getParameterTypes()[0].asSubclass(Event.class), listener, handler.priority(),
                        (owner, event) -> invoke(method, owner, event), plugin, handler.ignoreCancelled());
            }
        }
    }

    @Override
    public void registerEvent(Class<? extends Event> event, Listener listener, EventPriority priority, EventExecutor executor, Plugin plugin, boolean ignoreCancelled) {
        List<Registered> list = handlers.computeIfAbsent(handlerList(event), key -> new ArrayList<>());
        list.add(new Registered(priority, ignoreCancelled, listener, executor));
        list.sort(Comparator.comparing(Registered::priority));
    }

    @Override
    public void callEvent(Event event) {
        for (Registered registered : List.copyOf(handlers.getOrDefault(event.getHandlers(), List.of()))) {
            if (registered.ignoreCancelled() && event instanceof Cancellable cancellable && cancellable.isCancelled()) continue;
            registered.executor().execute(registered.listener(), event);
        }
    }

    private static HandlerList handlerList(Class<? extends Event> event) {
        try {
            return (HandlerList) event.getMethod("getHandlerList").invoke(null);
        } catch (ReflectiveOperationException exception) {
            throw new IllegalArgumentException("No static getHandlerList in " + event.getName(), exception);
        }
    }

    private static void invoke(Method method, Listener listener, Event event) {
        try {
            method.invoke(listener, event);
        } catch (InvocationTargetException exception) {
            // The exception leaves callEvent and skips any later handlers, unlike Bukkit, which
            // logs it and goes on.
            throw new IllegalStateException("Could not pass " + event.getClass().getSimpleName() + " to " + listener.getClass().getName(), exception.getCause());
        } catch (IllegalAccessException exception) {
            throw new IllegalStateException(exception);
        }
    }

    private record Registered(EventPriority priority, boolean ignoreCancelled, Listener listener, EventExecutor executor) {
    }
}

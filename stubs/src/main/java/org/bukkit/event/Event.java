// Stand-in of the Bukkit API, since none is served here.
package org.bukkit.event;

public abstract class Event {
    public abstract HandlerList getHandlers();
}

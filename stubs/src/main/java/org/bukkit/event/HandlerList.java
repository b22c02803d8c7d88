// Stand-in of the Bukkit API, since none is served here.
package org.bukkit.event;

/**
 * One list per event class; the server's plugin manager keeps the handlers registered under it.
 */
public class HandlerList {
}

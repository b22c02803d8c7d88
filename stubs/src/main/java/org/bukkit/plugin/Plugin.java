// Stand-in of the Bukkit API, since none is served here.
package org.bukkit.plugin;

public interface Plugin {
    String getName();
    boolean isEnabled();
}

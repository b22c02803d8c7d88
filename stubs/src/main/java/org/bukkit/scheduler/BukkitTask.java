// Stand-in of the Bukkit API, since none is served here.
package org.bukkit.scheduler;

public interface BukkitTask {
}

// Stand-in of the Bukkit API, since none is served here.
package org.bukkit.block;

public interface BlockState {
    boolean update(boolean force, boolean applyPhysics);
}

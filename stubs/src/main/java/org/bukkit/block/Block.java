// Stand-in of the Bukkit API, since none is served here.
package org.bukkit.block;

public interface Block {
    BlockState getState();
}

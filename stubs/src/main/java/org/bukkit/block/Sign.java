// Stand-in of the Bukkit API, since none is served here.
package org.bukkit.block;

public interface Sign extends TileState {
    void setLine(int index, String line);
}

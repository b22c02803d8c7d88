// Stand-in of the Bukkit API, since none is served here.
package org.bukkit;

import org.bukkit.block.BlockState;

public interface Chunk {
    BlockState[] getTileEntities();
}

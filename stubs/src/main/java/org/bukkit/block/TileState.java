// Stand-in of the Bukkit API, since none is served here.
package org.bukkit.block;

import org.bukkit.persistence.PersistentDataContainer;

public interface TileState extends BlockState {
    PersistentDataContainer getPersistentDataContainer();
}

// Stand-in of the Bukkit API, since none is served here.
package org.bukkit;

import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;

public interface World {
    String getName();
    Chunk[] getLoadedChunks();
    void spawnParticle(Particle particle, Location location, int count, double offsetX, double offsetY, double offsetZ, double extra);
    Item dropItemNaturally(Location location, ItemStack item);
}

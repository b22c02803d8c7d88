// Stand-in of the Bukkit API, since none is served here.
package org.bukkit.inventory;

import java.util.HashMap;

public interface PlayerInventory {
    /**
     * Gives back the stacks that did not fit, by their index in the arguments.
     */
    HashMap<Integer, ItemStack> addItem(ItemStack... items);
}

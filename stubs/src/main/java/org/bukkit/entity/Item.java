// Stand-in of the Bukkit API, since none is served here.
package org.bukkit.entity;

public interface Item {
}

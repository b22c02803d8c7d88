// Stand-in of the Bukkit API, since none is served here.
package org.bukkit.scoreboard;

import org.bukkit.ChatColor;

public interface Team {
    String getName();
    void setPrefix(String prefix);
    void setColor(ChatColor color);
    void addEntry(String entry);
    boolean removeEntry(String entry);
}

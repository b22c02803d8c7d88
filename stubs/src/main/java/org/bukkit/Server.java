// Stand-in of the Bukkit API, since none is served here.
package org.bukkit;

import java.util.Collection;
import java.util.List;
import java.util.UUID;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemFactory;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scoreboard.ScoreboardManager;

public interface Server {
    BukkitScheduler getScheduler();
    PluginManager getPluginManager();
    Collection<? extends Player> getOnlinePlayers();
    Player getPlayer(UUID id);
    Player getPlayerExact(String name);
    OfflinePlayer[] getOfflinePlayers();
    OfflinePlayer getOfflinePlayer(UUID id);
    ScoreboardManager getScoreboardManager();
    ItemFactory getItemFactory();
    List<World> getWorlds();
    int broadcastMessage(String message);
}

// Stand-in of the Bukkit API, since none is served here.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;

public interface Player extends OfflinePlayer, CommandSender {
    PlayerInventory getInventory();
    World getWorld();
    Location getLocation();
    void playSound(Location location, Sound sound, float volume, float pitch);
}

/*
 * Turns signs into reputation displays for a target player. A sign can be bound by placing a sign
 * item that already carries a target, or by writing [rep] or [reputation] on the first line and a
 * player name on the second. The sign manager stores each binding on the sign, and any later
 * interaction with a bound sign redraws it.
 */
package fr.welsatec.reputation.listeners;

import fr.welsatec.reputation.ReputationPlugin;
import fr.welsatec.reputation.api.models.PlayerReputation;

import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.block.Sign;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.player.PlayerInteractEvent;

public class ReputationSignListener implements Listener {

    private final ReputationPlugin plugin;

    public ReputationSignListener(ReputationPlugin plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onPlace(BlockPlaceEvent event) {
        Optional<UUID> target = plugin.getSignManager().readItemTarget(event.getItemInHand());
        // An item without a stored target is an ordinary block and is left alone.
        if (target.isEmpty()) {
            return;
        }
        if (!event.getPlayer().hasPermission("reputation.sign.place")) {
            // Placement is cancelled outright when the player lacks permission, so the tagged item
            // is not consumed.
            event.setCancelled(true);
            plugin.getMessages().send(event.getPlayer(), "no-permission");
            return;
        }
        if (event.getBlockPlaced().getState() instanceof Sign sign) {
            plugin.getSignManager().bindSign(sign, target.get());
            OfflinePlayer offlinePlayer = Bukkit.getOfflinePlayer(target.get());
            // Falls back to the UUID text when the server has never recorded a name for that
            // player.
            plugin.getMessages().send(event.getPlayer(), "sign.placed", Map.of("target", offlinePlayer.getName() == null ? target.get().toString() : offlinePlayer.getName()));
        }
    }

    @EventHandler
    public void onSignChange(SignChangeEvent event) {
        if (!event.getPlayer().hasPermission("reputation.sign.place")) {
            // Returns silently without a message, so the sign keeps its plain text.
            return;
        }
        String firstLine = event.getLine(0);
        // The match ignores case, so "[REP]" or "[Reputation]" also work.
        if (firstLine == null || !(firstLine.equalsIgnoreCase("[rep]") || firstLine.equalsIgnoreCase("[reputation]"))) {
            return;
        }
        String targetName = event.getLine(1);
        Optional<UUID> target = resolveTarget(targetName);
        if (target.isEmpty()) {
            plugin.getMessages().send(event.getPlayer(), "sign.invalid");
            return;
        }
        // Bind on the next tick, once the sign text has been applied
        plugin.getServer().getScheduler().runTask(plugin, () -> {
            if (event.getBlock().getState() instanceof Sign sign) {
                plugin.getSignManager().bindSign(sign, target.get());
                plugin.getMessages().send(event.getPlayer(), "sign.placed", Map.of("target", targetName == null ? target.get().toString() : targetName));
            }
        });
    }

    @EventHandler
    public void onInteract(PlayerInteractEvent event) {
        // Reacts to every kind of interaction with any sign. readSignTarget is empty for unbound
        // signs, which are then ignored.
        if (event.getClickedBlock() == null || !(event.getClickedBlock().getState() instanceof Sign sign)) {
            return;
        }
        plugin.getSignManager().readSignTarget(sign).ifPresent(target -> plugin.getSignManager().updateSign(sign, target));
    }

    /**
     * Tries three sources in order and returns the first hit: an online player with that exact
     * name, then known offline players compared case-insensitively, then stored reputation records
     * by name. This lets a name that only exists in reputation data still resolve. A blank or null
     * name resolves to nothing.
     */
    private Optional<UUID> resolveTarget(String name) {
        if (name == null || name.isBlank()) {
            return Optional.empty();
        }
        Player online = Bukkit.getPlayerExact(name);
        if (online != null) {
            return Optional.of(online.getUniqueId());
        }
        for (OfflinePlayer offlinePlayer : Bukkit.getOfflinePlayers()) {
            if (offlinePlayer.getName() != null && offlinePlayer.getName().equalsIgnoreCase(name)) {
                return Optional.of(offlinePlayer.getUniqueId());
            }
        }
        // If two records share a name, the result depends on the iteration order of the map
        // returned by getAll.
        return plugin.getReputationManager().getAll().values().stream()
                .filter(rep -> rep.getPlayerName().equalsIgnoreCase(name))
                .findFirst()
                .map(PlayerReputation::getPlayer);
    }
}

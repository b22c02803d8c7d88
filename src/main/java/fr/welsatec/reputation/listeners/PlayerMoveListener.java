/*
 * Stops a player from moving into a protected chunk whose required score is above theirs. Each
 * move looks up the zone at the destination, skips moves that lead to no zone or stay in the same
 * one, and compares the player's score with the requirement. A cancellable access-denied event is
 * then fired so other listeners can let the player through. Only if it stays uncancelled is the
 * move cancelled, the message sent and the denial effect played.
 */
package fr.welsatec.reputation.listeners;

import fr.welsatec.reputation.ReputationPlugin;
import fr.welsatec.reputation.api.events.ZoneAccessDeniedEvent;
import fr.welsatec.reputation.api.models.ProtectedZone;

import java.util.Map;
import java.util.Optional;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerMoveEvent;

public class PlayerMoveListener implements Listener {

    private final ReputationPlugin plugin;

    public PlayerMoveListener(ReputationPlugin plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onMove(PlayerMoveEvent event) {
        // The destination may be null, and the zone lookup dereferences the location it is given.
        if (event.getTo() == null) {
            return;
        }
        Optional<ProtectedZone> zone = plugin.getZoneManager().getZoneAt(event.getTo());
        // Only entering is checked: a player already inside the zone is never held in place.
        if (zone.isEmpty() || zone.equals(plugin.getZoneManager().getZoneAt(event.getFrom()))) {
            return;
        }
        Player player = event.getPlayer();
        int score = plugin.getReputationManager().getOrCreate(player.getUniqueId(), player.getName()).getScore();
        int required = zone.get().getRequiredScore();
        if (score >= required) {
            return;
        }
        ZoneAccessDeniedEvent denied = new ZoneAccessDeniedEvent(player.getUniqueId(), zone.get(), required, score);
        Bukkit.getPluginManager().callEvent(denied);
        if (denied.isCancelled()) {
            return;
        }
        event.setCancelled(true);
        plugin.getMessages().send(player, "zone.denied", Map.of("required", String.valueOf(required), "score", String.valueOf(score)));
        plugin.getEffectManager().playZoneDenied(player);
    }
}

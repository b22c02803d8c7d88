/*
 * On join, loads or creates the player's reputation record and stores their current name. It then
 * saves, schedules a nametag refresh, and broadcasts a server-wide notice when the player's
 * current tier asks for one.
 */
package fr.welsatec.reputation.listeners;

import fr.welsatec.reputation.ReputationPlugin;
import fr.welsatec.reputation.api.models.PlayerReputation;
import fr.welsatec.reputation.api.models.ReputationTier;

import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class PlayerJoinListener implements Listener {

    private final ReputationPlugin plugin;

    public PlayerJoinListener(ReputationPlugin plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onJoin(PlayerJoinEvent event) {
        PlayerReputation reputation = plugin.getReputationManager()
                .getOrCreate(event.getPlayer().getUniqueId(), event.getPlayer().getName());
        // Setting the name again keeps a stored record in step with a player who has changed name
        // since it was created.
        reputation.setPlayerName(event.getPlayer().getName());
        plugin.getReputationManager().save();
        // Delayed by 10 ticks, about half a second at 20 ticks per second, and looked up by UUID
        // when the task runs.
        plugin.getServer().getScheduler().runTaskLater(plugin, () -> plugin.getNametagManager().update(event.getPlayer().getUniqueId()), 10L);

        ReputationTier tier = plugin.getTierManager().getTier(reputation.getScore());
        if (tier.isAnnounceOnJoin()) {
            Bukkit.broadcastMessage(plugin.getMessages().get("tier.infame-join", Map.of("player", event.getPlayer().getName())));
        }
    }
}

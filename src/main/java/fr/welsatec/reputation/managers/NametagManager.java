/*
 * Shows a player's reputation tier as a name prefix and colour by placing them in a per-tier team
 * on the main scoreboard. update first removes the player from every team whose name starts with
 * "rep_". It then adds them to the team for their current tier, registering that team on first
 * use. updateAll runs update for each online player.
 */
package fr.welsatec.reputation.managers;

import fr.welsatec.reputation.ReputationPlugin;
import fr.welsatec.reputation.api.models.PlayerReputation;
import fr.welsatec.reputation.api.models.ReputationTier;

import java.util.HashSet;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.scoreboard.Team;

public class NametagManager {
    private final ReputationPlugin plugin;

    public NametagManager(ReputationPlugin plugin) { this.plugin = plugin; }

    public void updateAll() {
        for (Player player : Bukkit.getOnlinePlayers()) update(player.getUniqueId());
    }

    public void update(UUID playerId) {
        Player player = Bukkit.getPlayer(playerId);
        if (player == null) return;
        // Turning the feature off removes existing tags rather than leaving stale ones in place.
        if (!plugin.getConfig().getBoolean("reputation.nametag_enabled", true)) {
            removeFromRepTeams(player);
            return;
        }
        // getOrCreate makes a record at the starting score for a player who has none.
        PlayerReputation reputation = plugin.getReputationManager().getOrCreate(playerId, player.getName());
        ReputationTier tier = plugin.getTierManager().getTier(reputation.getScore());
        // The tag is hidden only when both the config flag and the tier's own flag are set.
        if (plugin.getConfig().getBoolean("reputation.hide_neutral_tag", true) && tier.isHideIfNeutral()) {
            removeFromRepTeams(player);
            return;
        }
        Scoreboard scoreboard = Bukkit.getScoreboardManager().getMainScoreboard();
        removeFromRepTeams(player);
        Team team = scoreboard.getTeam(teamName(tier));
        // The prefix and colour are set only when the team is first registered, so an existing
        // team keeps the values it was created with.
        if (team == null) {
            team = scoreboard.registerNewTeam(teamName(tier));
            // The tier prefix's & codes are translated, then RESET and a space separate the prefix
            // from the player name.
            team.setPrefix(ChatColor.translateAlternateColorCodes('&', tier.getPrefix()) + ChatColor.RESET + " ");
            team.setColor(tier.getNametagColor());
        }
        team.addEntry(player.getName());
    }

    private void removeFromRepTeams(OfflinePlayer player) {
        Scoreboard scoreboard = Bukkit.getScoreboardManager().getMainScoreboard();
        // The team set is copied before the loop, so membership changes made inside it do not
        // touch the collection being iterated.
        for (Team team : new HashSet<>(scoreboard.getTeams())) {
            if (team.getName().startsWith("rep_")) team.removeEntry(player.getName());
        }
    }

    private String teamName(ReputationTier tier) {
        // Every character other than a letter, digit or underscore becomes an underscore, so
        // "top-tier" becomes "top_tier".
        String normalized = tier.getId().replaceAll("[^A-Za-z0-9_]", "_");
        // Names are cut to 16 characters: "very_long_tier_name" gives "rep_very_long_ti". Ids that
        // agree in their first 12 normalized characters share one team.
        return ("rep_" + normalized).length() > 16 ? ("rep_" + normalized).substring(0, 16) : "rep_" + normalized;
    }
}

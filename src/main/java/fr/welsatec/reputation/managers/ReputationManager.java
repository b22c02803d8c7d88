/*
 * Holds every player's reputation in memory, keyed by UUID, and changes scores through one shared
 * path. addPoints and setScore clamp the requested score into the configured bounds, then hand off
 * to applyScore. applyScore fires a cancellable ReputationChangeEvent whose listeners may alter
 * the result, records history, and fires TierChangeEvent on a tier change. It then saves storage
 * and refreshes the leaderboard, nametag and signs. load replaces the map from storage, and save
 * writes a copy of it together with the zone list.
 */
package fr.welsatec.reputation.managers;

import fr.welsatec.reputation.ReputationPlugin;
import fr.welsatec.reputation.api.events.ReputationChangeEvent;
import fr.welsatec.reputation.api.events.TierChangeEvent;
import fr.welsatec.reputation.api.models.PlayerReputation;
import fr.welsatec.reputation.api.models.ReputationEvent;
import fr.welsatec.reputation.api.models.ReputationTier;
import fr.welsatec.reputation.storage.StorageProvider;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;

public class ReputationManager {
    private final ReputationPlugin plugin;
    private final StorageProvider storage;
    /**
     * computeIfAbsent on this concurrent map creates at most one record per UUID, even when
     * lookups race.
     */
    private final Map<UUID, PlayerReputation> players = new ConcurrentHashMap<>();

    public ReputationManager(ReputationPlugin plugin, StorageProvider storage) {
        this.plugin = plugin;
        this.storage = storage;
    }

    public void load() {
        // Clearing first means players missing from storage are dropped rather than kept from an
        // earlier load.
        players.clear();
        players.putAll(storage.loadPlayers());
    }

    public void save() {
        try {
            // An IOException is logged rather than thrown, so in-memory scores stay as they are
            // and the next save tries again.
            storage.save(new HashMap<>(players), plugin.getZoneManager().getZones());
        } catch (IOException exception) {
            plugin.getLogger().severe("Unable to save reputation.yml: " + exception.getMessage());
        }
    }

    public PlayerReputation getOrCreate(UUID player, String name) {
        // A new record starts at the clamped starting score, with its decay clock set to now, so
        // decay counts from creation.
        return players.computeIfAbsent(player, ignored -> new PlayerReputation(player, resolveName(player, name), clamp(plugin.getConfig().getInt("reputation.starting_score", 0)), System.currentTimeMillis()));
    }

    public boolean addPoints(UUID player, String name, int points, String reason, String source) {
        // Immunity applies only to online players with the permission, and only against losses;
        // gains still go through. A blocked loss returns false without firing any event.
        if (points < 0 && hasImmunity(player)) return false;
        PlayerReputation reputation = getOrCreate(player, name);
        int oldScore = reputation.getScore();
        int requestedScore = clamp(oldScore + points);
        // The event receives the clamped delta. With max 100, a score of 95 and +10 request 100
        // and a delta of 5.
        return applyScore(reputation, requestedScore, requestedScore - oldScore, reason, source);
    }

    public boolean setScore(UUID player, String name, int score, String reason, String source) {
        PlayerReputation reputation = getOrCreate(player, name);
        int oldScore = reputation.getScore();
        int requestedScore = clamp(score);
        return applyScore(reputation, requestedScore, requestedScore - oldScore, reason, source);
    }

    /**
     * Reset writes the starting score directly and clears history. No ReputationChangeEvent or
     * TierChangeEvent is fired and immunity is not checked, but the save and refreshes still run.
     */
    public void reset(UUID player, String name) {
        PlayerReputation reputation = getOrCreate(player, name);
        reputation.setScore(clamp(plugin.getConfig().getInt("reputation.starting_score", 0)));
        reputation.clearHistory();
        reputation.setLastDecayAt(System.currentTimeMillis());
        save();
        plugin.getLeaderboardManager().invalidate();
        plugin.getNametagManager().update(player);
        plugin.getSignManager().refreshAllLoaded();
    }

    public ReputationTier getTier(UUID player) {
        // Passing a null name makes a newly created record take its name from resolveName.
        return plugin.getTierManager().getTier(getOrCreate(player, null).getScore());
    }

    public List<ReputationEvent> getHistory(UUID player, int limit) {
        // Entries come back in the order the record stores them, and a negative limit is treated
        // as 0.
        return getOrCreate(player, null).getHistory().stream().limit(Math.max(0, limit)).toList();
    }

    /**
     * An immutable snapshot, so callers can iterate it while scores keep changing.
     */
    public Map<UUID, PlayerReputation> getAll() { return Map.copyOf(players); }

    public int clamp(int score) {
        int min = plugin.getConfig().getInt("reputation.min_score", -100);
        int max = plugin.getConfig().getInt("reputation.max_score", 100);
        // The lower bound is applied last, so if min exceeds max every score becomes min.
        return Math.max(min, Math.min(max, score));
    }

    private boolean applyScore(PlayerReputation reputation, int requestedScore, int requestedDelta, String reason, String source) {
        int oldScore = reputation.getScore();
        ReputationTier oldTier = plugin.getTierManager().getTier(oldScore);
        ReputationChangeEvent event = new ReputationChangeEvent(reputation.getPlayer(), oldScore, requestedScore, requestedDelta, reason, source);
        Bukkit.getPluginManager().callEvent(event);
        if (event.isCancelled()) return false;
        // A listener may set any score, so the result is clamped again to keep stored scores
        // within bounds.
        int newScore = clamp(event.getNewScore());
        int delta = newScore - oldScore;
        // A change that nets to zero, including one a listener reverts, returns false with no
        // history, save or refresh.
        if (delta == 0) return false;
        reputation.setScore(newScore);
        reputation.addHistory(new ReputationEvent(System.currentTimeMillis(), delta, oldScore, newScore, reason, source));
        ReputationTier newTier = plugin.getTierManager().getTier(newScore);
        if (!oldTier.getId().equals(newTier.getId())) {
            // Direction comes from comparing the two tiers' minimum scores.
            TierChangeEvent.Direction direction = newTier.getMinScore() > oldTier.getMinScore() ? TierChangeEvent.Direction.UP : TierChangeEvent.Direction.DOWN;
            TierChangeEvent tierEvent = new TierChangeEvent(reputation.getPlayer(), oldTier, newTier, direction);
            Bukkit.getPluginManager().callEvent(tierEvent);
            // Cancelling the tier event suppresses only the effects, the message and the
            // integration callback. The score change and its history entry stay.
            if (!tierEvent.isCancelled()) {
                plugin.getEffectManager().playTierChange(reputation.getPlayer(), newTier);
                Player player = Bukkit.getPlayer(reputation.getPlayer());
                if (player != null) plugin.getMessages().send(player, "tier.changed", Map.of("tier", newTier.getDisplayName()));
                plugin.getIntegrationManager().onTierChanged(reputation, oldTier, newTier);
            }
        }
        // Every successful change is saved at once, before the refreshes run.
        save();
        plugin.getLeaderboardManager().invalidate();
        plugin.getNametagManager().update(reputation.getPlayer());
        plugin.getSignManager().refreshAllLoaded();
        return true;
    }

    private boolean hasImmunity(UUID playerId) {
        Player player = Bukkit.getPlayer(playerId);
        return player != null && player.hasPermission("reputation.immune");
    }

    private String resolveName(UUID player, String name) {
        if (name != null && !name.isBlank()) return name;
        OfflinePlayer offlinePlayer = Bukkit.getOfflinePlayer(player);
        // A player the server has never seen is named by their UUID string.
        return offlinePlayer.getName() == null ? player.toString() : offlinePlayer.getName();
    }
}

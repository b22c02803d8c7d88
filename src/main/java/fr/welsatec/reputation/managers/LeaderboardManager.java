/*
 * Serves the ten highest and ten lowest reputation scores from a cache that is rebuilt lazily once
 * it expires. ReputationManager calls invalidate after each score change or reset, so the next
 * read rebuilds from current data.
 */
package fr.welsatec.reputation.managers;

import fr.welsatec.reputation.ReputationPlugin;
import fr.welsatec.reputation.api.models.PlayerReputation;

import java.util.Comparator;
import java.util.List;

public class LeaderboardManager {
    private final ReputationPlugin plugin;
    /**
     * Epoch milliseconds. The initial value of 0 forces a build on the first call, and invalidate
     * sets it back to 0.
     */
    private long cacheExpiresAt;
    private List<PlayerReputation> top = List.of();
    private List<PlayerReputation> bottom = List.of();

    public LeaderboardManager(ReputationPlugin plugin) { this.plugin = plugin; }

    public List<PlayerReputation> getLeaderboard(boolean topList) {
        if (System.currentTimeMillis() >= cacheExpiresAt) rebuild();
        return topList ? top : bottom;
    }

    public void invalidate() { cacheExpiresAt = 0L; }

    private void rebuild() {
        // getAll returns a snapshot, so sorting here never sees a map that changes underneath it.
        List<PlayerReputation> all = plugin.getReputationManager().getAll().values().stream().toList();
        top = all.stream().sorted(Comparator.comparingInt(PlayerReputation::getScore).reversed()).limit(10).toList();
        bottom = all.stream().sorted(Comparator.comparingInt(PlayerReputation::getScore)).limit(10).toList();
        // The lifetime is at least one second; the default of 300 keeps a list for five minutes.
        long seconds = Math.max(1, plugin.getConfig().getLong("reputation.leaderboard_cache_seconds", 300));
        cacheExpiresAt = System.currentTimeMillis() + seconds * 1000L;
    }
}

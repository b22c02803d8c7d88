/*
 * Implements the public reputation API by forwarding each call to the shared reputation and
 * leaderboard managers. Writes made here pass a null second argument and the source label "API",
 * and setScore records the fixed reason "Set by API".
 */
package fr.welsatec.reputation.api;

import fr.welsatec.reputation.api.models.PlayerReputation;
import fr.welsatec.reputation.api.models.ReputationEvent;
import fr.welsatec.reputation.api.models.ReputationTier;
import fr.welsatec.reputation.managers.LeaderboardManager;
import fr.welsatec.reputation.managers.ReputationManager;

import java.util.List;
import java.util.UUID;

public class DefaultReputationAPI implements ReputationAPI {
    private final ReputationManager reputationManager;
    private final LeaderboardManager leaderboardManager;

    public DefaultReputationAPI(ReputationManager reputationManager, LeaderboardManager leaderboardManager) {
        this.reputationManager = reputationManager;
        this.leaderboardManager = leaderboardManager;
    }

    /**
     * Reads the score from the record returned by getOrCreate, passing null as the second
     * argument.
     */
    public int getScore(UUID player) { return reputationManager.getOrCreate(player, null).getScore(); }
    public ReputationTier getTier(UUID player) { return reputationManager.getTier(player); }
    public boolean addPoints(UUID player, int points, String reason) { return reputationManager.addPoints(player, null, points, reason, "API"); }
    public boolean setScore(UUID player, int score) { return reputationManager.setScore(player, null, score, "Set by API", "API"); }
    public List<ReputationEvent> getHistory(UUID player, int limit) { return reputationManager.getHistory(player, limit); }
    public List<PlayerReputation> getLeaderboard(boolean top) { return leaderboardManager.getLeaderboard(top); }
    /**
     * A null tier yields false, and the id match ignores case, so "Hero" and "hero" both match a
     * tier with id "hero".
     */
    public boolean isInTier(UUID player, String tierId) { ReputationTier tier = getTier(player); return tier != null && tier.getId().equalsIgnoreCase(tierId); }
}

/*
 * Periodically pulls reputation scores toward a band based on whole days since each player's last
 * decay. Negative scores recover toward 0, and scores above a configured threshold decay down to
 * it. start schedules runDecay on the server scheduler's main-thread timer. Each pass reads its
 * rates from config, sends every change through the reputation manager's addPoints so the usual
 * events, history and refreshes run, and saves once at the end.
 */
package fr.welsatec.reputation.managers;

import fr.welsatec.reputation.ReputationPlugin;
import fr.welsatec.reputation.api.models.PlayerReputation;

public class DecayManager {
    /**
     * Milliseconds in 24 hours; dividing elapsed time by this floors it to whole days.
     */
    private static final long DAY_MILLIS = 86_400_000L;
    private final ReputationPlugin plugin;

    public DecayManager(ReputationPlugin plugin) {
        this.plugin = plugin;
    }

    public void start() {
        // The interval is clamped to at least one minute, then turned into ticks at 20 per second:
        // 60 minutes becomes 72,000 ticks. The first pass runs after 1200 ticks, about one minute.
        long minutes = Math.max(1, plugin.getConfig().getLong("reputation.natural_decay.check_interval_minutes", 60));
        plugin.getServer().getScheduler().runTaskTimer(plugin, this::runDecay, 1200L, minutes * 60 * 20);
    }

    public void runDecay() {
        if (!plugin.getConfig().getBoolean("reputation.natural_decay.enabled", false)) return;
        long now = System.currentTimeMillis();
        int positiveThreshold = plugin.getConfig().getInt("reputation.natural_decay.positive_decay_threshold", 80);
        double negativeRecovery = plugin.getConfig().getDouble("reputation.natural_decay.negative_recovery_per_day", 1.0);
        double positiveDecay = plugin.getConfig().getDouble("reputation.natural_decay.positive_decay_per_day", 0.5);
        for (PlayerReputation reputation : plugin.getReputationManager().getAll().values()) {
            // Integer division drops partial days, so 47 hours counts as 1 day and 23 hours as 0.
            long days = (now - reputation.getLastDecayAt()) / DAY_MILLIS;
            if (days <= 0) continue;
            int delta = 0;
            if (reputation.getScore() < 0) {
                // Any elapsed day moves the score by at least 1, but never past 0. For example, 3
                // days at 1.0 gives +3, and 1 day at 0.3 rounds to 0 and is raised to 1.
                delta = (int) Math.min(-reputation.getScore(), Math.max(1, Math.round(days * negativeRecovery)));
            } else if (reputation.getScore() > positiveThreshold) {
                // This mirrors the recovery branch. With threshold 80, a score of 85 over 4 days
                // at 0.5 gives round(2.0) = 2, so -2. A score of 81 is capped at -1, so decay
                // never takes a score below the threshold.
                delta = -(int) Math.min(reputation.getScore() - positiveThreshold, Math.max(1, Math.round(days * positiveDecay)));
            }
            // The timestamp is reset even when delta is 0, so days spent between 0 and the
            // threshold are not saved up. The next pass counts whole days from this moment.
            reputation.setLastDecayAt(now);
            // addPoints refuses negative points for an online player with the immunity permission,
            // so that player's positive-side decay is skipped while their recovery still applies.
            if (delta != 0) plugin.getReputationManager().addPoints(reputation.getPlayer(), reputation.getPlayerName(), delta, "Decroissance naturelle", "Decay");
        }
        plugin.getReputationManager().save();
    }
}

/*
 * Checks the rules every score change follows, through the API and console commands. These cover
 * bounds, tier lookup, immunity to losses that holds only while online, and listeners that cancel
 * or rewrite score and tier changes.
 */
package fr.welsatec.reputation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.welsatec.reputation.api.ReputationAPI;
import fr.welsatec.reputation.api.events.ReputationChangeEvent;
import fr.welsatec.reputation.api.events.TierChangeEvent;
import fr.welsatec.reputation.api.models.ReputationEvent;
import fr.welsatec.reputation.managers.TierManager;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.junit.jupiter.api.Test;

class ScoreRulesTest extends ServerTest {

    @Test
    void theApiReadsAndChangesScores() {
        ReputationAPI api = plugin().getApi();
        UUID steve = id("Steve");
        run("join Steve", "join Alex");
        assertTrue(api.setScore(steve, 70));
        assertTrue(api.addPoints(steve, -5, "test"));
        assertEquals(65, api.getScore(steve));
        assertEquals("Heros", api.getTier(steve).getDisplayName());
        assertTrue(api.isInTier(steve, "HEROS"));
        // History is newest first, so the -5 comes before the set, whose delta is 70 from a start
        // of 0.
        assertEquals(List.of(-5, 70), api.getHistory(steve, 5).stream().map(ReputationEvent::getDelta).toList());
        assertEquals(steve, api.getLeaderboard(true).get(0).getPlayer());
        // In the worst-first list, Alex at 0 comes before Steve at 65.
        assertEquals(steve, api.getLeaderboard(false).get(1).getPlayer());
    }

    @Test
    void scoresStayWithinTheBoundsAndTheDeltaIsTakenAfterClamping() {
        run("join Steve", "rep set Steve 95", "rep give Steve 10");
        assertEquals(100, score("Steve"));
        // 95 + 10 is clamped to 100, and the recorded delta is 5, the change actually made.
        assertEquals(5, plugin().getApi().getHistory(id("Steve"), 1).get(0).getDelta());
        run("rep set Steve -500");
        assertEquals(-100, score("Steve"));
    }

    @Test
    void immunityRefusesLossesOnlyAndOnlyOnline() {
        run("join Steve", "perm Steve reputation.immune", "rep give Steve 5", "rep give Steve -3");
        // While Steve is online with the immune permission, the gain is applied but the loss is
        // refused.
        assertEquals(5, score("Steve"));
        run("quit Steve", "rep give Steve -3");
        // Once Steve is offline, the loss goes through: 5 - 3 = 2.
        assertEquals(2, score("Steve"));
    }

    @Test
    void aCancelledChangeIsDroppedAndARewrittenOneIsApplied() {
        listen(ReputationChangeEvent.class, event -> {
            if (event.getDelta() < 0) event.setCancelled(true);
            else event.setNewScore(event.getNewScore() * 2);
        });
        // The listener doubles 5 to 10 and cancels the loss, which makes addPoints return false.
        // The history delta is 10, so the delta is taken from the rewritten score.
        assertTrue(plugin().getApi().addPoints(id("Steve"), 5, "x"));
        assertFalse(plugin().getApi().addPoints(id("Steve"), -3, "y"));
        assertEquals(10, score("Steve"));
        assertEquals(10, plugin().getApi().getHistory(id("Steve"), 1).get(0).getDelta());
    }

    @Test
    void aScoreGetsTheHighestTierItReachesAndBelowAllTheLowestOne() {
        TierManager tiers = plugin().getTierManager();
        // 60 is the lowest score in the top tier, and 59 falls just below it.
        assertEquals("heros", tiers.getTier(60).getId());
        assertEquals("respecte", tiers.getTier(59).getId());
        assertEquals("infame", tiers.getTier(-100).getId());
        // A score below every threshold still gets the lowest tier.
        assertEquals("infame", tiers.getTier(-101).getId());
    }

    @Test
    void tierChangesGoUpOrDownAndACancelledOneKeepsTheScoreButNotTheEffects() {
        List<TierChangeEvent.Direction> directions = new ArrayList<>();
        listen(TierChangeEvent.class, event -> {
            directions.add(event.getDirection());
            event.setCancelled(true);
        });
        String out = run("join Steve", "rep give Steve 25", "rep give Steve 5", "rep give Steve -60");
        // Only two crossings occur. 25 goes up a tier, 30 stays in it, and -30 goes down.
        assertEquals(List.of(TierChangeEvent.Direction.UP, TierChangeEvent.Direction.DOWN), directions);
        // Cancelling the tier change keeps the score, 25 + 5 - 60 = -30, but suppresses the tier
        // message and sound.
        assertEquals(-30, score("Steve"));
        assertFalse(out.contains("Votre rang") || out.contains("hears"));
    }
}

/*
 * Checks the hooks into other plugins: which ones the start-up log reports as enabled or disabled,
 * how their events move scores, and that a bounty is posted only on entering the lowest tier.
 */
package fr.welsatec.reputation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

class IntegrationTest extends ServerTest {

    @Test
    void witnessAndBountyBoardEventsMoveScores() {
        assertTrue(server.output().containsAll(List.of("[Reputation] Integration enabled: Witness", "[Reputation] Integration enabled: BountyBoard",
                "[Reputation] Integration enabled: ReanimateMC", "[Reputation] Integration detected but disabled in config: Tribunal")));
        plugin().getConfig().set("integration.witness.penalty_multiplier", 0.5);
        run("join Steve", "join Alex", "witness report Steve murder", "witness report Steve jaywalking", "witness bravery Alex", "bounty claim Alex Steve");
        assertEquals(-20, score("Steve"));
        assertEquals(8, score("Alex"));
    }

    @Test
    void aBountyIsPlacedOnlyOnEnteringTheInfamousTier() {
        String out = run("join Steve", "rep set Steve -60", "rep give Steve -5", "rep set Steve 0", "rep set Steve -70");
        // The -1 limit keeps trailing empty parts, so the part count minus one equals the number
        // of bounty lines. The moves to -60 and to -70 each enter the tier, while the -5 step
        // stays inside it, giving two.
        assertEquals(2, out.split("\\[BountyBoard] Bounty on Steve: 5 x GOLD_INGOT", -1).length - 1);
    }
}

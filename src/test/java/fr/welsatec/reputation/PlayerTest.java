/*
 * Checks what joining and tier changes do to a player. The name is saved, an infamous player is
 * announced on joining, and nametag teams follow the tier, with the neutral tag hidden unless the
 * config says otherwise.
 */
package fr.welsatec.reputation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class PlayerTest extends ServerTest {

    @Test
    void joiningStoresTheNameAndAnnouncesAnInfamousPlayer() {
        assertFalse(run("join Steve", "tick 10").contains("Team"));
        assertEquals("Steve", stored().getString("players." + id("Steve") + ".name"));
        String out = run("rep set Steve -80", "quit Steve", "join Steve", "tick 10");
        assertTrue(out.contains("[Broadcast] Steve, joueur infame, vient de se connecter."));
        // On rejoining, the player is first taken out of the team and then added back, and these
        // must be the last lines printed.
        assertTrue(out.endsWith("Team rep_infame - Steve\nTeam rep_infame + Steve"));
    }

    @Test
    void nametagsFollowTheTierAndHideTheNeutralOne() {
        String out = run("join Steve", "rep set Steve 70");
        assertTrue(out.contains("Team rep_heros prefix: [Heros] \nTeam rep_heros color: GOLD\nTeam rep_heros + Steve"));
        assertTrue(run("rep set Steve 30").contains("Team rep_heros - Steve\nTeam rep_respecte prefix: [Respecte]"));
        assertTrue(run("rep set Steve 0").contains("Team rep_respecte - Steve"));
        plugin().getConfig().set("reputation.hide_neutral_tag", false);
        // With the neutral tag shown, a score of 1 joins the neutral team.
        assertTrue(run("rep set Steve 1").contains("Team rep_neutre + Steve"));
    }
}

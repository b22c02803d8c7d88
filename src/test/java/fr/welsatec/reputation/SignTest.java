/*
 * Checks reputation signs. A sign item bound to a target is given and placed, a written sign with
 * a recognised header is bound on the next tick, and a placed sign is redrawn after a score
 * change, a click and a timed tick.
 */
package fr.welsatec.reputation;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

class SignTest extends ServerTest {

    @Test
    void aSignItemIsPlacedBoundToItsTargetAndRefreshed() {
        String out = run("join Steve", "op Steve", "join Alex", "as Steve rep sign Alex");
        assertTrue(out.contains("[Steve] receives 1 x OAK_SIGN 'Panneau de reputation' [Affiche la reputation de Alex"));
        out = run("place Steve 3 64 3");
        // Placing the item draws all four lines at once: header, target name, score and tier.
        assertTrue(out.contains("Sign at 3 64 3: REPUTATION | Alex | Score: 0 | Neutre"));
        assertTrue(out.contains("[Steve] Panneau de reputation de Alex place."));
        assertTrue(run("rep give Alex 30").contains("Sign at 3 64 3: REPUTATION | Alex | Score: 30 | Respecte"));
        assertTrue(run("click Alex 3 64 3").contains("Sign at 3 64 3: REPUTATION | Alex | Score: 30 | Respecte"));
        assertTrue(run("tick 40").contains("Sign at 3 64 3: REPUTATION | Alex | Score: 30 | Respecte"));
    }

    @Test
    void aWrittenSignIsBoundOnTheNextTickUnlessItNamesNobody() {
        run("join Steve", "op Steve");
        assertTrue(run("write Steve 5 64 5 [rep]|Nobody", "tick 1").contains("[Steve] Joueur inconnu sur ce panneau."));
        assertTrue(run("write Steve 5 64 5 [Reputation]|steve", "tick 1").contains("Sign at 5 64 5: REPUTATION | Steve | Score: 0 | Neutre"));
        // A sign with another header stays unbound, so clicking it shows the text as written, with
        // empty third and fourth lines.
        assertTrue(run("write Steve 7 64 7 [shop]|Steve", "tick 1", "click Steve 7 64 7").endsWith("Sign at 7 64 7: [shop] | Steve |  | "));
    }

    @Test
    void placingASignItemNeedsThePermission() {
        run("join Sam");
        Player sam = server.player("Sam");
        // Handing the item over directly skips the command, so only the permission check at
        // placing time is tested.
        sam.getInventory().addItem(plugin().getSignManager().createSignItem(id("Sam")));
        String out = run("place Sam 3 64 3");
        assertTrue(out.contains("[Sam] Vous n'avez pas la permission."));
        assertFalse(out.contains("Sign at"));
    }
}

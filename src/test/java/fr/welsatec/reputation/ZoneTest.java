/*
 * Drives a test server through run, whose returned text is searched for chat lines, sounds,
 * particles and moves, to check the protected zone an operator sets on his chunk. The zone is
 * stored, blocks a player below the required score by holding him at his last spot, and can be
 * removed only once.
 */
package fr.welsatec.reputation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.welsatec.reputation.api.events.ZoneAccessDeniedEvent;

import org.junit.jupiter.api.Test;

class ZoneTest extends ServerTest {

    @Test
    void aZoneIsStoredAndRefusesEntryBelowItsScore() {
        assertTrue(run("join Admin", "op Admin", "as Admin rep zone set 10").contains("[Admin] Zone protegee creee sur ce chunk: score requis 10."));
        assertEquals(10, stored().getInt("zones.0.required"));
        String out = run("join Steve", "move Steve 40 64 40", "move Steve 5 64 5");
        assertTrue(out.contains("[Steve] Acces refuse: score requis 10, votre score 0.\n[Steve] hears BLOCK_ANVIL_LAND\nParticles SMOKE_NORMAL x10"));
        assertTrue(out.endsWith("Steve is held at 40 64 40"));
        // Raising Steve to exactly 10 lets him in, so a score equal to the requirement passes.
        assertTrue(run("rep set Steve 10", "move Steve 5 64 5").endsWith("Steve moves to 5 64 5"));
        assertTrue(run("as Admin rep zone remove").contains("[Admin] Zone protegee supprimee."));
        assertTrue(run("as Admin rep zone remove").contains("[Admin] Aucune zone protegee ici."));
    }

    @Test
    void onlyEnteringIsCheckedAndACancelledDenialLetsThePlayerIn() {
        run("join Admin", "op Admin", "as Admin rep zone set 10", "join Steve");
        assertTrue(run("move Steve 6 64 6").endsWith("Steve moves to 6 64 6"));
        run("move Steve 40 64 40");
        listen(ZoneAccessDeniedEvent.class, event -> event.setCancelled(true));
        // Once a listener cancels the denial event, the same entry from 40 64 40 is let through.
        assertTrue(run("move Steve 5 64 5").endsWith("Steve moves to 5 64 5"));
    }
}

/*
 * Checks start-up and shutdown. Enabling copies the default YAML files and logs how many players
 * were loaded, disabling writes the data file again, and players, history order and zones survive
 * a restart.
 */
package fr.welsatec.reputation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.welsatec.reputation.api.models.ReputationEvent;

import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.Test;

class EnableTest extends ServerTest {

    @Test
    void enablingCopiesTheDefaultsAndDisablingSaves() throws Exception {
        assertTrue(server.output().contains("[Reputation] Reputation enabled with 0 stored players."));
        for (String name : List.of("config.yml", "tiers.yml", "effects.yml", "messages.yml")) {
            assertTrue(dataFile(name).isFile(), name);
        }
        run("join Steve", "rep give Steve 5 helped me");
        assertEquals(5, stored().getInt("players." + id("Steve") + ".score"));
        // Deleting the file before stop shows that shutdown writes it afresh instead of relying on
        // earlier saves.
        Files.delete(dataFile("reputation.yml").toPath());
        server.stop();
        assertEquals(5, stored().getInt("players." + id("Steve") + ".score"));
    }

    @Test
    void playersHistoryAndZonesAreReadBackAfterARestart() throws Exception {
        run("join Steve", "op Steve", "as Steve rep zone set 10", "rep give Steve 5 first", "rep give Steve 7 second");
        server.stop();
        startServer();
        assertTrue(server.output().contains("[Reputation] Reputation enabled with 1 stored players."));
        assertEquals(12, score("Steve"));
        // The reasons come back as second, then first, so newest-first order survives a save and
        // reload.
        assertEquals(List.of("second", "first"), plugin().getApi().getHistory(id("Steve"), 5).stream().map(ReputationEvent::getReason).toList());
        assertEquals(10, plugin().getZoneManager().getZones().get(0).getRequiredScore());
    }
}

package fr.welsatec.reputation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.junit.jupiter.api.Test;

import stubserver.StubServer;

class EnableTest extends ServerTest {

    @Test
    void enablingCopiesDefaultsAndAConsoleGiveIsStored() throws Exception {
        assertTrue(server.output().contains("[Reputation] Reputation enabled with 0 stored players."));
        for (String name : new String[] {"config.yml", "tiers.yml", "effects.yml", "messages.yml"}) {
            assertTrue(new File(folder.toFile(), "plugins/Reputation/" + name).isFile(), name);
        }
        run("join Steve", "rep give Steve 5 helped me");
        assertEquals(5, stored().getInt("players." + StubServer.uuidOf("Steve") + ".score"));
        restart();
        assertTrue(server.output().contains("[Reputation] Reputation enabled with 1 stored players."));
        assertEquals(5, score("Steve"));
    }
}

/*
 * Checks that natural decay, once enabled, recovers negative scores and erodes high ones for each
 * whole day elapsed.
 */
package fr.welsatec.reputation;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class DecayTest extends ServerTest {
    private static final long DAY = 86_400_000L;

    @Test
    void decayRecoversNegativesAndErodesHighScoresPerWholeDay() {
        run("join A", "join B", "join C", "join D", "rep set A -10", "rep set B 90", "rep set C 50", "rep set D 85");
        age("A", 2.9);
        age("B", 2);
        age("C", 5);
        age("D", 0.9);
        // Decay is still disabled here, so a tick changes nothing and A stays at -10.
        run("tick 1200");
        assertEquals(-10, score("A"));
        plugin().getConfig().set("reputation.natural_decay.enabled", true);
        plugin().getConfig().set("reputation.natural_decay.positive_decay_per_day", 0.1);
        run("tick 72000");
        // A was aged 2.9 days and gains only 2, so just the whole days count. D, at 0.9 days,
        // keeps 85.
        assertEquals(-8, score("A"));
        assertEquals(89, score("B"));
        assertEquals(50, score("C"));
        assertEquals(85, score("D"));
    }

    private void age(String name, double days) {
        plugin().getReputationManager().getOrCreate(id(name), name).setLastDecayAt(System.currentTimeMillis() - (long) (days * DAY));
    }
}

/*
 * Drives the /rep command through console lines on a freshly started server. Each test checks both
 * the printed text and the resulting state, through the API or the saved YAML. The tests cover
 * help, viewing a player, the top lists, history, give, set, reset, reload, debug, tab completion,
 * refused or malformed input, and finding offline players by name across a restart.
 */
package fr.welsatec.reputation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.Test;

class CommandTest extends ServerTest {

    @Test
    void helpIsSentWithoutSubcommandAndForHelp() {
        assertTrue(run("rep").contains("Reputation - commandes:"));
        assertTrue(run("rep help").contains("/rep top - meilleures et pires reputations"));
    }

    @Test
    void viewShowsScoreTierAndTheNewestHistoryLines() {
        // With a display count of 2, only the two newest of the three entries are shown, so +1 a
        // must be missing.
        plugin().getConfig().set("reputation.history_display_count", 2);
        String out = run("join Steve", "rep give Steve 1 a", "rep give Steve 2 b", "rep give Steve 30 c", "rep Steve");
        // The gifts 1 + 2 + 30 add up to 33, which the expected text places in the Respecte tier.
        assertTrue(out.contains("Score: 33 - Rang: Respecte\nDerniers changements:\n"));
        assertTrue(out.contains("+30 c (Admin)") && out.contains("+2 b (Admin)") && !out.contains("+1 a (Admin)"));
        assertTrue(run("rep Nobody").contains("Joueur introuvable."));
    }

    @Test
    void topRanksTheBestAndTheWorstAndFollowsEachChange() {
        run("join A", "join B", "join C", "rep set A 10", "rep set B -20", "rep set C 50");
        // The best list runs C 50, A 10, B -20, and the worst list is the exact reverse.
        assertTrue(run("rep top").contains("Meilleures reputations:\n#1 C - 50 (Respecte)\n#2 A - 10 (Neutre)\n#3 B - -20 (Neutre)\n"
                + "Pires reputations:\n#1 B - -20 (Neutre)\n#2 A - 10 (Neutre)\n#3 C - 50 (Respecte)"));
        run("rep set B 90");
        // Setting B to 90 must put B first on the next top call, so the ranking can't be a stale
        // snapshot.
        assertTrue(run("rep top").contains("Meilleures reputations:\n#1 B - 90 (Heros)"));
    }

    @Test
    void historyListsEveryLineNewestFirst() {
        assertTrue(run("join Steve", "rep history Steve").contains("Aucun historique pour Steve."));
        for (int i = 1; i <= 6; i++) run("rep give Steve 1 r" + i);
        String out = run("rep history Steve");
        // Each later reason must appear above the earlier one, for example r6 before r5, which
        // shows the history is newest first.
        for (int i = 1; i < 6; i++) assertTrue(out.indexOf("r" + (i + 1) + " (Admin)") < out.indexOf("r" + i + " (Admin)"));
    }

    @Test
    void giveAddsPointsRecordsThemAndTellsThePlayerOfANewTier() {
        String out = run("join Steve", "rep give Steve 25 helped me");
        assertTrue(out.contains("Reputation de Steve: 0 -> 25"));
        assertTrue(out.contains("[Steve] Votre rang de reputation est maintenant Respecte."));
        assertTrue(out.contains("[Steve] hears ENTITY_PLAYER_LEVELUP") && out.contains("Particles VILLAGER_HAPPY x16"));
        assertEquals("helped me", plugin().getApi().getHistory(id("Steve"), 1).get(0).getReason());
        // The score is read back from reputation.yml, so give must save straight away.
        assertEquals(25, stored().getInt("players." + id("Steve") + ".score"));
    }

    @Test
    void setGivesAFixedScore() {
        assertTrue(run("join Steve", "rep give Steve 5", "rep set Steve 70").contains("Reputation de Steve: 5 -> 70"));
        // A set records its own fixed reason as the newest history entry.
        assertEquals("Score defini par admin", plugin().getApi().getHistory(id("Steve"), 1).get(0).getReason());
    }

    @Test
    void resetGoesBackToTheStartingScoreWithoutHistory() {
        // The top call before the reset builds a ranking with Steve first, so the later call
        // checks that the reset is reflected.
        run("join Steve", "join Alex", "rep give Steve 30", "rep give Alex 10", "rep top");
        assertTrue(run("rep reset Steve").contains("Reputation de Steve remise a zero."));
        assertTrue(run("rep top").contains("Meilleures reputations:\n#1 Alex - 10 (Neutre)"));
        assertTrue(plugin().getApi().getHistory(id("Steve"), 5).isEmpty());
    }

    @Test
    void reloadRereadsTheConfiguration() throws Exception {
        // Overwriting config.yml before reload caps scores at 10, so giving 50 must end at 10.
        Files.writeString(dataFile("config.yml").toPath(), "reputation:\n  max_score: 10\n");
        assertTrue(run("rep reload").contains("Configuration rechargee."));
        run("join Steve", "rep give Steve 50");
        assertEquals(10, score("Steve"));
    }

    @Test
    void debugLogsTheIntegrationsAndSendsTheCounts() {
        String out = run("join Steve", "rep debug");
        assertTrue(out.contains("[Reputation] Reputation diagnostics: players=1, zones=0, tiers=5, witness=true, bountyboard=true, reanimatemc=true, tribunal=false"));
        assertTrue(out.contains("Joueurs: 1 Zones: 0 Rangs: 5"));
    }

    @Test
    void tabCompletesSubcommandsNamesAndZoneActions() {
        run("join Steve", "join Sam");
        assertTrue(server.tabComplete("rep ").containsAll(List.of("top", "help", "Steve", "Sam")));
        assertEquals(List.of("Steve"), server.tabComplete("rep give St"));
        assertEquals(List.of("set", "remove"), server.tabComplete("rep zone "));
    }

    @Test
    void refusalsAndUsageErrorsChangeNothing() {
        run("join Steve");
        assertTrue(run("as Steve rep give Steve 5").contains("[Steve] Vous n'avez pas la permission."));
        assertTrue(run("as Steve rep sign Steve").contains("[Steve] Vous n'avez pas la permission."));
        assertTrue(run("rep zone set 5").contains("Cette commande est reservee aux joueurs."));
        // Each of these lines must print text containing the give usage.
        for (String line : List.of("rep give Steve abc", "rep give Nobody 5", "rep give Steve", "rep set Steve 3000000000", "rep history")) {
            assertTrue(run(line).contains("Usage: /rep give"), line);
        }
        assertTrue(run("rep reset Nobody").contains("Joueur introuvable."));
        // None of the refused or malformed lines may have changed Steve's score.
        assertEquals(0, score("Steve"));
        assertFalse(run("op Steve", "as Steve rep give Steve 5").contains("permission"));
    }

    @Test
    void targetsAreFoundOfflineAndByTheirStoredName() throws Exception {
        // The name lookup ignores case. steve before the restart and STEVE after it both reach
        // Steve's stored record, so 5 + 5 = 10.
        run("join Steve", "quit Steve", "rep give steve 5");
        server.stop();
        startServer();
        run("rep give STEVE 5");
        assertEquals(10, score("Steve"));
    }
}

// Stand-in for the Minecraft server, since none can be had here.
package stubserver;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import org.bukkit.ChatColor;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.scoreboard.Team;

public class StubScoreboard implements Scoreboard {
    private final StubServer server;
    private final Map<String, Team> teams = new LinkedHashMap<>();

    StubScoreboard(StubServer server) {
        this.server = server;
    }

    @Override public Team getTeam(String name) { return teams.get(name); }
    @Override public Set<Team> getTeams() { return new HashSet<>(teams.values()); }

    @Override
    public Team registerNewTeam(String name) {
        Team team = new StubTeam(name);
        // A name already in use replaces the old team, where Bukkit throws
        // IllegalArgumentException.
        teams.put(name, team);
        return team;
    }

    private final class StubTeam implements Team {
        private final String name;
        private final Set<String> entries = new LinkedHashSet<>();

        private StubTeam(String name) {
            this.name = name;
        }

        @Override public String getName() { return name; }
        @Override public void setPrefix(String prefix) { server.print("Team " + name + " prefix: " + prefix); }
        @Override public void setColor(ChatColor color) { server.print("Team " + name + " color: " + color.name()); }

        @Override
        public void addEntry(String entry) {
            // An entry may sit on several teams here, while Bukkit moves it off its previous team.
            entries.add(entry);
            server.print("Team " + name + " + " + entry);
        }

        @Override
        public boolean removeEntry(String entry) {
            boolean removed = entries.remove(entry);
            if (removed) server.print("Team " + name + " - " + entry);
            return removed;
        }
    }
}

// Stand-in of the Bukkit API, since none is served here.
package org.bukkit.scoreboard;

import java.util.Set;

public interface Scoreboard {
    Team getTeam(String name);
    Team registerNewTeam(String name);
    Set<Team> getTeams();
}

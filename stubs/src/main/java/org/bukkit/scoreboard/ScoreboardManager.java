// Stand-in of the Bukkit API, since none is served here.
package org.bukkit.scoreboard;

public interface ScoreboardManager {
    Scoreboard getMainScoreboard();
}

/*
 * Holds one player's name, score, last decay time and change history as plain mutable state, with
 * no checks on the values set.
 */
package fr.welsatec.reputation.api.models;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Mutable reputation record of one player. The history is kept newest first.
 */
public class PlayerReputation {
    private final UUID player;
    /**
     * getHistory hands out this list itself, so a caller that calls add on it, as YamlStorage
     * does, appends at the end rather than the front.
     */
    private final List<ReputationEvent> history = new ArrayList<>();
    private String playerName;
    private int score;
    private long lastDecayAt;

    public PlayerReputation(UUID player, String playerName, int score, long lastDecayAt) {
        this.player = player;
        this.playerName = playerName;
        this.score = score;
        this.lastDecayAt = lastDecayAt;
    }

    public UUID getPlayer() { return player; }
    public String getPlayerName() { return playerName; }
    public void setPlayerName(String playerName) { this.playerName = playerName; }
    public int getScore() { return score; }
    public void setScore(int score) { this.score = score; }
    public long getLastDecayAt() { return lastDecayAt; }
    public void setLastDecayAt(long lastDecayAt) { this.lastDecayAt = lastDecayAt; }
    public List<ReputationEvent> getHistory() { return history; }
    /**
     * Inserting at index 0 keeps the newest event first, at the cost of shifting every older
     * entry.
     */
    public void addHistory(ReputationEvent event) { history.add(0, event); }
    public void clearHistory() { history.clear(); }
}

/*
 * Carries a proposed score change to listeners before it is applied: the player, old score, delta,
 * reason and source are fixed, while the new score can be rewritten and the change cancelled. The
 * event applies nothing itself, so whoever fires it must read getNewScore and isCancelled after
 * the call.
 */
package fr.welsatec.reputation.api.events;

import java.util.UUID;

import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

/**
 * Cancellable event fired before a score change is applied. Listeners may rewrite the new score.
 */
public class ReputationChangeEvent extends Event implements Cancellable {
    /**
     * Bukkit finds handlers through the static getHandlerList, so it and getHandlers must both
     * return this one shared list.
     */
    private static final HandlerList HANDLERS = new HandlerList();
    private final UUID player;
    private final int oldScore;
    private final int delta;
    private final String reason;
    private final String source;
    private int newScore;
    private boolean cancelled;

    public ReputationChangeEvent(UUID player, int oldScore, int newScore, int delta, String reason, String source) {
        this.player = player;
        this.oldScore = oldScore;
        this.newScore = newScore;
        this.delta = delta;
        this.reason = reason;
        this.source = source;
    }

    public UUID getPlayer() { return player; }
    public int getOldScore() { return oldScore; }
    public int getNewScore() { return newScore; }
    public void setNewScore(int newScore) { this.newScore = newScore; }
    public int getDelta() { return delta; }
    public String getReason() { return reason; }
    public String getSource() { return source; }

    @Override public boolean isCancelled() { return cancelled; }
    @Override public void setCancelled(boolean cancel) { this.cancelled = cancel; }
    @Override public HandlerList getHandlers() { return HANDLERS; }
    public static HandlerList getHandlerList() { return HANDLERS; }
}

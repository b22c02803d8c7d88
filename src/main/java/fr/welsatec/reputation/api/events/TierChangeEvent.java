/*
 * Bukkit event describing a player's move from one reputation tier to another. It carries the
 * player's UUID, both tiers and a direction, and implements Cancellable so a listener can mark the
 * change cancelled. Bukkit finds handlers through the static getHandlerList, which returns the
 * same list as getHandlers.
 */
package fr.welsatec.reputation.api.events;

import fr.welsatec.reputation.api.models.ReputationTier;

import java.util.UUID;

import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class TierChangeEvent extends Event implements Cancellable {
    public enum Direction { UP, DOWN, STABLE }

    private static final HandlerList HANDLERS = new HandlerList();
    private final UUID player;
    private final ReputationTier oldTier;
    private final ReputationTier newTier;
    private final Direction direction;
    /**
     * Starts false and changes only through setCancelled.
     */
    private boolean cancelled;

    public TierChangeEvent(UUID player, ReputationTier oldTier, ReputationTier newTier, Direction direction) {
        this.player = player;
        this.oldTier = oldTier;
        this.newTier = newTier;
        this.direction = direction;
    }

    public UUID getPlayer() { return player; }
    public ReputationTier getOldTier() { return oldTier; }
    public ReputationTier getNewTier() { return newTier; }
    public Direction getDirection() { return direction; }

    @Override public boolean isCancelled() { return cancelled; }
    @Override public void setCancelled(boolean cancel) { this.cancelled = cancel; }
    @Override public HandlerList getHandlers() { return HANDLERS; }
    public static HandlerList getHandlerList() { return HANDLERS; }
}

// Stand-in for the Witness plug-in's event, written from Reputation's calls alone.
package fr.welsatec.witness.api.events;

import java.util.UUID;

import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class BraveryReportEvent extends Event {
    private static final HandlerList HANDLERS = new HandlerList();
    private final UUID hero;

    public BraveryReportEvent(UUID hero) {
        this.hero = hero;
    }

    public UUID getHero() { return hero; }

    @Override public HandlerList getHandlers() { return HANDLERS; }
    public static HandlerList getHandlerList() { return HANDLERS; }
}

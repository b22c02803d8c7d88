// Stand-in for the BountyBoard plug-in's event, written from Reputation's calls alone.
package fr.welsatec.bountyboard.api.events;

import java.util.UUID;

import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class BountyClaimedEvent extends Event {
    private static final HandlerList HANDLERS = new HandlerList();
    private final UUID hunter;
    private final UUID target;

    public BountyClaimedEvent(UUID hunter, UUID target) {
        this.hunter = hunter;
        this.target = target;
    }

    public UUID getHunter() { return hunter; }
    public UUID getTarget() { return target; }

    @Override public HandlerList getHandlers() { return HANDLERS; }
    public static HandlerList getHandlerList() { return HANDLERS; }
}

// Stand-in of the Bukkit API, since none is served here.
package org.bukkit.event.player;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;

/**
 * Not cancellable here, unlike Bukkit's PlayerInteractEvent, which implements Cancellable.
 */
public class PlayerInteractEvent extends PlayerEvent {
    private static final HandlerList HANDLERS = new HandlerList();
    private final Block clickedBlock;

    public PlayerInteractEvent(Player player, Block clickedBlock) {
        super(player);
        this.clickedBlock = clickedBlock;
    }

    public Block getClickedBlock() { return clickedBlock; }

    @Override public HandlerList getHandlers() { return HANDLERS; }
    public static HandlerList getHandlerList() { return HANDLERS; }
}

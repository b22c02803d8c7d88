// Stand-in of the Bukkit API, since none is served here.
package org.bukkit;

public enum Sound {
    BLOCK_ANVIL_LAND, BLOCK_NOTE_BLOCK_BASS, ENTITY_PLAYER_LEVELUP, ENTITY_WITHER_SPAWN, UI_TOAST_CHALLENGE_COMPLETE
}

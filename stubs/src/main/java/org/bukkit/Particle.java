// Stand-in of the Bukkit API, since none is served here.
package org.bukkit;

public enum Particle {
    SMOKE_NORMAL, TOTEM, VILLAGER_ANGRY, VILLAGER_HAPPY
}

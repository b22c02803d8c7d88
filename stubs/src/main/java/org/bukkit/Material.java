// Stand-in of the Bukkit API, since none is served here.
package org.bukkit;

public enum Material {
    AIR, OAK_SIGN, GOLD_INGOT;

    public boolean isAir() {
        return this == AIR;
    }
}

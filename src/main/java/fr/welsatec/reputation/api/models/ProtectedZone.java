package fr.welsatec.reputation.api.models;

import org.bukkit.Location;

/**
 * One protected chunk. Entering it needs at least the required score.
 */
public class ProtectedZone {
    private final String world;
    private final int chunkX;
    private final int chunkZ;
    private final int requiredScore;

    public ProtectedZone(String world, int chunkX, int chunkZ, int requiredScore) {
        this.world = world;
        this.chunkX = chunkX;
        this.chunkZ = chunkZ;
        this.requiredScore = requiredScore;
    }

    public String getWorld() { return world; }
    public int getChunkX() { return chunkX; }
    public int getChunkZ() { return chunkZ; }
    public int getRequiredScore() { return requiredScore; }

    /**
     * Chunk coordinates are the block coordinates shifted right by 4, e.g. block x 37 is chunk 2.
     */
    public boolean contains(Location location) {
        return location.getWorld().getName().equals(world) && location.getBlockX() >> 4 == chunkX && location.getBlockZ() >> 4 == chunkZ;
    }
}

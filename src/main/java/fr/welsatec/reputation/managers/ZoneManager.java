/*
 * Keeps the protected chunks in memory and answers which zone covers a location. load must run
 * first, or every lookup finds nothing. Setting or removing a zone changes the list and then saves
 * through the reputation manager, which writes players and zones together.
 */
package fr.welsatec.reputation.managers;

import fr.welsatec.reputation.ReputationPlugin;
import fr.welsatec.reputation.api.models.ProtectedZone;
import fr.welsatec.reputation.storage.StorageProvider;

import java.util.List;
import java.util.Optional;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.Location;

/**
 * Protected zones are whole chunks. A change is saved at once, together with the players.
 */
public class ZoneManager {
    private final ReputationPlugin plugin;
    private final StorageProvider storage;
    /**
     * Copy-on-write lets the list be iterated while it is changed, without a
     * ConcurrentModificationException.
     */
    private final List<ProtectedZone> zones = new CopyOnWriteArrayList<>();

    public ZoneManager(ReputationPlugin plugin, StorageProvider storage) {
        this.plugin = plugin;
        this.storage = storage;
    }

    public void load() {
        zones.clear();
        zones.addAll(storage.loadZones());
    }

    /**
     * A zone already set on that chunk is replaced.
     */
    public void setZone(Location location, int requiredScore) {
        // Removing by contains clears every zone on this chunk, so the chunk holds exactly one
        // zone afterwards.
        zones.removeIf(zone -> zone.contains(location));
        zones.add(new ProtectedZone(location.getWorld().getName(), location.getBlockX() >> 4, location.getBlockZ() >> 4, requiredScore));
        plugin.getReputationManager().save();
    }

    public boolean removeZone(Location location) {
        boolean removed = zones.removeIf(zone -> zone.contains(location));
        if (removed) plugin.getReputationManager().save();
        return removed;
    }

    public Optional<ProtectedZone> getZoneAt(Location location) {
        return zones.stream().filter(zone -> zone.contains(location)).findFirst();
    }

    public List<ProtectedZone> getZones() {
        return List.copyOf(zones);
    }
}

package fr.welsatec.reputation.storage;

import fr.welsatec.reputation.api.models.PlayerReputation;
import fr.welsatec.reputation.api.models.ProtectedZone;

import java.io.IOException;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Where players and zones are kept between restarts. Both are always written together.
 */
public interface StorageProvider {
    Map<UUID, PlayerReputation> loadPlayers();
    List<ProtectedZone> loadZones();
    void save(Map<UUID, PlayerReputation> players, Collection<ProtectedZone> zones) throws IOException;
}

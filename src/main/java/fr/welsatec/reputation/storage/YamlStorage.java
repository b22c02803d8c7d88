/*
 * Reads and writes players and zones as one YAML file in the plugin's data folder. Each load
 * method re-reads the whole file and takes only its own section, so loading players and then zones
 * reads the file twice. save builds a fresh configuration from the arguments and overwrites the
 * file. History entries and zones are keyed by counters 0, 1, 2 and read back in the file's key
 * order, which keeps history newest first.
 */
package fr.welsatec.reputation.storage;

import fr.welsatec.reputation.ReputationPlugin;
import fr.welsatec.reputation.api.models.PlayerReputation;
import fr.welsatec.reputation.api.models.ProtectedZone;
import fr.welsatec.reputation.api.models.ReputationEvent;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * Keeps everything in plugins/Reputation/reputation.yml: players by UUID, each history entry and
 * each zone under its index, history newest first.
 */
public class YamlStorage implements StorageProvider {
    private final ReputationPlugin plugin;

    public YamlStorage(ReputationPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public Map<UUID, PlayerReputation> loadPlayers() {
        Map<UUID, PlayerReputation> players = new HashMap<>();
        ConfigurationSection root = load().getConfigurationSection("players");
        // A file without a players section yields an empty map.
        if (root == null) return players;
        for (String id : root.getKeys(false)) {
            ConfigurationSection section = root.getConfigurationSection(id);
            // UUID.fromString throws on a key that is not a UUID, which ends the whole load.
            UUID uuid = UUID.fromString(id);
            // A missing name falls back to the UUID text, and a missing decay time or score reads
            // as 0.
            PlayerReputation reputation = new PlayerReputation(uuid, section.getString("name", id), section.getInt("score"), section.getLong("last_decay", 0L));
            ConfigurationSection history = section.getConfigurationSection("history");
            if (history != null) {
                for (String index : history.getKeys(false)) {
                    ConfigurationSection entry = history.getConfigurationSection(index);
                    // Appending with add rather than addHistory keeps the file's order, which save
                    // wrote newest first.
                    reputation.getHistory().add(new ReputationEvent(entry.getLong("timestamp", 0L), entry.getInt("delta"), entry.getInt("old"),
                            entry.getInt("new"), entry.getString("reason", ""), entry.getString("source", "")));
                }
            }
            players.put(uuid, reputation);
        }
        return players;
    }

    @Override
    public List<ProtectedZone> loadZones() {
        List<ProtectedZone> zones = new ArrayList<>();
        ConfigurationSection root = load().getConfigurationSection("zones");
        if (root == null) return zones;
        for (String index : root.getKeys(false)) {
            ConfigurationSection zone = root.getConfigurationSection(index);
            zones.add(new ProtectedZone(zone.getString("world"), zone.getInt("x"), zone.getInt("z"), zone.getInt("required")));
        }
        return zones;
    }

    @Override
    public void save(Map<UUID, PlayerReputation> players, Collection<ProtectedZone> zones) throws IOException {
        // Because this starts from an empty configuration rather than the loaded file, players and
        // zones missing from the arguments disappear from disk.
        YamlConfiguration config = new YamlConfiguration();
        for (PlayerReputation reputation : players.values()) {
            String path = "players." + reputation.getPlayer();
            config.set(path + ".name", reputation.getPlayerName());
            config.set(path + ".score", reputation.getScore());
            config.set(path + ".last_decay", reputation.getLastDecayAt());
            // The counter restarts for each player. For example, three events become history.0 to
            // history.2, with 0 the newest.
            int index = 0;
            for (ReputationEvent event : reputation.getHistory()) {
                String entry = path + ".history." + index++;
                config.set(entry + ".timestamp", event.getTimestamp());
                config.set(entry + ".delta", event.getDelta());
                config.set(entry + ".old", event.getOldScore());
                config.set(entry + ".new", event.getNewScore());
                config.set(entry + ".reason", event.getReason());
                config.set(entry + ".source", event.getSource());
            }
        }
        // Zones are renumbered from 0 on every save, so a key says nothing about which zone it is.
        int index = 0;
        for (ProtectedZone zone : zones) {
            String path = "zones." + index++;
            config.set(path + ".world", zone.getWorld());
            config.set(path + ".x", zone.getChunkX());
            config.set(path + ".z", zone.getChunkZ());
            config.set(path + ".required", zone.getRequiredScore());
        }
        // A failed write is thrown to the caller as an IOException.
        config.save(file());
    }

    private YamlConfiguration load() {
        return YamlConfiguration.loadConfiguration(file());
    }

    private File file() {
        return new File(plugin.getDataFolder(), "reputation.yml");
    }
}

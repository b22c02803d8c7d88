/*
 * Starts the reputation plugin and holds its shared state. On enable it copies the bundled config
 * files into the data folder if they are absent, loads them, and builds the managers. It then
 * loads stored zones and players, registers the command and listeners, and starts the repeating
 * tasks. Managers receive the plugin itself and reach one another through its getters, and a
 * static instance exposes it to code that holds no reference. reloadPlugin re-reads configuration
 * and refreshes derived views without rebuilding any manager, and onDisable saves reputation data.
 */
package fr.welsatec.reputation;

import fr.welsatec.reputation.api.DefaultReputationAPI;
import fr.welsatec.reputation.api.ReputationAPI;
import fr.welsatec.reputation.commands.RepCommand;
import fr.welsatec.reputation.integrations.IntegrationManager;
import fr.welsatec.reputation.listeners.PlayerJoinListener;
import fr.welsatec.reputation.listeners.PlayerMoveListener;
import fr.welsatec.reputation.listeners.ReputationSignListener;
import fr.welsatec.reputation.managers.DecayManager;
import fr.welsatec.reputation.managers.EffectManager;
import fr.welsatec.reputation.managers.LeaderboardManager;
import fr.welsatec.reputation.managers.NametagManager;
import fr.welsatec.reputation.managers.ReputationManager;
import fr.welsatec.reputation.managers.SignManager;
import fr.welsatec.reputation.managers.TierManager;
import fr.welsatec.reputation.managers.ZoneManager;
import fr.welsatec.reputation.storage.StorageProvider;
import fr.welsatec.reputation.storage.YamlStorage;
import fr.welsatec.reputation.utils.MessageUtil;

import java.io.File;

import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

public final class ReputationPlugin extends JavaPlugin {

    /**
     * Stays null until onEnable runs, so getInstance called before enable returns null.
     */
    private static ReputationPlugin instance;

    private MessageUtil messages;
    /**
     * Replaced by a new object on every loadExtraConfigs call, so a reference taken before a
     * reload keeps the old values.
     */
    private FileConfiguration tiersConfig;
    private FileConfiguration effectsConfig;
    private StorageProvider storage;
    private TierManager tierManager;
    private ZoneManager zoneManager;
    private ReputationManager reputationManager;
    private LeaderboardManager leaderboardManager;
    private NametagManager nametagManager;
    private EffectManager effectManager;
    private SignManager signManager;
    private DecayManager decayManager;
    private IntegrationManager integrationManager;
    private ReputationAPI api;

    public static ReputationPlugin getInstance() {
        return instance;
    }

    @Override
    public void onEnable() {
        // Set first so that code run by the managers built below can already reach the plugin
        // through getInstance.
        instance = this;

        // Defaults are written before loadExtraConfigs reads them, so a first start loads the
        // bundled contents instead of empty configurations.
        saveDefaultConfig();
        saveResourceIfMissing("tiers.yml");
        saveResourceIfMissing("effects.yml");
        saveResourceIfMissing("messages.yml");
        loadExtraConfigs();

        messages = new MessageUtil(this);
        storage = new YamlStorage(this);
        tierManager = new TierManager(this);
        // Tiers are loaded right away, before any of the managers that follow are constructed.
        tierManager.reload();

        zoneManager = new ZoneManager(this, storage);
        effectManager = new EffectManager(this);
        nametagManager = new NametagManager(this);
        signManager = new SignManager(this);
        reputationManager = new ReputationManager(this, storage);
        leaderboardManager = new LeaderboardManager(this);
        decayManager = new DecayManager(this);
        integrationManager = new IntegrationManager(this);
        // The API wraps these same manager instances, so calls through it read and change live
        // data.
        api = new DefaultReputationAPI(reputationManager, leaderboardManager);

        // Zones and players are loaded before commands and listeners are registered, so no handler
        // runs before stored data is in memory.
        zoneManager.load();
        reputationManager.load();
        integrationManager.detect();
        integrationManager.registerDynamicListeners();

        registerCommand();
        registerListeners();
        decayManager.start();

        // Sign refresh period is configured in seconds, converted to ticks (at least one second)
        getServer().getScheduler().runTaskTimer(this, () -> signManager.refreshAllLoaded(), 40L,
                Math.max(20L, getConfig().getLong("reputation.sign_update_seconds", 60L) * 20L));
        // runTask defers the first nametag pass to a later server tick, after the enable step has
        // returned.
        getServer().getScheduler().runTask(this, () -> nametagManager.updateAll());

        getLogger().info("Reputation enabled with " + reputationManager.getAll().size() + " stored players.");
    }

    @Override
    public void onDisable() {
        // If enable failed before the manager was created the field is still null, and the save is
        // skipped.
        if (reputationManager != null) reputationManager.save();
    }

    /**
     * Configuration files are re-read first so that the refreshes after them see new values.
     * Stored zones and player scores are not reloaded; current in-memory reputation is saved at
     * the end.
     */
    public void reloadPlugin() {
        reloadConfig();
        loadExtraConfigs();
        messages.reload();
        tierManager.reload();
        integrationManager.detect();
        leaderboardManager.invalidate();
        nametagManager.updateAll();
        signManager.refreshAllLoaded();
        reputationManager.save();
    }

    public ReputationAPI getApi() { return api; }
    public MessageUtil getMessages() { return messages; }
    public FileConfiguration getTiersConfig() { return tiersConfig; }
    public FileConfiguration getEffectsConfig() { return effectsConfig; }
    public TierManager getTierManager() { return tierManager; }
    public ZoneManager getZoneManager() { return zoneManager; }
    public ReputationManager getReputationManager() { return reputationManager; }
    public LeaderboardManager getLeaderboardManager() { return leaderboardManager; }
    public NametagManager getNametagManager() { return nametagManager; }
    public EffectManager getEffectManager() { return effectManager; }
    public SignManager getSignManager() { return signManager; }
    public IntegrationManager getIntegrationManager() { return integrationManager; }

    /**
     * getCommand returns null when "rep" is not declared in the plugin description, and then no
     * executor or tab completer is set.
     */
    private void registerCommand() {
        RepCommand repCommand = new RepCommand(this);
        PluginCommand command = getCommand("rep");
        if (command != null) {
            command.setExecutor(repCommand);
            command.setTabCompleter(repCommand);
        }
    }

    private void registerListeners() {
        getServer().getPluginManager().registerEvents(new PlayerJoinListener(this), this);
        getServer().getPluginManager().registerEvents(new PlayerMoveListener(this), this);
        getServer().getPluginManager().registerEvents(new ReputationSignListener(this), this);
    }

    /**
     * YamlConfiguration.loadConfiguration returns an empty configuration for a missing or
     * unreadable file instead of throwing.
     */
    private void loadExtraConfigs() {
        tiersConfig = YamlConfiguration.loadConfiguration(new File(getDataFolder(), "tiers.yml"));
        effectsConfig = YamlConfiguration.loadConfiguration(new File(getDataFolder(), "effects.yml"));
    }

    /**
     * saveResource is called with replace set to false and only when the file is absent, so edits
     * made to an existing copy survive restarts.
     */
    private void saveResourceIfMissing(String name) {
        File file = new File(getDataFolder(), name);
        if (!file.exists()) saveResource(name, false);
    }
}

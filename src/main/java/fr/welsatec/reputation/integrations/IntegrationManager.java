/*
 * Connects reputation scoring to the optional Witness, BountyBoard, ReanimateMC and Tribunal
 * plugins without compiling against them. detect() must run first: until then every plugin field
 * is null, so each isXEnabled check is false and registerDynamicListeners does nothing. Event
 * classes from other plugins are loaded by name and registered at runtime. Their getters are read
 * through invoke, and the results become ReputationManager.addPoints calls. onTierChanged goes the
 * other way and places a BountyBoard bounty by reflection when a player enters an auto-bounty
 * tier.
 */
package fr.welsatec.reputation.integrations;

import fr.welsatec.reputation.ReputationPlugin;
import fr.welsatec.reputation.api.models.PlayerReputation;
import fr.welsatec.reputation.api.models.ReputationTier;

import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.event.Event;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;

public class IntegrationManager {

    // Fixed identity used as the issuer of automatic bounties
    private static final UUID REPUTATION_SYSTEM_UUID = UUID.nameUUIDFromBytes("Reputation".getBytes(StandardCharsets.UTF_8));

    private final ReputationPlugin plugin;
    /**
     * Each plugin handle is null when the plugin is not installed, or before detect() has run.
     */
    private Plugin witness;
    private Plugin bountyBoard;
    private Plugin reanimateMC;
    private Plugin tribunal;

    public IntegrationManager(ReputationPlugin plugin) {
        this.plugin = plugin;
    }

    public void detect() {
        // Bukkit's getPlugin returns null for a plugin that is not loaded, so a missing plugin
        // simply leaves its field null.
        this.witness = Bukkit.getPluginManager().getPlugin("Witness");
        this.bountyBoard = Bukkit.getPluginManager().getPlugin("BountyBoard");
        this.reanimateMC = Bukkit.getPluginManager().getPlugin("ReanimateMC");
        this.tribunal = Bukkit.getPluginManager().getPlugin("Tribunal");
        log("Witness", witness, isWitnessEnabled());
        log("BountyBoard", bountyBoard, isBountyBoardEnabled());
        log("ReanimateMC", reanimateMC, isReanimateEnabled());
        log("Tribunal", tribunal, isTribunalEnabled());
    }

    /**
     * Call this after detect(). ReanimateMC and Tribunal get no listeners here; Tribunal is only
     * detected and logged.
     */
    public void registerDynamicListeners() {
        if (isWitnessEnabled()) {
            registerWitnessReportListener();
            registerWitnessBraveryListener();
        }
        if (isBountyBoardEnabled()) {
            registerBountyBoardClaimListener();
        }
    }

    public boolean isWitnessEnabled() {
        // All three conditions must hold. The config flag defaults to true here, but Tribunal's
        // flag defaults to false, so Tribunal needs an explicit opt-in.
        return plugin.getConfig().getBoolean("integration.witness.enabled", true) && witness != null && witness.isEnabled();
    }

    public boolean isBountyBoardEnabled() {
        return plugin.getConfig().getBoolean("integration.bountyboard.enabled", true) && bountyBoard != null && bountyBoard.isEnabled();
    }

    public boolean isReanimateEnabled() {
        return plugin.getConfig().getBoolean("integration.reanimatemc.enabled", true) && reanimateMC != null && reanimateMC.isEnabled();
    }

    public boolean isTribunalEnabled() {
        return plugin.getConfig().getBoolean("integration.tribunal.enabled", false) && tribunal != null && tribunal.isEnabled();
    }

    public void onTierChanged(PlayerReputation reputation, ReputationTier oldTier, ReputationTier newTier) {
        if (!isBountyBoardEnabled()) {
            return;
        }
        // Fires only on entry into an auto-bounty tier: moving from one auto-bounty tier to
        // another does not create a second bounty. Both tiers must be non-null.
        if (plugin.getConfig().getBoolean("integration.bountyboard.auto_bounty_infame", true) && newTier.isAutoBounty() && !oldTier.isAutoBounty()) {
            createInfameBounty(reputation);
        }
    }

    private void registerWitnessReportListener() {
        String className = "fr.welsatec.witness.api.events.ReportCreatedEvent";
        registerExternalEvent(witness, className, event -> {
            Object report = invoke(event, "getReport");
            Object record = report == null ? null : invoke(report, "getRecord");
            if (record == null) {
                return;
            }
            UUID criminal = (UUID) invoke(record, "getCriminal");
            Object crimeType = invoke(record, "getCrimeType");
            // A crime type whose toString is "THEFT" becomes the key "theft", which reads
            // "sources.witness.theft". A missing key gives 0 points, so the report changes
            // nothing.
            String key = crimeType == null ? "unknown" : crimeType.toString().toLowerCase(Locale.ROOT);
            int points = plugin.getConfig().getInt("sources.witness." + key, 0);
            double multiplier = plugin.getConfig().getDouble("integration.witness.penalty_multiplier", 1.0);
            // Math.round turns a half away from zero only for positive halves: 3 points at 0.5
            // gives 1.5, which rounds to 2, while -3 at 0.5 gives -1.5, which rounds to -1.
            int delta = (int) Math.round(points * multiplier);
            if (criminal != null && delta != 0) {
                plugin.getReputationManager().addPoints(criminal, null, delta, "Witness: " + key, "Witness");
            }
        });
    }

    private void registerWitnessBraveryListener() {
        String className = "fr.welsatec.witness.api.events.BraveryReportEvent";
        registerExternalEvent(witness, className, event -> {
            UUID hero = (UUID) invoke(event, "getHero");
            // A configured value of 0 turns bravery rewards off, because the check below skips
            // zero.
            int bonus = plugin.getConfig().getInt("integration.reanimatemc.bravery_bonus", 5);
            if (hero != null && bonus != 0) {
                plugin.getReputationManager().addPoints(hero, null, bonus, "Rapport de bravoure", "Witness");
            }
        });
    }

    private void registerBountyBoardClaimListener() {
        String className = "fr.welsatec.bountyboard.api.events.BountyClaimedEvent";
        registerExternalEvent(bountyBoard, className, event -> {
            UUID hunter = (UUID) invoke(event, "getHunter");
            UUID target = (UUID) invoke(event, "getTarget");
            // With the defaults, the hunter gains 3 and the target loses 5. Each side is applied
            // on its own, so a null UUID on one side does not block the other.
            int hunterBonus = plugin.getConfig().getInt("sources.bountyboard.claimed_as_hunter", 3);
            int targetPenalty = plugin.getConfig().getInt("sources.bountyboard.bounty_claimed_on_target", -5);
            if (hunter != null && hunterBonus != 0) {
                plugin.getReputationManager().addPoints(hunter, null, hunterBonus, "Prime reclamee", "BountyBoard");
            }
            if (target != null && targetPenalty != 0) {
                plugin.getReputationManager().addPoints(target, null, targetPenalty, "Prime reclamee sur soi", "BountyBoard");
            }
        });
    }

    // Loads the event class through the other plugin's class loader so no compile-time dependency is needed
    private void registerExternalEvent(Plugin sourcePlugin, String className, ExternalHandler handler) {
        try {
            Class<?> rawClass = sourcePlugin.getClass().getClassLoader().loadClass(className);
            Class<? extends Event> eventClass = rawClass.asSubclass(Event.class);
            // The empty Listener only serves as the registration owner. MONITOR runs after the
            // other priorities, and the final true makes Bukkit skip events already cancelled.
            Bukkit.getPluginManager().registerEvent(eventClass, new Listener() {}, EventPriority.MONITOR, (listener, event) -> handler.handle(event), plugin, true);
            plugin.getLogger().info("Registered Reputation integration listener: " + className);
        } catch (ClassNotFoundException exception) {
            // A missing event class is logged only at fine level, so that integration is silently
            // skipped rather than failing startup.
            plugin.getLogger().fine("Integration event unavailable: " + className);
        }
    }

    /**
     * Calls a public no-argument method by name. A null target returns null, so chained lookups
     * short-circuit. Any reflective failure also yields null, including an exception thrown inside
     * the getter, since it arrives wrapped as InvocationTargetException.
     */
    private Object invoke(Object target, String method) {
        if (target == null) {
            return null;
        }
        try {
            Method declared = target.getClass().getMethod(method);
            return declared.invoke(target);
        } catch (ReflectiveOperationException exception) {
            plugin.getLogger().fine("Integration reflection failed for " + method + ": " + exception.getMessage());
            return null;
        }
    }

    private void createInfameBounty(PlayerReputation reputation) {
        try {
            // Resolves getApi on the BountyBoard plugin instance, then calls placeBounty with
            // three arguments: the issuer UUID, the target UUID and the list of reward items.
            Object api = bountyBoard.getClass().getMethod("getApi").invoke(bountyBoard);
            Method placeBounty = api.getClass().getMethod("placeBounty", UUID.class, UUID.class, List.class);
            // The reward is always five gold ingots, issued under the fixed system UUID rather
            // than a real player.
            placeBounty.invoke(api, REPUTATION_SYSTEM_UUID, reputation.getPlayer(), List.of(new ItemStack(Material.GOLD_INGOT, 5)));
            plugin.getLogger().info("Prepared automatic BountyBoard bounty for infamous player " + reputation.getPlayerName());
        } catch (ReflectiveOperationException exception) {
            plugin.getLogger().warning("Unable to create automatic BountyBoard bounty: " + exception.getMessage());
        }
    }

    /**
     * Logs nothing when the plugin is absent; a found but disabled plugin is reported as disabled
     * in config.
     */
    private void log(String name, Plugin detected, boolean enabled) {
        if (detected != null && enabled) {
            plugin.getLogger().info("Integration enabled: " + name);
        } else if (detected != null) {
            plugin.getLogger().info("Integration detected but disabled in config: " + name);
        }
    }

    private interface ExternalHandler {
        void handle(Event event);
    }
}

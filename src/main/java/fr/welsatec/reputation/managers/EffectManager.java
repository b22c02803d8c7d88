/*
 * Plays sound and particle feedback to a player when their reputation tier changes or when a zone
 * denies them, all driven by the effects config. The global effects.enabled flag gates both entry
 * points. Names read from config are matched to Bukkit Sound and Particle constants by upper-cased
 * name. Blank names are skipped silently, and unknown names are skipped with a fine-level log
 * line.
 */
package fr.welsatec.reputation.managers;

import fr.welsatec.reputation.ReputationPlugin;
import fr.welsatec.reputation.api.models.ReputationTier;

import java.util.Locale;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.entity.Player;

public class EffectManager {
    private final ReputationPlugin plugin;

    public EffectManager(ReputationPlugin plugin) { this.plugin = plugin; }

    /**
     * Nothing plays for a player who is not online. For each effect, a per-tier key such as
     * effects.tiers.<id>.sound takes precedence over the value stored on the tier itself.
     */
    public void playTierChange(UUID playerId, ReputationTier tier) {
        Player player = Bukkit.getPlayer(playerId);
        if (player == null || !plugin.getEffectsConfig().getBoolean("effects.enabled", true)) return;
        if (plugin.getEffectsConfig().getBoolean("effects.tier_change.sound_enabled", true)) playSound(player, effectValue(tier, "sound", tier.getSound()), 0.8f);
        if (plugin.getEffectsConfig().getBoolean("effects.tier_change.particles_enabled", true)) spawnParticle(player, effectValue(tier, "particle", tier.getParticle()), 16);
    }

    public void playZoneDenied(Player player) {
        if (!plugin.getEffectsConfig().getBoolean("effects.enabled", true)) return;
        // The deny sound has no toggle of its own beyond the global flag. Setting it to a blank
        // string silences it, because playSound returns early on blank names.
        playSound(player, plugin.getEffectsConfig().getString("effects.zones.deny_sound", "BLOCK_ANVIL_LAND"), 0.7f);
        if (plugin.getEffectsConfig().getBoolean("effects.zones.deny_particles", true)) spawnParticle(player, "SMOKE_NORMAL", 10);
    }

    private String effectValue(ReputationTier tier, String key, String fallback) {
        // Returns the fallback when the key is absent.
        return plugin.getEffectsConfig().getString("effects.tiers." + tier.getId() + "." + key, fallback);
    }

    private void playSound(Player player, String soundName, float volume) {
        if (soundName == null || soundName.isBlank()) return;
        try {
            // Upper-casing lets config use lowercase names. valueOf throws
            // IllegalArgumentException when no constant matches, which the catch below turns into
            // a log line.
            Sound sound = Sound.valueOf(soundName.toUpperCase(Locale.ROOT));
            player.playSound(player.getLocation(), sound, volume, 1f);
        } catch (IllegalArgumentException ignored) {
            plugin.getLogger().fine("Unknown sound in effects.yml: " + soundName);
        }
    }

    private void spawnParticle(Player player, String particleName, int count) {
        if (particleName == null || particleName.isBlank()) return;
        try {
            Particle particle = Particle.valueOf(particleName.toUpperCase(Locale.ROOT));
            // The particles are spawned into the world one block above the player's feet, spread
            // 0.35 horizontally and 0.55 vertically at speed 0.01.
            player.getWorld().spawnParticle(particle, player.getLocation().add(0, 1, 0), count, 0.35, 0.55, 0.35, 0.01);
        } catch (IllegalArgumentException ignored) {
            plugin.getLogger().fine("Unknown particle in effects.yml: " + particleName);
        }
    }
}

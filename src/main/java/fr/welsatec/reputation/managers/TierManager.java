/*
 * Loads reputation tiers from the tiers config and maps a score to a tier. reload rebuilds the
 * list sorted by descending minimum score, so getTier returns the first tier whose minimum the
 * score reaches. A missing section or one with no usable entries yields a single default tier, so
 * getTier always has a tier to return once reload has run.
 */
package fr.welsatec.reputation.managers;

import fr.welsatec.reputation.ReputationPlugin;
import fr.welsatec.reputation.api.models.ReputationTier;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Optional;

import org.bukkit.ChatColor;
import org.bukkit.configuration.ConfigurationSection;

public class TierManager {
    private final ReputationPlugin plugin;
    private final List<ReputationTier> tiers = new ArrayList<>();

    public TierManager(ReputationPlugin plugin) {
        this.plugin = plugin;
    }

    public void reload() {
        tiers.clear();
        ConfigurationSection root = plugin.getTiersConfig().getConfigurationSection("tiers");
        if (root == null) {
            tiers.add(defaultTier());
            return;
        }
        // Only direct children are read, and entries that are not sections are skipped.
        for (String id : root.getKeys(false)) {
            ConfigurationSection section = root.getConfigurationSection(id);
            if (section == null) continue;
            // A missing min_score reads as 0. For particle and sound, a key under effects wins
            // over the flat key, and an empty result falls through to EffectManager's blank check.
            tiers.add(new ReputationTier(
                    id,
                    section.getInt("min_score"),
                    section.getString("display_name", id),
                    section.getString("prefix", "[" + id + "]"),
                    parseColor(section.getString("nametag_color", "WHITE")),
                    section.getBoolean("hide_if_neutral", false),
                    section.getBoolean("auto_bounty", false),
                    section.getBoolean("announce_on_join", false),
                    section.getString("effects.particles", section.getString("particle", "")),
                    section.getString("effects.sound", section.getString("sound", ""))
            ));
        }
        // getTier depends on this descending order. The sort is stable, so tiers with equal minima
        // keep config order and the first of them wins.
        tiers.sort(Comparator.comparingInt(ReputationTier::getMinScore).reversed());
        // This covers a section that exists but holds no usable entries.
        if (tiers.isEmpty()) tiers.add(defaultTier());
    }

    public ReputationTier getTier(int score) {
        // A score below every minimum gets the lowest tier. For example, with tiers at -50, 0 and
        // 50, a score of -80 gets the tier at -50.
        return tiers.stream().filter(tier -> score >= tier.getMinScore()).findFirst().orElseGet(() -> tiers.get(tiers.size() - 1));
    }

    public Optional<ReputationTier> findById(String id) {
        // Ids are matched case-insensitively.
        return tiers.stream().filter(tier -> tier.getId().equalsIgnoreCase(id)).findFirst();
    }

    public List<ReputationTier> getTiers() {
        // Callers get an immutable copy, so a later reload does not change a list already handed
        // out.
        return List.copyOf(tiers);
    }

    private ChatColor parseColor(String value) {
        try {
            // Unknown colour names fall back to white instead of failing the reload.
            return ChatColor.valueOf(value.toUpperCase(Locale.ROOT));
        } catch (IllegalArgumentException exception) {
            return ChatColor.WHITE;
        }
    }

    private ReputationTier defaultTier() {
        return new ReputationTier("neutre", 0, "Neutre", "&7[Neutre]", ChatColor.GRAY, true, false, false, "", "");
    }
}

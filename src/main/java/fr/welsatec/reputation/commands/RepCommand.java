/*
 * Handles the /rep command and its tab completion. The first argument picks a subcommand, and any
 * word that matches none is treated as a player name to view. Each handler checks a permission
 * (and, for sign and zone, that the sender is a player), finds the named player through
 * resolveTarget, then reads or changes data through the plugin's reputation, tier, leaderboard,
 * zone and sign managers. It replies with keyed messages. Every handler returns true, so Bukkit
 * never prints the command's usage line itself; bad input is answered with the "admin.usage" or
 * "admin.missing" message instead.
 */
package fr.welsatec.reputation.commands;

import fr.welsatec.reputation.ReputationPlugin;
import fr.welsatec.reputation.api.models.PlayerReputation;
import fr.welsatec.reputation.api.models.ReputationEvent;
import fr.welsatec.reputation.api.models.ReputationTier;
import fr.welsatec.reputation.utils.TextUtil;

import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;

public class RepCommand implements CommandExecutor, TabCompleter {

    /**
     * Shared by all history lines: turns an event's epoch-millisecond timestamp into
     * minute-precision text in the server's default time zone. DateTimeFormatter is immutable, so
     * one static instance serves every call.
     */
    private static final DateTimeFormatter DATE_FORMAT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")
            .withZone(ZoneId.systemDefault());
    private final ReputationPlugin plugin;

    public RepCommand(ReputationPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // A bare "/rep" shows help instead of reaching the default branch, which would need a name
        // in args[0].
        if (args.length == 0) {
            plugin.getMessages().send(sender, "help");
            return true;
        }
        // Lower-casing with Locale.ROOT makes "TOP" and "Top" route the same whatever the server
        // locale. The default branch gets the original args[0], but a player whose name equals a
        // subcommand word, such as "top", is routed to that subcommand and cannot be viewed this
        // way.
        String sub = args[0].toLowerCase(Locale.ROOT);
        return switch (sub) {
            case "top" -> top(sender);
            case "history" -> history(sender, args);
            case "give" -> give(sender, args);
            case "set" -> set(sender, args);
            case "reset" -> reset(sender, args);
            case "sign" -> sign(sender, args);
            case "zone" -> zone(sender, args);
            case "reload" -> reload(sender);
            case "debug" -> debug(sender);
            case "help" -> {
                plugin.getMessages().send(sender, "help");
                yield true;
            }
            default -> view(sender, args[0]);
        };
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        // At the first position a bare player name is also valid, since it views that player, so
        // online names are offered next to the subcommand words.
        if (args.length == 1) {
            List<String> values = new ArrayList<>(List.of("top", "history", "give", "set", "reset", "sign", "zone", "reload", "debug", "help"));
            values.addAll(Bukkit.getOnlinePlayers().stream().map(Player::getName).toList());
            return filter(values, args[0]);
        }
        // At the second position, the five subcommands that take a target get online names and
        // "zone" gets its two actions. Any other position or subcommand gets no suggestions.
        if (args.length == 2 && List.of("history", "give", "set", "reset", "sign").contains(args[0].toLowerCase(Locale.ROOT))) {
            return filter(Bukkit.getOnlinePlayers().stream().map(Player::getName).toList(), args[1]);
        }
        if (args.length == 2 && "zone".equalsIgnoreCase(args[0])) {
            return filter(List.of("set", "remove"), args[1]);
        }
        return List.of();
    }

    private boolean view(CommandSender sender, String name) {
        if (!sender.hasPermission("reputation.use")) {
            plugin.getMessages().send(sender, "no-permission");
            return true;
        }
        Optional<Target> target = resolveTarget(name);
        if (target.isEmpty()) {
            plugin.getMessages().send(sender, "admin.missing");
            return true;
        }
        // getOrCreate is used so a resolved player with no stored reputation still yields a record
        // whose score and tier can be shown.
        PlayerReputation rep = plugin.getReputationManager().getOrCreate(target.get().uuid(), target.get().name());
        ReputationTier tier = plugin.getTierManager().getTier(rep.getScore());
        plugin.getMessages().send(sender, "view.header", Map.of("player", rep.getPlayerName()));
        plugin.getMessages().send(sender, "view.score", Map.of("score", String.valueOf(rep.getScore()), "tier", tier.getDisplayName()));
        plugin.getMessages().send(sender, "view.history-title");
        // Read from config with a default of 5 and clamped to at least 1, so a configured 0 or
        // negative value still shows one line. Events are taken in the order getHistory returns
        // them.
        int count = Math.max(1, plugin.getConfig().getInt("reputation.history_display_count", 5));
        for (ReputationEvent e : rep.getHistory().stream().limit(count).toList()) {
            plugin.getMessages().send(sender, "view.history-line", historyPlaceholders(e));
        }
        return true;
    }

    private boolean top(CommandSender sender) {
        if (!sender.hasPermission("reputation.use")) {
            plugin.getMessages().send(sender, "no-permission");
            return true;
        }
        plugin.getMessages().send(sender, "top.header");
        plugin.getMessages().send(sender, "top.best");
        // The true/false flag picks the best or the worst list, matching the "top.best" and
        // "top.worst" headers sent just before each call.
        sendLeaderboard(sender, plugin.getLeaderboardManager().getLeaderboard(true));
        plugin.getMessages().send(sender, "top.worst");
        sendLeaderboard(sender, plugin.getLeaderboardManager().getLeaderboard(false));
        return true;
    }

    private boolean history(CommandSender sender, String[] args) {
        if (!sender.hasPermission("reputation.use")) {
            plugin.getMessages().send(sender, "no-permission");
            return true;
        }
        if (args.length < 2) {
            plugin.getMessages().send(sender, "admin.usage");
            return true;
        }
        Optional<Target> target = resolveTarget(args[1]);
        if (target.isEmpty()) {
            plugin.getMessages().send(sender, "admin.missing");
            return true;
        }
        PlayerReputation rep = plugin.getReputationManager().getOrCreate(target.get().uuid(), target.get().name());
        // An empty history gets its own message, so the sender is not left with no output at all.
        if (rep.getHistory().isEmpty()) {
            plugin.getMessages().send(sender, "history.empty", Map.of("player", rep.getPlayerName()));
            return true;
        }
        // Unlike view, which caps the list at the configured count, this prints every event.
        for (ReputationEvent e : rep.getHistory()) {
            plugin.getMessages().send(sender, "history.line", historyPlaceholders(e));
        }
        return true;
    }

    private boolean give(CommandSender sender, String[] args) {
        if (!sender.hasPermission("reputation.admin")) {
            plugin.getMessages().send(sender, "no-permission");
            return true;
        }
        if (args.length < 3) {
            plugin.getMessages().send(sender, "admin.usage");
            return true;
        }
        Optional<Target> target = resolveTarget(args[1]);
        // parseInt yields null for non-numeric text. An unknown player or a bad number both get
        // the usage message here, not "admin.missing". A negative value such as "-5" parses and is
        // passed on as it is.
        Integer amount = parseInt(args[2]);
        if (target.isEmpty() || amount == null) {
            plugin.getMessages().send(sender, "admin.usage");
            return true;
        }
        // Words from the fourth argument on are joined with spaces: "give Steve 10 helped new
        // players" gives the reason "helped new players". Without them a fixed default reason is
        // used.
        String reason = args.length >= 4 ? String.join(" ", Arrays.copyOfRange(args, 3, args.length)) : "Commande admin";
        PlayerReputation before = plugin.getReputationManager().getOrCreate(target.get().uuid(), target.get().name());
        int oldScore = before.getScore();
        plugin.getReputationManager().addPoints(target.get().uuid(), target.get().name(), amount, reason, "Admin");
        // The score is read back after addPoints instead of being computed as oldScore + amount,
        // so the message shows whatever the manager actually stored.
        int newScore = plugin.getReputationManager().getOrCreate(target.get().uuid(), target.get().name()).getScore();
        plugin.getMessages().send(sender, "admin.changed", Map.of("player", target.get().name(), "old", String.valueOf(oldScore), "new", String.valueOf(newScore)));
        return true;
    }

    private boolean set(CommandSender sender, String[] args) {
        if (!sender.hasPermission("reputation.admin")) {
            plugin.getMessages().send(sender, "no-permission");
            return true;
        }
        if (args.length < 3) {
            plugin.getMessages().send(sender, "admin.usage");
            return true;
        }
        Optional<Target> target = resolveTarget(args[1]);
        Integer score = parseInt(args[2]);
        if (target.isEmpty() || score == null) {
            plugin.getMessages().send(sender, "admin.usage");
            return true;
        }
        // The old score is captured before setScore runs, because the same record is re-read
        // afterwards for the new value.
        PlayerReputation before = plugin.getReputationManager().getOrCreate(target.get().uuid(), target.get().name());
        int oldScore = before.getScore();
        String reason = args.length >= 4 ? String.join(" ", Arrays.copyOfRange(args, 3, args.length)) : "Score defini par admin";
        plugin.getReputationManager().setScore(target.get().uuid(), target.get().name(), score, reason, "Admin");
        int newScore = plugin.getReputationManager().getOrCreate(target.get().uuid(), target.get().name()).getScore();
        plugin.getMessages().send(sender, "admin.changed", Map.of("player", target.get().name(), "old", String.valueOf(oldScore), "new", String.valueOf(newScore)));
        return true;
    }

    private boolean reset(CommandSender sender, String[] args) {
        if (!sender.hasPermission("reputation.admin")) {
            plugin.getMessages().send(sender, "no-permission");
            return true;
        }
        if (args.length < 2) {
            plugin.getMessages().send(sender, "admin.usage");
            return true;
        }
        Optional<Target> target = resolveTarget(args[1]);
        if (target.isEmpty()) {
            plugin.getMessages().send(sender, "admin.missing");
            return true;
        }
        // Only the resolved UUID and name are passed. The reply does not show the score before the
        // reset, unlike give and set.
        plugin.getReputationManager().reset(target.get().uuid(), target.get().name());
        plugin.getMessages().send(sender, "admin.reset", Map.of("player", target.get().name()));
        return true;
    }

    private boolean sign(CommandSender sender, String[] args) {
        // Signs go into the sender's own inventory, so a console sender is refused before any
        // permission check.
        if (!(sender instanceof Player player)) {
            plugin.getMessages().send(sender, "player-only");
            return true;
        }
        if (!player.hasPermission("reputation.sign.place")) {
            plugin.getMessages().send(player, "no-permission");
            return true;
        }
        if (args.length < 2) {
            plugin.getMessages().send(player, "admin.usage");
            return true;
        }
        Optional<Target> target = resolveTarget(args[1]);
        if (target.isEmpty()) {
            plugin.getMessages().send(player, "admin.missing");
            return true;
        }
        // addItem returns the stacks that did not fit. Each one is dropped at the player's feet,
        // so a full inventory does not swallow the sign.
        player.getInventory().addItem(plugin.getSignManager().createSignItem(target.get().uuid()))
                .values()
                .forEach(item -> player.getWorld().dropItemNaturally(player.getLocation(), item));
        plugin.getMessages().send(player, "sign.given", Map.of("target", target.get().name()));
        return true;
    }

    private boolean zone(CommandSender sender, String[] args) {
        if (!(sender instanceof Player player)) {
            plugin.getMessages().send(sender, "player-only");
            return true;
        }
        if (!player.hasPermission("reputation.admin")) {
            plugin.getMessages().send(player, "no-permission");
            return true;
        }
        if (args.length < 2) {
            plugin.getMessages().send(player, "admin.usage");
            return true;
        }
        // "set" needs a third argument that parses as an int. It records a zone with that score at
        // the player's current location.
        if ("set".equalsIgnoreCase(args[1])) {
            if (args.length < 3) {
                plugin.getMessages().send(player, "admin.usage");
                return true;
            }
            Integer score = parseInt(args[2]);
            if (score == null) {
                plugin.getMessages().send(player, "admin.usage");
                return true;
            }
            plugin.getZoneManager().setZone(player.getLocation(), score);
            plugin.getMessages().send(player, "zone.set", Map.of("score", String.valueOf(score)));
            return true;
        }
        if ("remove".equalsIgnoreCase(args[1])) {
            // removeZone reports whether a zone existed at the player's location, which picks
            // between the removed and missing messages.
            if (plugin.getZoneManager().removeZone(player.getLocation())) {
                plugin.getMessages().send(player, "zone.removed");
            } else {
                plugin.getMessages().send(player, "zone.missing");
            }
            return true;
        }
        // Any action word other than set or remove falls through to usage.
        plugin.getMessages().send(player, "admin.usage");
        return true;
    }

    private boolean reload(CommandSender sender) {
        if (!sender.hasPermission("reputation.admin")) {
            plugin.getMessages().send(sender, "no-permission");
            return true;
        }
        plugin.reloadPlugin();
        plugin.getMessages().send(sender, "reload");
        return true;
    }

    private boolean debug(CommandSender sender) {
        if (!sender.hasPermission("reputation.admin")) {
            plugin.getMessages().send(sender, "no-permission");
            return true;
        }
        // The full diagnostics, including the state of each integration, go only to the server
        // log. The sender sees just the player, zone and tier counts below.
        plugin.getLogger().info("Reputation diagnostics: players=" + plugin.getReputationManager().getAll().size()
                + ", zones=" + plugin.getZoneManager().getZones().size()
                + ", tiers=" + plugin.getTierManager().getTiers().size()
                + ", witness=" + plugin.getIntegrationManager().isWitnessEnabled()
                + ", bountyboard=" + plugin.getIntegrationManager().isBountyBoardEnabled()
                + ", reanimatemc=" + plugin.getIntegrationManager().isReanimateEnabled()
                + ", tribunal=" + plugin.getIntegrationManager().isTribunalEnabled());
        plugin.getMessages().send(sender, "debug.header");
        plugin.getMessages().send(sender, "debug.line", Map.of(
                "players", String.valueOf(plugin.getReputationManager().getAll().size()),
                "zones", String.valueOf(plugin.getZoneManager().getZones().size()),
                "tiers", String.valueOf(plugin.getTierManager().getTiers().size())
        ));
        return true;
    }

    private void sendLeaderboard(CommandSender sender, List<PlayerReputation> entries) {
        // Ranks start at 1 and count up once per entry in list order, so the numbering follows
        // whatever order the leaderboard manager returns.
        int rank = 1;
        for (PlayerReputation rep : entries) {
            ReputationTier tier = plugin.getTierManager().getTier(rep.getScore());
            plugin.getMessages().send(sender, "top.line", Map.of(
                    "rank", String.valueOf(rank++),
                    "player", rep.getPlayerName(),
                    "score", String.valueOf(rep.getScore()),
                    "tier", tier.getDisplayName()
            ));
        }
    }

    private Map<String, String> historyPlaceholders(ReputationEvent event) {
        // Map.of rejects null keys and values, so each event needs a non-null reason and source
        // here. The delta is rendered with TextUtil.signed.
        return Map.of(
                "delta", TextUtil.signed(event.getDelta()),
                "reason", event.getReason(),
                "source", event.getSource(),
                "date", DATE_FORMAT.format(Instant.ofEpochMilli(event.getTimestamp()))
        );
    }

    /**
     * Tries three sources in order: an online player found by getPlayerExact, then any offline
     * player whose known name matches ignoring case, then any stored reputation record whose name
     * matches ignoring case. The first match wins. The last step lets a player still be found when
     * Bukkit no longer knows their name, and an empty result means all three failed.
     */
    private Optional<Target> resolveTarget(String input) {
        Player online = Bukkit.getPlayerExact(input);
        if (online != null) {
            return Optional.of(new Target(online.getUniqueId(), online.getName()));
        }
        for (OfflinePlayer offline : Bukkit.getOfflinePlayers()) {
            // Offline players whose name is unknown (null) are skipped, so the case-insensitive
            // compare never dereferences null.
            if (offline.getName() != null && offline.getName().equalsIgnoreCase(input)) {
                return Optional.of(new Target(offline.getUniqueId(), offline.getName()));
            }
        }
        return plugin.getReputationManager().getAll().values().stream()
                .filter(rep -> rep.getPlayerName().equalsIgnoreCase(input))
                .findFirst()
                .map(rep -> new Target(rep.getPlayer(), rep.getPlayerName()));
    }

    /**
     * Returns null instead of throwing so callers can test the input with one check. Text beyond
     * the int range, such as "3000000000", also fails and gives null.
     */
    private Integer parseInt(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException exception) {
            return null;
        }
    }

    /**
     * Case-insensitive prefix match that keeps each value's original casing. Empty input matches
     * every value, so pressing tab on a blank argument lists all choices.
     */
    private List<String> filter(List<String> values, String input) {
        String lower = input.toLowerCase(Locale.ROOT);
        List<String> out = new ArrayList<>();
        for (String value : values) {
            if (value.toLowerCase(Locale.ROOT).startsWith(lower)) {
                out.add(value);
            }
        }
        return out;
    }

    /**
     * Pairs the UUID with the name in the spelling the matching source supplied, which is the name
     * shown in replies.
     */
    private record Target(UUID uuid, String name) {
    }
}

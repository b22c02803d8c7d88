// Stand-in for the Minecraft server, since none can be had here: it loads the plug-in and plays the host's part.
package stubserver;

import fr.welsatec.bountyboard.api.events.BountyClaimedEvent;
import fr.welsatec.witness.api.events.BraveryReportEvent;
import fr.welsatec.witness.api.events.ReportCreatedEvent;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Sign;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.inventory.ItemFactory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.scoreboard.ScoreboardManager;
import org.yaml.snakeyaml.Yaml;

/**
 * Everything a player would see or hear is printed, one line each, colour codes stripped, and kept
 * in output() for tests. The console reads lines until "stop" (see console).
 */
public class StubServer implements Server, ScoreboardManager, ItemFactory {
    private final File folder;
    private final List<String> output = new ArrayList<>();
    private final StubPluginManager pluginManager = new StubPluginManager();
    private final StubScheduler scheduler = new StubScheduler();
    private final StubScoreboard scoreboard = new StubScoreboard(this);
    private final StubWorld world = new StubWorld(this, "world");
    private final Map<UUID, StubPlayer> players = new LinkedHashMap<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final Map<String, Object> permissionDefaults = new HashMap<>();
    private final CommandSender console = new CommandSender() {
        @Override public void sendMessage(String message) { tell("Console", message); }
        @Override public boolean hasPermission(String name) { return true; }
        @Override public String getName() { return "CONSOLE"; }
    };

    public StubServer(File folder) {
        this.folder = folder;
        Bukkit.setServer(this);
    }

    public static void main(String[] args) throws Exception {
        StubServer server = new StubServer(new File("server"));
        server.start(args.length > 0 ? new File(args[0]) : null);
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = input.readLine(); line != null && !line.trim().equals("stop"); line = input.readLine()) {
            try {
                if (!line.isBlank()) server.console(line.stripLeading());
            } catch (RuntimeException exception) {
                server.print("Error: " + exception);
            }
        }
        server.stop();
    }

    /**
     * Enables the stand-ins of the plug-ins that Reputation integrates with, then the plug-in of the
     * jar, or of the class path when there is no jar.
     */
    @SuppressWarnings("unchecked")
    public void start(File jar) throws Exception {
        pluginManager.add(new StandInPlugin("Witness"));
        pluginManager.add(new BountyBoardStandIn(this));
        pluginManager.add(new StandInPlugin("ReanimateMC"));
        pluginManager.add(new StandInPlugin("Tribunal"));
        ClassLoader loader = jar == null ? getClass().getClassLoader() : new URLClassLoader(new URL[] {jar.toURI().toURL()}, getClass().getClassLoader());
        Map<String, Object> description;
        try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
            description = new Yaml().load(in);
        }
        String name = (String) description.get("name");
        Map<String, PluginCommand> declared = new HashMap<>();
        ((Map<String, Object>) description.getOrDefault("commands", Map.of())).keySet().forEach(command -> declared.put(command, new PluginCommand()));
        ((Map<String, Map<String, Object>>) description.getOrDefault("permissions", Map.of())).forEach((node, values) -> permissionDefaults.put(node, values.get("default")));
        commands.putAll(declared);
        JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
        plugin.init(this, name, new File(folder, "plugins/" + name), logger(name), declared);
        pluginManager.add(plugin);
        plugin.setEnabled(true);
    }

    public void stop() {
        for (Plugin plugin : pluginManager.getPlugins()) {
            // Goes in load order, where Bukkit disables plug-ins in reverse.
            if (plugin instanceof JavaPlugin javaPlugin) javaPlugin.setEnabled(false);
        }
    }

    /**
     * One console line: join, quit, op, perm, as, move, place, write, click, tab, tick, witness,
     * bounty, or else a console command such as "rep give Steve 5".
     */
    public void console(String line) {
        String[] words = line.split(" ");
        switch (words[0]) {
            case "join" -> {
                player(words[1]).setOnline(true);
                print(words[1] + " joined the game");
                pluginManager.callEvent(new PlayerJoinEvent(player(words[1])));
            }
            case "quit" -> {
                player(words[1]).setOnline(false);
                // No quit event is called, unlike Bukkit, which calls PlayerQuitEvent when a
                // player leaves.
                print(words[1] + " left the game");
            }
            case "op" -> player(words[1]).setOp(true);
            case "perm" -> player(words[1]).grant(words[2]);
            case "as" -> dispatch(player(words[1]), line.split(" ", 3)[2]);
            case "move" -> move(player(words[1]), location(words));
            case "place" -> place(player(words[1]), location(words));
            case "write" -> write(player(words[1]), location(words), line.split(" ", 6)[5].split("\\|", -1));
            case "click" -> pluginManager.callEvent(new PlayerInteractEvent(player(words[1]), world.getBlockAt(location(words))));
            case "tab" -> print("Tab: " + String.join(", ", tabComplete(line.split(" ", 2)[1])));
            case "tick" -> tick(Integer.parseInt(words[1]));
            case "witness" -> pluginManager.callEvent("report".equals(words[1])
                    ? new ReportCreatedEvent(uuidOf(words[2]), words[3]) : new BraveryReportEvent(uuidOf(words[2])));
            case "bounty" -> pluginManager.callEvent(new BountyClaimedEvent(uuidOf(words[2]), uuidOf(words[3])));
            default -> dispatch(console, line);
        }
    }

    public void dispatch(CommandSender sender, String line) {
        String[] words = line.split(" ");
        PluginCommand command = commands.get(words[0].toLowerCase(Locale.ROOT));
        if (command == null) print("Unknown command: " + words[0]);
        else command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    public List<String> tabComplete(String line) {
        String[] words = line.split(" ", -1);
        PluginCommand command = commands.get(words[0].toLowerCase(Locale.ROOT));
        return command == null ? List.of() : command.tabComplete(console, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) scheduler.tick();
    }

    /**
     * The known player of that name, made on first use, standing at the spawn.
     */
    public StubPlayer player(String name) {
        return players.computeIfAbsent(uuidOf(name), id -> new StubPlayer(this, name, id, new Location(world, 0.5, 64, 0.5)));
    }

    /**
     * The identity that an offline-mode server gives a name.
     */
    public static UUID uuidOf(String name) {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    public List<String> output() { return output; }

    void tell(String name, String message) {
        for (String line : message.split("\n")) print("[" + name + "] " + line);
    }

    public void print(String line) {
        String plain = line.replaceAll("\u00A7.", "");
        output.add(plain);
        System.out.println(plain);
    }

    /**
     * Granted when plugin.yml declares the node default true, or op for an op; undeclared nodes go to ops.
     */
    boolean permissionDefault(String node, boolean op) {
        Object value = permissionDefaults.getOrDefault(node, "op");
        // Only true and op are honoured; defaults such as false or notop, which Bukkit also knows,
        // deny everyone here.
        return Boolean.TRUE.equals(value) || "true".equals(value) || op && "op".equals(value);
    }

    static String describe(ItemStack item) {
        return item.getAmount() + " x " + item.getType() + (item.hasItemMeta() ? " " + item.getItemMeta() : "");
    }

    static String describe(Location location) {
        return location.getBlockX() + " " + location.getBlockY() + " " + location.getBlockZ();
    }

    private void move(StubPlayer player, Location to) {
        PlayerMoveEvent event = new PlayerMoveEvent(player, player.getLocation(), to);
        pluginManager.callEvent(event);
        // The destination given to the event is applied; a handler's change to the event's
        // destination is not, unlike Bukkit.
        if (!event.isCancelled()) player.setLocation(to);
        print(player.getName() + (event.isCancelled() ? " is held at " : " moves to ") + describe(player.getLocation()));
    }

    /**
     * The item in the main hand becomes a block there; a cancelled placement takes it back.
     */
    private void place(StubPlayer player, Location location) {
        ItemStack item = player.getInventory().getItemInMainHand();
        if (item == null) return;
        BlockPlaceEvent event = new BlockPlaceEvent(world.setBlock(location, item.getType()), item, player);
        pluginManager.callEvent(event);
        if (event.isCancelled()) {
            // Whatever stood there before becomes air, where Bukkit restores the prior block.
            world.setBlock(location, Material.AIR);
        } else {
            // The whole stack leaves the hand, where Bukkit uses up one item of it.
            player.getInventory().setItemInMainHand(null);
            print(player.getName() + " places " + item.getType() + " at " + describe(location));
        }
    }

    private void write(StubPlayer player, Location location, String[] text) {
        if (!(world.getBlockAt(location).getState() instanceof Sign)) world.setBlock(location, Material.OAK_SIGN);
        String[] lines = Arrays.copyOf(text, 4);
        Arrays.setAll(lines, i -> lines[i] == null ? "" : lines[i]);
        SignChangeEvent event = new SignChangeEvent(world.getBlockAt(location), player, lines);
        pluginManager.callEvent(event);
        if (event.isCancelled()) return;
        Sign sign = (Sign) world.getBlockAt(location).getState();
        for (int i = 0; i < 4; i++) sign.setLine(i, lines[i]);
        sign.update(true, false);
    }

    private Location location(String[] words) {
        return new Location(world, Double.parseDouble(words[2]), Double.parseDouble(words[3]), Double.parseDouble(words[4]));
    }

    private Logger logger(String name) {
        Logger logger = Logger.getAnonymousLogger();
        logger.setUseParentHandlers(false);
        logger.addHandler(new Handler() {
            @Override public void publish(LogRecord record) { print("[" + name + "] " + record.getMessage()); }
            @Override public void flush() { }
            @Override public void close() { }
        });
        return logger;
    }

    @Override public StubScheduler getScheduler() { return scheduler; }
    @Override public StubPluginManager getPluginManager() { return pluginManager; }
    @Override public Collection<StubPlayer> getOnlinePlayers() { return players.values().stream().filter(StubPlayer::isOnline).toList(); }
    @Override public Player getPlayer(UUID id) { return players.containsKey(id) && players.get(id).isOnline() ? players.get(id) : null; }
    @Override public Player getPlayerExact(String name) { return getOnlinePlayers().stream().filter(p -> p.getName().equalsIgnoreCase(name)).findFirst().orElse(null); }
    @Override public OfflinePlayer[] getOfflinePlayers() { return players.values().toArray(new OfflinePlayer[0]); }
    @Override public ScoreboardManager getScoreboardManager() { return this; }
    @Override public Scoreboard getMainScoreboard() { return scoreboard; }
    @Override public ItemFactory getItemFactory() { return this; }
    /**
     * The same plain meta for any material, even air, for which Bukkit gives null.
     */
    @Override public ItemMeta getItemMeta(Material material) { return new StubItemMeta(); }
    @Override public List<World> getWorlds() { return List.of(world); }

    /**
     * A player who never joined has no name.
     */
    @Override
    public OfflinePlayer getOfflinePlayer(UUID id) {
        if (players.containsKey(id)) return players.get(id);
        return new OfflinePlayer() {
            @Override public String getName() { return null; }
            @Override public UUID getUniqueId() { return id; }
        };
    }

    @Override
    public int broadcastMessage(String message) {
        print("[Broadcast] " + message);
        // Prints once and counts every online player, without Bukkit's check of the broadcast
        // permission that picks recipients.
        return getOnlinePlayers().size();
    }
}

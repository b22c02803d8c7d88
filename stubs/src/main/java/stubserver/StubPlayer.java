// Stand-in for the Minecraft server, since none can be had here.
package stubserver;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

/**
 * A known player, online or not. Messages to it are printed as "[Name] text".
 */
public class StubPlayer implements Player {
    private final StubServer server;
    private final String name;
    private final UUID id;
    private final Set<String> granted = new HashSet<>();
    private final Inventory inventory = new Inventory();
    private Location location;
    private boolean online;
    private boolean op;

    StubPlayer(StubServer server, String name, UUID id, Location location) {
        this.server = server;
        this.name = name;
        this.id = id;
        this.location = location;
    }

    @Override public String getName() { return name; }
    @Override public UUID getUniqueId() { return id; }
    @Override public Inventory getInventory() { return inventory; }
    @Override public World getWorld() { return location.getWorld(); }
    @Override public Location getLocation() { return location.clone(); }
    /**
     * Only explicit grants and plugin.yml defaults count, and nothing can be set false, unlike
     * Bukkit's permission attachments.
     */
    @Override public boolean hasPermission(String node) { return granted.contains(node) || server.permissionDefault(node, op); }

    @Override public void sendMessage(String message) { server.tell(name, message); }

    @Override
    public void playSound(Location location, Sound sound, float volume, float pitch) {
        // Only prints: location, volume and pitch are ignored.
        server.print("[" + name + "] hears " + sound);
    }

    boolean isOnline() { return online; }
    void setOnline(boolean online) { this.online = online; }
    void setOp(boolean op) { this.op = op; }
    void grant(String node) { granted.add(node); }
    void setLocation(Location location) { this.location = location; }

    /**
     * 36 slots; the first is the main hand.
     */
    final class Inventory implements PlayerInventory {
        private final ItemStack[] slots = new ItemStack[36];

        @Override
        public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
            HashMap<Integer, ItemStack> left = new HashMap<>();
            for (int i = 0; i < items.length; i++) {
                // Each stack takes the first empty slot whole, without merging into a matching
                // stack as Bukkit does.
                int slot = Arrays.asList(slots).indexOf(null);
                if (slot < 0) {
                    left.put(i, items[i]);
                } else {
                    slots[slot] = items[i];
                    server.print("[" + name + "] receives " + StubServer.describe(items[i]));
                }
            }
            return left;
        }

        ItemStack getItemInMainHand() { return slots[0]; }
        void setItemInMainHand(ItemStack item) { slots[0] = item; }
    }
}

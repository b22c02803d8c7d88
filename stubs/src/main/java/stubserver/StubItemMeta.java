// Stand-in for the Minecraft server, since none can be had here.
package stubserver;

import java.util.List;

import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataContainer;

public class StubItemMeta implements ItemMeta {
    private final StubDataContainer data = new StubDataContainer();
    /**
     * Starts as an empty string, where Bukkit item meta starts with no display name.
     */
    private String displayName = "";
    private List<String> lore = List.of();

    @Override public void setDisplayName(String name) { this.displayName = name; }
    @Override public void setLore(List<String> lore) { this.lore = lore; }
    @Override public PersistentDataContainer getPersistentDataContainer() { return data; }

    @Override
    public String toString() {
        return "'" + displayName + "' " + lore;
    }
}

/*
 * Links sign items and placed signs to a target player and shows that player's name, score and
 * tier on the sign. The target UUID is stored as a string in persistent data: on the item under
 * one key, and on a placed sign under another once bindSign is called. refreshAllLoaded rewrites
 * every bound sign in loaded chunks, and ReputationManager calls it after each score change or
 * reset.
 */
package fr.welsatec.reputation.managers;

import fr.welsatec.reputation.ReputationPlugin;
import fr.welsatec.reputation.api.models.PlayerReputation;
import fr.welsatec.reputation.api.models.ReputationTier;
import fr.welsatec.reputation.utils.TextUtil;

import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Chunk;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.OfflinePlayer;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.block.Sign;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataType;

public class SignManager {
    private final ReputationPlugin plugin;
    /**
     * Items and sign blocks use separate keys, so reading one never sees the other's value.
     */
    private final NamespacedKey itemTargetKey;
    private final NamespacedKey signTargetKey;

    public SignManager(ReputationPlugin plugin) {
        this.plugin = plugin;
        this.itemTargetKey = new NamespacedKey(plugin, "reputation_sign_target");
        this.signTargetKey = new NamespacedKey(plugin, "target_uuid");
    }

    public ItemStack createSignItem(UUID target) {
        OfflinePlayer offlinePlayer = Bukkit.getOfflinePlayer(target);
        // A player with no known name is shown by their UUID string.
        String name = offlinePlayer.getName() == null ? target.toString() : offlinePlayer.getName();
        ItemStack item = new ItemStack(Material.OAK_SIGN);
        ItemMeta meta = item.getItemMeta();
        // With no item meta, the item is returned without a target, so readItemTarget yields empty
        // for it.
        if (meta != null) {
            meta.setDisplayName(plugin.getMessages().raw("sign.item-name", Map.of()));
            meta.setLore(plugin.getMessages().getList("sign.item-lore", Map.of("target", name)));
            meta.getPersistentDataContainer().set(itemTargetKey, PersistentDataType.STRING, target.toString());
            item.setItemMeta(meta);
        }
        return item;
    }

    public Optional<UUID> readItemTarget(ItemStack item) {
        // Air, or an item without meta, carries no target.
        if (item == null || item.getType().isAir() || !item.hasItemMeta()) return Optional.empty();
        ItemMeta meta = item.getItemMeta();
        if (meta == null) return Optional.empty();
        String value = meta.getPersistentDataContainer().get(itemTargetKey, PersistentDataType.STRING);
        // UUID.fromString throws IllegalArgumentException if the stored string is not a valid
        // UUID.
        return value == null ? Optional.empty() : Optional.of(UUID.fromString(value));
    }

    public void bindSign(Sign sign, UUID target) {
        sign.getPersistentDataContainer().set(signTargetKey, PersistentDataType.STRING, target.toString());
        // update(true, false) forces the block state to be written without triggering physics. The
        // target is stored before updateSign, which writes the state again with the text.
        sign.update(true, false);
        updateSign(sign, target);
    }

    public Optional<UUID> readSignTarget(Sign sign) {
        String value = sign.getPersistentDataContainer().get(signTargetKey, PersistentDataType.STRING);
        return value == null ? Optional.empty() : Optional.of(UUID.fromString(value));
    }

    public void updateSign(Sign sign, UUID target) {
        // Looking up the target creates a record at the starting score if none exists, and
        // resolves the name through the server.
        PlayerReputation reputation = plugin.getReputationManager().getOrCreate(target, null);
        ReputationTier tier = plugin.getTierManager().getTier(reputation.getScore());
        sign.setLine(0, ChatColor.DARK_PURPLE + "REPUTATION");
        // The name and tier lines pass through TextUtil.limit with 14, and the colour codes are
        // added in front of the limited text.
        sign.setLine(1, ChatColor.WHITE + TextUtil.limit(reputation.getPlayerName(), 14));
        sign.setLine(2, ChatColor.GRAY + "Score: " + ChatColor.WHITE + reputation.getScore());
        // The tier's nametag colour also colours its line here.
        sign.setLine(3, tier.getNametagColor() + TextUtil.limit(tier.getDisplayName(), 14));
        sign.update(true, false);
    }

    public void refreshAllLoaded() {
        for (World world : Bukkit.getWorlds()) {
            for (Chunk chunk : world.getLoadedChunks()) {
                // Only tile entities in currently loaded chunks are visited, so signs in unloaded
                // chunks keep their old text until a later refresh finds them loaded.
                for (BlockState state : chunk.getTileEntities()) {
                    if (state instanceof Sign sign) {
                        // Signs without the target key are left untouched.
                        readSignTarget(sign).ifPresent(target -> updateSign(sign, target));
                    }
                }
            }
        }
    }

    public boolean isReputationSign(Block block) {
        // A null block or one whose state is not a sign returns false.
        if (block == null || !(block.getState() instanceof Sign sign)) return false;
        return readSignTarget(sign).isPresent();
    }
}

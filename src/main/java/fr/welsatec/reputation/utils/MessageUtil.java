/*
 * Loads message templates from a YAML file in the data folder and turns them into coloured chat
 * text. raw looks up a key and fills its placeholders, get puts the prefix in front, and send
 * delivers get's result. Texts are read only by reload, so edits to the file need another reload
 * call.
 */
package fr.welsatec.reputation.utils;

import fr.welsatec.reputation.ReputationPlugin;

import java.io.File;
import java.util.List;
import java.util.Map;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * Texts of messages.yml in the data folder. Placeholders are written {name} and & starts a colour
 * code; a missing key shows the key itself.
 */
public class MessageUtil {
    private final ReputationPlugin plugin;
    private FileConfiguration messages;

    public MessageUtil(ReputationPlugin plugin) {
        this.plugin = plugin;
        reload();
    }

    public void reload() {
        messages = YamlConfiguration.loadConfiguration(new File(plugin.getDataFolder(), "messages.yml"));
    }

    public String raw(String key, Map<String, String> placeholders) {
        return format(messages.getString(key, key), placeholders);
    }

    public String get(String key, Map<String, String> placeholders) {
        // The prefix is formatted with no placeholders, so only its colour codes are translated. A
        // missing prefix adds nothing.
        return format(messages.getString("prefix", ""), Map.of()) + raw(key, placeholders);
    }

    public List<String> getList(String key, Map<String, String> placeholders) {
        return messages.getStringList(key).stream().map(line -> format(line, placeholders)).toList();
    }

    public void send(CommandSender sender, String key) {
        send(sender, key, Map.of());
    }

    public void send(CommandSender sender, String key, Map<String, String> placeholders) {
        sender.sendMessage(get(key, placeholders));
    }

    private String format(String text, Map<String, String> placeholders) {
        for (Map.Entry<String, String> placeholder : placeholders.entrySet()) {
            text = text.replace("{" + placeholder.getKey() + "}", placeholder.getValue());
        }
        // Colours are translated after substitution, so an & inside a placeholder value also
        // becomes a colour code.
        return ChatColor.translateAlternateColorCodes('&', text);
    }
}

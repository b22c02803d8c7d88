// Stand-in of the Bukkit API, since none is served here.
package org.bukkit.configuration;

import java.util.List;
import java.util.Set;

/**
 * Values addressed by dotted paths, e.g. "reputation.max_score".
 */
public interface ConfigurationSection {
    Set<String> getKeys(boolean deep);
    ConfigurationSection getConfigurationSection(String path);
    String getString(String path);
    String getString(String path, String def);
    int getInt(String path);
    int getInt(String path, int def);
    long getLong(String path, long def);
    double getDouble(String path, double def);
    boolean getBoolean(String path, boolean def);
    List<String> getStringList(String path);
    void set(String path, Object value);
}

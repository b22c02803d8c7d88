// Stand-in for a plug-in that Reputation integrates with (Witness, ReanimateMC, Tribunal): a plug-in of that name, enabled.
package stubserver;

import org.bukkit.plugin.Plugin;

public class StandInPlugin implements Plugin {
    private final String name;

    public StandInPlugin(String name) {
        this.name = name;
    }

    @Override public String getName() { return name; }
    @Override public boolean isEnabled() { return true; }
}

// Stand-in for the Minecraft server, since none can be had here.
package stubserver;

import org.bukkit.block.Sign;
import org.bukkit.persistence.PersistentDataContainer;

/**
 * A sign's four lines and persistent data; its text is printed when it is updated.
 */
public class StubSign implements Sign {
    private final StubServer server;
    private final String position;
    private final String[] lines = {"", "", "", ""};
    private final StubDataContainer data = new StubDataContainer();

    StubSign(StubServer server, String position) {
        this.server = server;
        this.position = position;
    }

    @Override public void setLine(int index, String line) { lines[index] = line; }
    @Override public PersistentDataContainer getPersistentDataContainer() { return data; }

    @Override
    public boolean update(boolean force, boolean applyPhysics) {
        server.print("Sign at " + position + ": " + String.join(" | ", lines));
        return true;
    }
}

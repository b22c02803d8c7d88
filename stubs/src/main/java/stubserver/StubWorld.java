// Stand-in for the Minecraft server, since none can be had here.
package stubserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.block.TileState;
import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;

/**
 * Blocks set by players; the chunks that hold them are loaded. A sign is the only tile state.
 */
public class StubWorld implements World {
    private final StubServer server;
    private final String name;
    private final Map<List<Integer>, Block> blocks = new HashMap<>();

    StubWorld(StubServer server, String name) {
        this.server = server;
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public Chunk[] getLoadedChunks() {
        // Only chunks holding a set block count as loaded, and each lists only its sign states.
        Map<List<Integer>, List<BlockState>> chunks = new LinkedHashMap<>();
        blocks.forEach((position, block) -> {
            List<BlockState> states = chunks.computeIfAbsent(List.of(position.get(0) >> 4, position.get(2) >> 4), key -> new ArrayList<>());
            if (block.getState() instanceof TileState) states.add(block.getState());
        });
        return chunks.values().stream().map(states -> (Chunk) () -> states.toArray(new BlockState[0])).toArray(Chunk[]::new);
    }

    @Override
    public void spawnParticle(Particle particle, Location location, int count, double offsetX, double offsetY, double offsetZ, double extra) {
        server.print("Particles " + particle + " x" + count + " at " + StubServer.describe(location));
    }

    @Override
    public Item dropItemNaturally(Location location, ItemStack item) {
        server.print("Dropped " + StubServer.describe(item) + " at " + StubServer.describe(location));
        // Only prints; no item entity enters the world.
        return new Item() { };
    }

    /**
     * Air where no block was set.
     */
    Block getBlockAt(Location location) {
        Block block = blocks.get(position(location));
        return block != null ? block : plain();
    }

    Block setBlock(Location location, Material type) {
        // Only OAK_SIGN gets a sign state; every other material, even other signs, gets a plain
        // state.
        BlockState state = type == Material.OAK_SIGN ? new StubSign(server, StubServer.describe(location)) : plain().getState();
        Block block = () -> state;
        blocks.put(position(location), block);
        return block;
    }

    private static List<Integer> position(Location location) {
        return List.of(location.getBlockX(), location.getBlockY(), location.getBlockZ());
    }

    private static Block plain() {
        BlockState state = (force, applyPhysics) -> true;
        return () -> state;
    }
}

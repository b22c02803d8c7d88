// Stand-in for the BountyBoard plug-in, written from Reputation's calls alone: it keeps the bounties placed through its API and prints them.
package stubserver;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.inventory.ItemStack;

public class BountyBoardStandIn extends StandInPlugin {
    private final Api api;

    BountyBoardStandIn(StubServer server) {
        super("BountyBoard");
        this.api = new Api(server);
    }

    public Api getApi() {
        return api;
    }

    public static class Api {
        private final StubServer server;
        private final Map<UUID, List<ItemStack>> bounties = new LinkedHashMap<>();

        Api(StubServer server) {
            this.server = server;
        }

        public void placeBounty(UUID issuer, UUID target, List<ItemStack> rewards) {
            bounties.put(target, rewards);
            server.print("[BountyBoard] Bounty on " + server.getOfflinePlayer(target).getName() + ": "
                    + String.join(", ", rewards.stream().map(StubServer::describe).toList()));
        }
    }
}

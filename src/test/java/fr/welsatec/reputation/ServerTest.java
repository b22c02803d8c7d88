package fr.welsatec.reputation;

import java.io.File;
import java.nio.file.Path;
import java.util.List;

import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

import stubserver.StubServer;

/**
 * Starts the plug-in in the stand-in server, as the server loads it, in a fresh folder per test.
 */
abstract class ServerTest {
    @TempDir
    Path folder;
    StubServer server;

    @BeforeEach
    void startServer() throws Exception {
        server = new StubServer(folder.toFile());
        server.start(null);
    }

    @AfterEach
    void stopServer() {
        server.stop();
    }

    /**
     * Runs console lines and gives back what they printed.
     */
    List<String> run(String... lines) {
        int from = server.output().size();
        for (String line : lines) server.console(line);
        return List.copyOf(server.output().subList(from, server.output().size()));
    }

    void restart() throws Exception {
        server.stop();
        startServer();
    }

    int score(String name) {
        return ReputationPlugin.getInstance().getApi().getScore(StubServer.uuidOf(name));
    }

    YamlConfiguration stored() {
        return YamlConfiguration.loadConfiguration(new File(folder.toFile(), "plugins/Reputation/reputation.yml"));
    }
}

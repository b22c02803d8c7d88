package fr.welsatec.reputation;

import java.io.File;
import java.nio.file.Path;
import java.util.UUID;
import java.util.function.Consumer;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.event.Event;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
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
     * Runs console lines and gives back what they printed, one line each, without the messages'
     * prefix and without "[Console]" before the console's own messages.
     */
    String run(String... lines) {
        int from = server.output().size();
        for (String line : lines) server.console(line);
        return String.join("\n", server.output().subList(from, server.output().size()))
                .replace("[Console] [Reputation] ", "").replace("] [Reputation] ", "] ");
    }

    static ReputationPlugin plugin() {
        return ReputationPlugin.getInstance();
    }

    static UUID id(String name) {
        return StubServer.uuidOf(name);
    }

    static int score(String name) {
        return plugin().getApi().getScore(id(name));
    }

    <E extends Event> void listen(Class<E> type, Consumer<E> handler) {
        server.getPluginManager().registerEvent(type, new Listener() { }, EventPriority.NORMAL,
                (listener, event) -> handler.accept(type.cast(event)), plugin(), false);
    }

    File dataFile(String name) {
        return new File(folder.toFile(), "plugins/Reputation/" + name);
    }

    YamlConfiguration stored() {
        return YamlConfiguration.loadConfiguration(dataFile("reputation.yml"));
    }
}

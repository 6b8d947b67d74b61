// Stand-in for Fabric Loader's launcher (not the real one).
package net.fabricmc.loader.impl.launch;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.server.Bootstrap;
import net.minecraft.server.MinecraftServer;

public final class Knot {
    private Knot() {}

    /**
     * Starts a single-player game: the built-in registries, the mods' main and client
     * entrypoints, then a server with a flat stone overworld.
     */
    public static MinecraftServer launch() {
        Bootstrap.bootStrap();
        FabricLoader loader = FabricLoader.getInstance();
        loader.getEntrypoints("main", ModInitializer.class).forEach(ModInitializer::onInitialize);
        loader.getEntrypoints("client", ClientModInitializer.class).forEach(ClientModInitializer::onInitializeClient);
        return new MinecraftServer();
    }

    /** Runs each line of standard input as a console command, ticking the server after each, until the input ends. */
    public static void main(String[] args) throws IOException {
        MinecraftServer server = launch();
        server.console = System.out::println;
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            if (line.isBlank()) continue;
            server.getCommands().performPrefixedCommand(server.createCommandSourceStack(), line.trim());
            server.tick();
        }
    }
}

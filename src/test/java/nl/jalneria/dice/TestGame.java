package nl.jalneria.dice;

import com.mojang.authlib.GameProfile;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.fabricmc.loader.impl.launch.Knot;
import net.fabricmc.loader.impl.launch.MixinAgent;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

/** The stand-in game, started once for every test as the start command starts it. */
public final class TestGame {
    public static final MinecraftServer SERVER = Knot.launch();
    /** What the server printed to its console. */
    public static final List<String> CONSOLE = new ArrayList<>();

    static {
        SERVER.console = CONSOLE::add;
        if (!MixinAgent.FAILURES.isEmpty()) throw new IllegalStateException("Mixin failed", MixinAgent.FAILURES.get(0));
    }

    private TestGame() {
    }

    public static ServerLevel level() {
        return SERVER.overworld();
    }

    /** A survival player who joins standing on the floor at x, z. */
    public static ServerPlayer join(String name, double x, double z) {
        ServerPlayer player = new ServerPlayer(SERVER, level(), new GameProfile(UUID.randomUUID(), name));
        player.setPos(x, 64.0, z);
        SERVER.getPlayerList().placeNewPlayer(player);
        return player;
    }

    public static void tick(int ticks) {
        for (int i = 0; i < ticks; i++) SERVER.tick();
    }

    /** Removes every entity and player, so a test starts from an empty floor. */
    public static void clear() {
        level().getAllEntities().forEach(e -> e.discard());
        SERVER.getPlayerList().getPlayers().clear();
        tick(1);
        level().sounds.clear();
        level().particles.clear();
        CONSOLE.clear();
    }
}

// Stand-in for Minecraft's PlayerList (not the real game).
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;

public class PlayerList {
    private final List<ServerPlayer> players = new ArrayList<>();
    private final Set<UUID> ops = new HashSet<>();

    /** A player joins: it enters its level. */
    public void placeNewPlayer(ServerPlayer player) {
        // Only lists the player and enters its level; the game also sends join packets.
        players.add(player);
        player.level().addFreshEntity(player);
    }

    public void op(ServerPlayer player) { ops.add(player.getUUID()); }

    public boolean isOp(ServerPlayer player) { return ops.contains(player.getUUID()); }

    public List<ServerPlayer> getPlayers() { return players; }

    public ServerPlayer getPlayer(UUID id) {
        for (ServerPlayer player : players) {
            if (player.getUUID().equals(id)) return player;
        }
        return null;
    }
}

// Stand-in for Minecraft's ServerPlayer (not the real game).
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.PlayerAdvancements;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.stats.ServerStatsCounter;
import net.minecraft.stats.Stat;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    public final ServerGamePacketListenerImpl connection = new ServerGamePacketListenerImpl();
    /** Chat lines this player was sent. */
    public final List<Component> chat = new ArrayList<>();
    /** Action-bar lines this player was sent. */
    public final List<Component> actionBar = new ArrayList<>();
    private final MinecraftServer server;
    private final ServerStatsCounter stats = new ServerStatsCounter();
    private final PlayerAdvancements advancements = new PlayerAdvancements();

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile) {
        super(level, profile);
        this.server = server;
    }

    @Override
    public ServerLevel level() { return (ServerLevel) super.level(); }

    /** A command typed by this player runs with operator rights only when the player is an operator. */
    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(server, this, getGameProfile().name(), server.getPlayerList().isOp(this) ? 4 : 0);
    }

    public ServerStatsCounter getStats() { return stats; }

    public PlayerAdvancements getAdvancements() { return advancements; }

    @Override
    public void awardStat(Stat<?> stat, int amount) { stats.increment(this, stat, amount); }

    public void sendSystemMessage(Component message) { sendSystemMessage(message, false); }

    /** A chat line, or with overlay an action-bar line. The console shows chat lines. */
    public void sendSystemMessage(Component message, boolean overlay) {
        (overlay ? actionBar : chat).add(message);
        if (!overlay) server.console.accept("[" + getGameProfile().name() + "] " + message.getString());
    }
}

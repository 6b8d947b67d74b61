// Stand-in for Minecraft's CommandSourceStack (not the real game).
package net.minecraft.commands;

import java.util.function.Supplier;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public class CommandSourceStack {
    private final MinecraftServer server;
    private final ServerPlayer player;
    private final String name;
    private final int permissionLevel;

    public CommandSourceStack(MinecraftServer server, ServerPlayer player, String name, int permissionLevel) {
        this.server = server;
        this.player = player;
        this.name = name;
        this.permissionLevel = permissionLevel;
    }

    public boolean hasPermission(int level) { return permissionLevel >= level; }

    private void tell(Component message) {
        if (player != null) player.sendSystemMessage(message);
        else server.console.accept(message.getString());
    }

    /** Feedback to the source; with broadcastToAdmins also, in grey, to the other operators. */
    public void sendSuccess(Supplier<Component> message, boolean broadcastToAdmins) {
        Component text = message.get();
        tell(text);
        if (!broadcastToAdmins) return;
        // No game rule is checked here: the game broadcasts only while sendCommandFeedback is on
        // and also logs to the console under logAdminCommands.
        Component broadcast = Component.literal("[" + name + ": " + text.getString() + "]").withStyle(ChatFormatting.GRAY, ChatFormatting.ITALIC);
        for (ServerPlayer other : server.getPlayerList().getPlayers()) {
            if (other != player && server.getPlayerList().isOp(other)) other.sendSystemMessage(broadcast);
        }
    }

    public void sendFailure(Component message) { tell(message); }
}

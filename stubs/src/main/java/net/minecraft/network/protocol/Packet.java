// Stand-in for Minecraft's Packet (not the real game): something the server sends a player.
package net.minecraft.network.protocol;

public interface Packet<T> {
}

// Stand-in for Minecraft's Packet (not the real game).
package net.minecraft.network.protocol;

/** Something the server sends a player. */
public interface Packet {
}

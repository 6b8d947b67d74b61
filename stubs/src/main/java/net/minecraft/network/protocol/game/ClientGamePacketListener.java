// Stand-in for Minecraft's ClientGamePacketListener (not the real game): the client side that packets are for.
package net.minecraft.network.protocol.game;

public interface ClientGamePacketListener {
}

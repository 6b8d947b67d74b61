// Stand-in for Minecraft's Packet (not the real game).
package net.minecraft.network.protocol;

public interface Packet<T> {
}

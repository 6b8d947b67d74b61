// Stand-in for Minecraft's RegistryFriendlyByteBuf (not the real game): a network buffer that may name registry entries.
package net.minecraft.network;

public class RegistryFriendlyByteBuf extends FriendlyByteBuf {
}

// Stand-in for Minecraft's RegistryFriendlyByteBuf (not the real game).
package net.minecraft.network;

import java.util.ArrayDeque;
import java.util.Deque;

/** A network buffer; the values written are read back in the same order. */
public class RegistryFriendlyByteBuf {
    private final Deque<Integer> values = new ArrayDeque<>();

    public void writeVarInt(int value) { values.add(value); }

    public int readVarInt() { return values.remove(); }
}

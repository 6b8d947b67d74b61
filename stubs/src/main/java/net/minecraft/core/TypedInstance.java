// Stand-in for Minecraft's TypedInstance (not the real game).
package net.minecraft.core;

public interface TypedInstance<T> {
    T typeValue();

    default boolean is(T type) {
        return typeValue() == type;
    }
}

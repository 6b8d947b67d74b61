// Stand-in for Minecraft's TypedInstance (not the real game): something of a registered type, e.g. a stack of an item.
package net.minecraft.core;

public interface TypedInstance<T> {
    T typeValue();

    default boolean is(T type) {
        return typeValue() == type;
    }
}

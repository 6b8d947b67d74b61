// Stand-in for Minecraft's Registry (not the real game).
package net.minecraft.core;

import java.util.Set;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;

public interface Registry<T> extends HolderLookup.RegistryLookup<T> {
    ResourceKey<? extends Registry<T>> key();

    T getValue(Identifier id);

    Holder<T> wrapAsHolder(T value);

    Set<Identifier> keySet();

    boolean isTagged(TagKey<T> tag, T value);

    void tag(TagKey<T> tag, T value);

    <V extends T> V registerValue(ResourceKey<T> key, V value);

    static <V, T extends V> T register(Registry<V> registry, ResourceKey<V> key, T value) {
        return registry.registerValue(key, value);
    }

    static <V, T extends V> T register(Registry<V> registry, Identifier id, T value) {
        return registry.registerValue(ResourceKey.create(registry.key(), id), value);
    }
}

// Stand-in for Minecraft's RegistryAccess (not the real game).
package net.minecraft.core;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;

/**
 * A class whose add method makes and keeps empty registries by key; in the game RegistryAccess is
 * an interface.
 */
public class RegistryAccess implements HolderLookup.Provider {
    private final Map<ResourceKey<?>, Registry<?>> registries = new HashMap<>();

    public <T> MappedRegistry<T> add(ResourceKey<? extends Registry<T>> key) {
        MappedRegistry<T> registry = new MappedRegistry<>(key);
        registries.put(key, registry);
        return registry;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <E> Registry<E> lookupOrThrow(ResourceKey<? extends Registry<? extends E>> key) {
        Registry<?> registry = registries.get(key);
        if (registry == null) {
            registry = BuiltInRegistries.REGISTRY.getValue(key.location());
        }
        if (registry == null) throw new IllegalStateException("Missing registry " + key);
        return (Registry<E>) registry;
    }
}

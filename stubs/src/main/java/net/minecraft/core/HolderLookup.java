// Stand-in for Minecraft's HolderLookup (not the real game).
package net.minecraft.core;

import java.util.Optional;

import net.minecraft.resources.ResourceKey;

public interface HolderLookup {
    interface Provider {
        <T> RegistryLookup<T> lookupOrThrow(ResourceKey<? extends Registry<? extends T>> key);
    }

    interface RegistryLookup<T> {
        Optional<Holder.Reference<T>> get(ResourceKey<T> key);

        default Holder.Reference<T> getOrThrow(ResourceKey<T> key) {
            return get(key).orElseThrow(() -> new IllegalStateException("Missing element " + key));
        }
    }
}

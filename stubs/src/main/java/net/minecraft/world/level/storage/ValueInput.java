// Stand-in for Minecraft's ValueInput (not the real game).
package net.minecraft.world.level.storage;

import com.mojang.serialization.Codec;

import java.util.Optional;

public interface ValueInput {
    int getIntOr(String key, int fallback);

    boolean getBooleanOr(String key, boolean fallback);

    float getFloatOr(String key, float fallback);

    double getDoubleOr(String key, double fallback);

    Optional<String> getString(String key);

    <T> Optional<T> read(String key, Codec<T> codec);
}

// Stand-in for Minecraft's TagValueInput (not the real game).
package net.minecraft.world.level.storage;

import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;

import java.util.Optional;

public class TagValueInput implements ValueInput {
    private final JsonObject json;

    private TagValueInput(JsonObject json) {
        this.json = json;
    }

    public static ValueInput create(JsonObject json) { return new TagValueInput(json); }

    /**
     * A stored value of the wrong type throws here, where the game's NBT-backed reader returns the
     * fallback.
     */
    public int getIntOr(String key, int fallback) { return json.has(key) ? json.get(key).getAsInt() : fallback; }

    public boolean getBooleanOr(String key, boolean fallback) { return json.has(key) ? json.get(key).getAsBoolean() : fallback; }

    public float getFloatOr(String key, float fallback) { return json.has(key) ? json.get(key).getAsFloat() : fallback; }

    public double getDoubleOr(String key, double fallback) { return json.has(key) ? json.get(key).getAsDouble() : fallback; }

    public Optional<String> getString(String key) { return json.has(key) ? Optional.of(json.get(key).getAsString()) : Optional.empty(); }

    public <T> Optional<T> read(String key, Codec<T> codec) { return json.has(key) ? Optional.of(codec.decode(json.get(key))) : Optional.empty(); }
}

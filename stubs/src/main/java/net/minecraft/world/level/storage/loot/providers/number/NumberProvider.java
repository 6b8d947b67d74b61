// Stand-in for Minecraft's NumberProvider (not the real game).
package net.minecraft.world.level.storage.loot.providers.number;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import net.minecraft.util.RandomSource;

public interface NumberProvider {
    float getFloat(RandomSource random);

    default int getInt(RandomSource random) { return Math.round(getFloat(random)); }

    /** A plain number, or a uniform {min, max} object. */
    static NumberProvider fromJson(JsonElement json) {
        if (json.isJsonPrimitive()) return ConstantValue.exactly(json.getAsFloat());
        JsonObject range = json.getAsJsonObject();
        return UniformGenerator.between(range.get("min").getAsFloat(), range.get("max").getAsFloat());
    }
}

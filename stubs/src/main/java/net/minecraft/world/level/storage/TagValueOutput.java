// Stand-in for Minecraft's TagValueOutput (not the real game).
package net.minecraft.world.level.storage;

import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;

public class TagValueOutput implements ValueOutput {
    private final JsonObject json = new JsonObject();

    public static TagValueOutput createWithoutContext() { return new TagValueOutput(); }

    /**
     * Gives a Gson JSON object, where the game's version builds an NBT compound tag.
     */
    public JsonObject buildResult() { return json.deepCopy(); }

    public void putInt(String key, int value) { json.addProperty(key, value); }

    public void putBoolean(String key, boolean value) { json.addProperty(key, value); }

    public void putFloat(String key, float value) { json.addProperty(key, value); }

    public void putDouble(String key, double value) { json.addProperty(key, value); }

    public void putString(String key, String value) { json.addProperty(key, value); }

    public <T> void store(String key, Codec<T> codec, T value) { json.add(key, codec.encode(value)); }
}

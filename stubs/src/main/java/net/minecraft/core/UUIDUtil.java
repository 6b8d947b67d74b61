// Stand-in for Minecraft's UUIDUtil (not the real game).
package net.minecraft.core;

import com.google.gson.JsonPrimitive;
import com.mojang.serialization.Codec;

import java.util.UUID;

public final class UUIDUtil {
    public static final Codec<UUID> CODEC = Codec.of(json -> UUID.fromString(json.getAsString()), uuid -> new JsonPrimitive(uuid.toString()));

    private UUIDUtil() {}
}

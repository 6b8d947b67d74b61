// Stand-in for Minecraft's CraftingBookCategory (not the real game).
package net.minecraft.world.item.crafting;

import com.google.gson.JsonPrimitive;
import com.mojang.serialization.Codec;

import java.util.Locale;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;

public enum CraftingBookCategory {
    BUILDING, REDSTONE, EQUIPMENT, MISC;

    public static final Codec<CraftingBookCategory> CODEC = Codec.of(
            json -> valueOf(json.getAsString().toUpperCase(Locale.ROOT)), category -> new JsonPrimitive(category.name().toLowerCase(Locale.ROOT)));
    /**
     * An unknown id throws here, unlike the game's id map, which falls back to BUILDING.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, CraftingBookCategory> STREAM_CODEC = StreamCodec.of(
            (buf, category) -> buf.writeVarInt(category.ordinal()), buf -> values()[buf.readVarInt()]);
}

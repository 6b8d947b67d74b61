// Stand-in for Minecraft's RangeSelectItemModelProperties (not the real game).
package net.minecraft.client.renderer.item.properties.numeric;

import com.google.gson.JsonObject;
import com.mojang.serialization.MapCodec;

import net.minecraft.resources.Identifier;
import net.minecraft.util.ExtraCodecs;

public final class RangeSelectItemModelProperties {
    public static final ExtraCodecs.LateBoundIdMapper<Identifier, MapCodec<? extends RangeSelectItemModelProperty>> ID_MAPPER =
            new ExtraCodecs.LateBoundIdMapper<>();
    /** Reads a range dispatch model's property: its "property" id names the codec registered for it. */
    public static final MapCodec<RangeSelectItemModelProperty> MAP_CODEC = new MapCodec<>() {
        @Override
        public RangeSelectItemModelProperty decode(JsonObject json) {
            return ID_MAPPER.getValue(Identifier.parse(json.get("property").getAsString())).decode(json);
        }
    };

    private RangeSelectItemModelProperties() {}
}

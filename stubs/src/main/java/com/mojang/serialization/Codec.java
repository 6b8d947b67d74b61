// Stand-in for DataFixerUpper's Codec (not the real library).
package com.mojang.serialization;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.function.Function;

public interface Codec<A> {
    A decode(JsonElement json);

    JsonElement encode(A value);

    static <A> Codec<A> of(Function<JsonElement, A> decoder, Function<A, JsonElement> encoder) {
        return new Codec<>() {
            public A decode(JsonElement json) { return decoder.apply(json); }

            public JsonElement encode(A value) { return encoder.apply(value); }
        };
    }

    /** A field of a JSON object that falls back to {@code fallback} when it is absent. */
    default MapCodec<A> optionalFieldOf(String name, A fallback) {
        Codec<A> codec = this;
        return new MapCodec<>() {
            @Override
            public A decode(JsonObject json) {
                return json.has(name) ? codec.decode(json.get(name)) : fallback;
            }
        };
    }
}

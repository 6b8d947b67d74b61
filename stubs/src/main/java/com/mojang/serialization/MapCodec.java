// Stand-in for DataFixerUpper's MapCodec (not the real library).
package com.mojang.serialization;

import com.google.gson.JsonObject;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.function.Function;

public abstract class MapCodec<A> {
    public abstract A decode(JsonObject json);

    /**
     * Ignores the getter, which DataFixerUpper uses for encoding.
     */
    public <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) {
        return new RecordCodecBuilder<>(this::decode);
    }

    public static <A> MapCodec<A> unit(A value) {
        return new MapCodec<>() {
            @Override
            public A decode(JsonObject json) { return value; }
        };
    }
}

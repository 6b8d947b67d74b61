// Stand-in for DataFixerUpper's RecordCodecBuilder (not the real library).
package com.mojang.serialization.codecs;

import com.google.gson.JsonObject;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.Products;
import com.mojang.serialization.kinds.App;
import com.mojang.serialization.kinds.Applicative;
import com.mojang.serialization.kinds.K1;

import java.util.function.Function;

public final class RecordCodecBuilder<O, F> implements App<RecordCodecBuilder.Mu<O>, F> {
    private final Function<JsonObject, F> decoder;

    public RecordCodecBuilder(Function<JsonObject, F> decoder) {
        this.decoder = decoder;
    }

    /**
     * The result can only decode; DataFixerUpper's record codecs also encode through the getters.
     */
    public static <O> MapCodec<O> mapCodec(Function<Instance<O>, ? extends App<Mu<O>, O>> builder) {
        RecordCodecBuilder<O, O> built = (RecordCodecBuilder<O, O>) builder.apply(new Instance<>());
        return new MapCodec<>() {
            @Override
            public O decode(JsonObject json) { return built.decoder.apply(json); }
        };
    }

    public static final class Mu<O> implements K1 {
    }

    public static final class Instance<O> implements Applicative<Mu<O>, Instance<O>> {
        public <T1> Products.P1<Mu<O>, T1> group(App<Mu<O>, T1> t1) {
            return new Products.P1<>(t1);
        }

        @Override
        public <A, R> App<Mu<O>, R> map(Function<? super A, ? extends R> function, App<Mu<O>, A> value) {
            RecordCodecBuilder<O, A> field = (RecordCodecBuilder<O, A>) value;
            return new RecordCodecBuilder<>(json -> function.apply(field.decoder.apply(json)));
        }
    }
}

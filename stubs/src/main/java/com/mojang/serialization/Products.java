// Stand-in for DataFixerUpper's Products (not the real library).
package com.mojang.serialization;

import com.mojang.serialization.kinds.App;
import com.mojang.serialization.kinds.Applicative;
import com.mojang.serialization.kinds.K1;

import java.util.function.Function;

public interface Products {
    record P1<F extends K1, T1>(App<F, T1> t1) {
        public <R> App<F, R> apply(Applicative<F, ?> instance, Function<T1, R> function) {
            return instance.map(function, t1);
        }
    }
}

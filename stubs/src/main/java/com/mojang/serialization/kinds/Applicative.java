// Stand-in for DataFixerUpper's Applicative (not the real library).
package com.mojang.serialization.kinds;

import java.util.function.Function;

public interface Applicative<F extends K1, Mu> {
    <A, R> App<F, R> map(Function<? super A, ? extends R> function, App<F, A> value);
}

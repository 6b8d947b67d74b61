// Stand-in for DataFixerUpper's App (not the real library): a value of type A inside the type constructor F.
package com.mojang.serialization.kinds;

public interface App<F extends K1, A> {
}

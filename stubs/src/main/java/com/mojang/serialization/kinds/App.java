// Stand-in for DataFixerUpper's App (not the real library).
package com.mojang.serialization.kinds;

public interface App<F extends K1, A> {
}

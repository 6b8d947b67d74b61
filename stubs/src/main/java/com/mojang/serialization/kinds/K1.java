// Stand-in for DataFixerUpper's K1 (not the real library): a type-constructor marker.
package com.mojang.serialization.kinds;

public interface K1 {
}

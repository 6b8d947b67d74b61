// Stand-in for DataFixerUpper's K1 (not the real library).
package com.mojang.serialization.kinds;

public interface K1 {
}

// Stand-in for DataFixerUpper's K1: marks a builder kind.
package com.mojang.datafixers.kinds;

public interface K1 {
}

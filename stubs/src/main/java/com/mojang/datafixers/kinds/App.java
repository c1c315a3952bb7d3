// Stand-in for DataFixerUpper's App: a value of type A inside a builder kind F.
package com.mojang.datafixers.kinds;

public interface App<F extends K1, A> {
}

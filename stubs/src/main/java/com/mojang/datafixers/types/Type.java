// Stand-in for DataFixerUpper's Type: the data-fixer schema of a type (never used by the stand-in).
package com.mojang.datafixers.types;

public abstract class Type<A> {
}

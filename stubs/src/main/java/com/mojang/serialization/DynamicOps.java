// Stand-in for Mojang DataFixerUpper: the format a codec reads (JsonOps: JsonElement).
package com.mojang.serialization;

public interface DynamicOps<T> {
    T empty();

    /** The ops whose format this one reads (itself, or the one a wrapper delegates to). */
    default DynamicOps<T> delegate() { return this; }
}

// Stand-in for Mojang DataFixerUpper: the format a codec reads (JsonOps: JsonElement).
package com.mojang.serialization;

public interface DynamicOps<T> {
    T empty();
}

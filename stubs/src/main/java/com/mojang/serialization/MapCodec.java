// Stand-in for Mojang DataFixerUpper: a decoder from a map-like form (a JsonObject with JsonOps).
package com.mojang.serialization;

public interface MapCodec<A> {
    <T> DataResult<A> parse(DynamicOps<T> ops, T input);

    default Codec<A> codec() {
        MapCodec<A> self = this;
        return new Codec<>() {
            @Override
            public <T> DataResult<A> parse(DynamicOps<T> ops, T input) {
                return self.parse(ops, input);
            }
        };
    }

    static <A> MapCodec<A> unit(A value) {
        return new MapCodec<>() {
            @Override
            public <T> DataResult<A> parse(DynamicOps<T> ops, T input) {
                return DataResult.success(value);
            }
        };
    }
}

// Stand-in for Mojang DataFixerUpper: a decoder from a serialized form (only parsing is modelled).
package com.mojang.serialization;

import com.google.gson.JsonElement;

/**
 * Unlike the library codecs, which read through the given DynamicOps, the four primitive codecs
 * here ignore ops and cast input to a Gson JsonElement, so any other input type throws
 * ClassCastException.
 */
public interface Codec<A> {
    <T> DataResult<A> parse(DynamicOps<T> ops, T input);

    static <A> Codec<A> unit(A value) {
        return new Codec<>() {
            @Override
            public <T> DataResult<A> parse(DynamicOps<T> ops, T input) {
                return DataResult.success(value);
            }
        };
    }

    Codec<String> STRING = new Codec<>() {
        @Override
        public <T> DataResult<String> parse(DynamicOps<T> ops, T input) {
            JsonElement e = (JsonElement) input;
            return e != null && e.isJsonPrimitive() ? DataResult.success(e.getAsString()) : DataResult.error(() -> "Not a string: " + e);
        }
    };

    Codec<Integer> INT = new Codec<>() {
        @Override
        public <T> DataResult<Integer> parse(DynamicOps<T> ops, T input) {
            JsonElement e = (JsonElement) input;
            return e != null && e.isJsonPrimitive() && e.getAsJsonPrimitive().isNumber()
                    ? DataResult.success(e.getAsInt()) : DataResult.error(() -> "Not a number: " + e);
        }
    };

    Codec<Float> FLOAT = new Codec<>() {
        @Override
        public <T> DataResult<Float> parse(DynamicOps<T> ops, T input) {
            JsonElement e = (JsonElement) input;
            return e != null && e.isJsonPrimitive() && e.getAsJsonPrimitive().isNumber()
                    ? DataResult.success(e.getAsFloat()) : DataResult.error(() -> "Not a number: " + e);
        }
    };

    Codec<Boolean> BOOL = new Codec<>() {
        @Override
        public <T> DataResult<Boolean> parse(DynamicOps<T> ops, T input) {
            JsonElement e = (JsonElement) input;
            return e != null && e.isJsonPrimitive() && e.getAsJsonPrimitive().isBoolean()
                    ? DataResult.success(e.getAsBoolean()) : DataResult.error(() -> "Not a boolean: " + e);
        }
    };
}

// Stand-in for Mojang DataFixerUpper: a result or an error message.
package com.mojang.serialization;

import java.util.Optional;
import java.util.function.Function;
import java.util.function.Supplier;

public final class DataResult<R> {
    private final R value;
    private final Supplier<String> error;

    private DataResult(R value, Supplier<String> error) {
        this.value = value;
        this.error = error;
    }

    public static <R> DataResult<R> success(R value) { return new DataResult<>(value, null); }

    public static <R> DataResult<R> error(Supplier<String> message) { return new DataResult<>(null, message); }

    public Optional<R> result() { return error == null ? Optional.ofNullable(value) : Optional.empty(); }

    /**
     * Gives the message text itself, unlike DataFixerUpper, whose error() gives an Optional of its
     * Error record.
     */
    public Optional<String> error() { return error == null ? Optional.empty() : Optional.of(error.get()); }

    public R getOrThrow() {
        if (error != null) throw new IllegalStateException(error.get());
        return value;
    }

    public <E extends Throwable> R getOrThrow(Function<String, E> exception) throws E {
        if (error != null) throw exception.apply(error.get());
        return value;
    }

    @Override
    public String toString() { return error != null ? "DataResult.Error[" + error.get() + "]" : "DataResult.Success[" + value + "]"; }
}

// Stand-in for Minecraft: a value with a serialized name (block state property values).
package net.minecraft.util;

import com.google.gson.JsonElement;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import java.util.function.Supplier;

public interface StringRepresentable {
    String getSerializedName();

    static <E extends Enum<E> & StringRepresentable> Codec<E> fromEnum(Supplier<E[]> values) {
        return new Codec<>() {
            @Override
            public <T> DataResult<E> parse(DynamicOps<T> ops, T input) {
                // Casts to JsonElement, so only JSON ops work; the game's codec reads any ops.
                String s = ((JsonElement) input).getAsString();
                for (E e : values.get()) {
                    if (e.getSerializedName().equals(s)) return DataResult.success(e);
                }
                return DataResult.error(() -> "Unknown element name: " + s);
            }
        };
    }
}

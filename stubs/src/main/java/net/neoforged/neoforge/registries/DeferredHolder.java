// Stand-in for NeoForge: a holder for a value registered later by a DeferredRegister; resolves through the registry.
package net.neoforged.neoforge.registries;

import java.util.Optional;
import java.util.function.Supplier;
import net.minecraft.core.Holder;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class DeferredHolder<R, T extends R> implements Holder<R>, Supplier<T> {
    protected final ResourceKey<R> key;
    private Holder.Reference<R> holder;

    protected DeferredHolder(ResourceKey<R> key) {
        this.key = key;
    }

    public static <R, T extends R> DeferredHolder<R, T> create(ResourceKey<? extends Registry<R>> registryKey, ResourceLocation id) {
        return new DeferredHolder<>(ResourceKey.create(registryKey, id));
    }

    public static <R, T extends R> DeferredHolder<R, T> create(ResourceKey<R> key) {
        return new DeferredHolder<>(key);
    }

    @SuppressWarnings("unchecked")
    static <R> Registry<R> registryOf(ResourceLocation registryName) {
        NeoForgeRegistries.FLUID_TYPES.key(); // the NeoForge registries join the root registry
        Registry<R> r = (Registry<R>) BuiltInRegistries.REGISTRY.get(registryName);
        if (r == null) throw new IllegalStateException("Unknown registry " + registryName);
        return r;
    }

    private void bind() {
        if (holder == null) {
            Registry<R> r = registryOf(key.registry());
            holder = r instanceof MappedRegistry<R> m ? m.holderFor(key.location()) : r.getHolder(key).orElse(null);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public T get() {
        bind();
        if (holder == null || !holder.isBound()) throw new NullPointerException("Trying to access unbound value: " + key);
        return (T) holder.value();
    }

    @Override
    public R value() { return get(); }

    public ResourceLocation getId() { return key.location(); }

    public ResourceKey<R> getKey() { return key; }

    @Override
    public Optional<ResourceKey<R>> unwrapKey() { return Optional.of(key); }

    @Override
    public boolean equals(Object o) { return o instanceof DeferredHolder<?, ?> h && h.key == key; }

    @Override
    public int hashCode() { return key.hashCode(); }

    @Override
    public String toString() { return "DeferredHolder{" + key + "}"; }
}

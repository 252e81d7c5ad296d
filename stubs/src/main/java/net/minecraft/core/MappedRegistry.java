// Stand-in for Minecraft: the registry implementation (ordered ids, holders, optional default value).
package net.minecraft.core;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import javax.annotation.Nullable;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class MappedRegistry<T> implements Registry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    @Nullable private final ResourceLocation defaultKey;
    private final List<T> byId = new ArrayList<>();
    private final Map<T, Integer> toId = new IdentityHashMap<>();
    private final Map<ResourceLocation, Holder.Reference<T>> byLocation = new LinkedHashMap<>();
    private final Map<T, Holder.Reference<T>> byValue = new IdentityHashMap<>();
    private final Map<ResourceLocation, Holder.Reference<T>> pending = new HashMap<>();

    public MappedRegistry(ResourceKey<? extends Registry<T>> key) {
        this(key, null);
    }

    /** With a default id: get(unknown) and getKey(unknown) answer the default, as the game's defaulted registries do. */
    public MappedRegistry(ResourceKey<? extends Registry<T>> key, @Nullable String defaultKey) {
        this.key = key;
        this.defaultKey = defaultKey == null ? null : ResourceLocation.parse(defaultKey);
    }

    @Override
    public ResourceKey<? extends Registry<T>> key() { return key; }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private ResourceKey<T> elementKey(ResourceLocation id) {
        return ResourceKey.create((ResourceKey) key, id);
    }

    @Override
    public synchronized Holder.Reference<T> registerValue(ResourceLocation id, T value) {
        // The game rejects registration once the registry is frozen and requires a non-null value.
        // This stub has no frozen state and checks neither.
        if (byLocation.containsKey(id)) throw new IllegalStateException("Adding duplicate key '" + id + "' to registry " + key.location());
        if (byValue.containsKey(value)) throw new IllegalStateException("Adding duplicate value '" + value + "' to registry " + key.location());
        Holder.Reference<T> ref = pending.remove(id);
        if (ref == null) ref = new Holder.Reference<>(elementKey(id), null);
        ref.bindValue(value);
        byLocation.put(id, ref);
        byValue.put(value, ref);
        toId.put(value, byId.size());
        byId.add(value);
        return ref;
    }

    @Nullable
    private T defaultValue() {
        if (defaultKey == null) return null;
        Holder.Reference<T> r = byLocation.get(defaultKey);
        return r == null ? null : r.value();
    }

    @Override
    @Nullable
    public T get(@Nullable ResourceLocation id) {
        Holder.Reference<T> r = id == null ? null : byLocation.get(id);
        return r != null ? r.value() : defaultValue();
    }

    @Override
    @Nullable
    public T get(@Nullable ResourceKey<T> k) {
        return k == null ? defaultValue() : get(k.location());
    }

    @Override
    public Optional<T> getOptional(@Nullable ResourceLocation id) {
        Holder.Reference<T> r = id == null ? null : byLocation.get(id);
        return r == null ? Optional.empty() : Optional.of(r.value());
    }

    @Override
    public Optional<T> getOptional(@Nullable ResourceKey<T> k) {
        return k == null ? Optional.empty() : getOptional(k.location());
    }

    @Override
    @Nullable
    public ResourceLocation getKey(T value) {
        Holder.Reference<T> r = byValue.get(value);
        return r != null ? r.key().location() : defaultKey;
    }

    @Override
    public boolean containsKey(ResourceLocation id) { return byLocation.containsKey(id); }

    @Override
    public boolean containsKey(ResourceKey<T> k) { return byLocation.containsKey(k.location()); }

    @Override
    public Set<ResourceLocation> keySet() { return new LinkedHashSet<>(byLocation.keySet()); }

    @Override
    public int size() { return byId.size(); }

    @Override
    public Iterator<T> iterator() { return new ArrayList<>(byId).iterator(); }

    @Override
    public Optional<Holder.Reference<T>> getHolder(ResourceLocation id) {
        return Optional.ofNullable(byLocation.get(id));
    }

    @Override
    public Optional<Holder.Reference<T>> getHolder(ResourceKey<T> k) { return getHolder(k.location()); }

    /** Stand-in: a holder for an id not registered yet, bound when it is (DeferredHolder uses it). */
    public synchronized Holder.Reference<T> holderFor(ResourceLocation id) {
        Holder.Reference<T> r = byLocation.get(id);
        return r != null ? r : pending.computeIfAbsent(id, i -> new Holder.Reference<>(elementKey(i), null));
    }

    @Override
    public String toString() { return "Registry[" + key.location() + " (" + size() + ")]"; }
}

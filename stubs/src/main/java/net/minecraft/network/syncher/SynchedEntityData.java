// Stand-in for Minecraft: an entity's synched values, a plain map; a client copy takes the server's (no network).
package net.minecraft.network.syncher;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class SynchedEntityData {
    private static final Map<Class<?>, Integer> ID_COUNTS = new HashMap<>();

    private final SyncedDataHolder entity;
    private final Map<Integer, Object> values;
    private final Map<Integer, EntityDataAccessor<?>> keys;
    private boolean dirty;

    private SynchedEntityData(SyncedDataHolder entity, Map<Integer, Object> values, Map<Integer, EntityDataAccessor<?>> keys) {
        this.entity = entity;
        this.values = values;
        this.keys = keys;
    }

    /** Ids follow the class hierarchy: each class numbers after its parents' ids. */
    public static <T> EntityDataAccessor<T> defineId(Class<? extends SyncedDataHolder> clazz, EntityDataSerializer<T> serializer) {
        // Ids have no cap here; the game rejects any id above 254.
        synchronized (ID_COUNTS) {
            int id;
            if (ID_COUNTS.containsKey(clazz)) {
                id = ID_COUNTS.get(clazz) + 1;
            } else {
                int parent = 0;
                for (Class<?> c = clazz.getSuperclass(); c != null; c = c.getSuperclass()) {
                    if (ID_COUNTS.containsKey(c)) { parent = ID_COUNTS.get(c) + 1; break; }
                }
                id = parent;
            }
            ID_COUNTS.put(clazz, id);
            return serializer.createAccessor(id);
        }
    }

    @SuppressWarnings("unchecked")
    public <T> T get(EntityDataAccessor<T> key) {
        if (!values.containsKey(key.id())) throw new IllegalArgumentException("Unknown data id " + key.id());
        return (T) values.get(key.id());
    }

    public <T> void set(EntityDataAccessor<T> key, T value) { set(key, value, false); }

    public <T> void set(EntityDataAccessor<T> key, T value, boolean force) {
        if (!values.containsKey(key.id())) throw new IllegalArgumentException("Unknown data id " + key.id());
        if (force || !Objects.equals(values.get(key.id()), value)) {
            values.put(key.id(), value);
            dirty = true;
            entity.onSyncedDataUpdated(key);
        }
    }

    /** Stand-in: takes the values of the same ids from the server's entity, each change reported as a packet's. */
    @SuppressWarnings("unchecked")
    public void assignValues(SynchedEntityData server) {
        server.values.forEach((id, value) -> {
            if (keys.containsKey(id)) set((EntityDataAccessor<Object>) keys.get(id), value);
        });
    }

    public static class Builder {
        private final SyncedDataHolder entity;
        private final Map<Integer, Object> values = new HashMap<>();
        private final Map<Integer, EntityDataAccessor<?>> keys = new HashMap<>();

        public Builder(SyncedDataHolder entity) { this.entity = entity; }

        public <T> Builder define(EntityDataAccessor<T> key, T value) {
            if (values.containsKey(key.id())) throw new IllegalArgumentException("Duplicate id value for " + key.id() + "!");
            values.put(key.id(), value);
            keys.put(key.id(), key);
            return this;
        }

        /**
         * Building does not check that every id up to the class's count was defined, which the
         * game's builder enforces with an IllegalStateException.
         */
        public SynchedEntityData build() { return new SynchedEntityData(entity, values, keys); }
    }
}

// Stand-in for Minecraft: the kind of a synched value (no network here: it only copies).
package net.minecraft.network.syncher;

public interface EntityDataSerializer<T> {

    default EntityDataAccessor<T> createAccessor(int id) { return new EntityDataAccessor<>(id, this); }
}

// Stand-in for Minecraft: an NBT map of named values.
package net.minecraft.nbt;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import javax.annotation.Nullable;

public class CompoundTag implements Tag {
    private final Map<String, Tag> tags;

    public CompoundTag() { this(new HashMap<>()); }

    protected CompoundTag(Map<String, Tag> tags) { this.tags = tags; }

    @Override
    public byte getId() { return TAG_COMPOUND; }

    public int size() { return tags.size(); }

    public boolean isEmpty() { return tags.isEmpty(); }

    @Nullable
    public Tag put(String key, Tag value) {
        if (value == null) throw new IllegalArgumentException("Invalid null NBT value with key " + key);
        return tags.put(key, value);
    }

    public void putByte(String k, byte v) { tags.put(k, ByteTag.valueOf(v)); }

    public void putInt(String k, int v) { tags.put(k, IntTag.valueOf(v)); }

    public void putLong(String k, long v) { tags.put(k, LongTag.valueOf(v)); }

    public void putFloat(String k, float v) { tags.put(k, FloatTag.valueOf(v)); }

    public void putBoolean(String k, boolean v) { tags.put(k, ByteTag.valueOf(v)); }

    public void putString(String k, String v) { tags.put(k, StringTag.valueOf(v)); }

    public void putByteArray(String k, byte[] v) { tags.put(k, new ByteArrayTag(v)); }

    public void putIntArray(String k, int[] v) { tags.put(k, new IntArrayTag(v)); }

    public void putIntArray(String k, java.util.List<Integer> v) { tags.put(k, new IntArrayTag(v)); }

    public void putUUID(String k, UUID v) { tags.put(k, NbtUtils.createUUID(v)); }

    public boolean hasUUID(String k) { return tags.get(k) instanceof IntArrayTag a && a.size() == 4; }

    public UUID getUUID(String k) { return NbtUtils.loadUUID(tags.get(k)); }

    @Nullable
    public Tag get(String k) { return tags.get(k); }

    public byte getTagType(String k) {
        Tag t = tags.get(k);
        return t == null ? TAG_END : t.getId();
    }

    public boolean contains(String k) { return tags.containsKey(k); }

    public boolean contains(String k, int type) {
        int id = getTagType(k);
        if (id == type) return true;
        return type == TAG_ANY_NUMERIC && id >= TAG_BYTE && id <= TAG_DOUBLE;
    }

    private NumericTag number(String k) { return tags.get(k) instanceof NumericTag n ? n : null; }

    public byte getByte(String k) { NumericTag n = number(k); return n == null ? 0 : n.getAsByte(); }

    public int getInt(String k) { NumericTag n = number(k); return n == null ? 0 : n.getAsInt(); }

    public long getLong(String k) { NumericTag n = number(k); return n == null ? 0 : n.getAsLong(); }

    public float getFloat(String k) { NumericTag n = number(k); return n == null ? 0 : n.getAsFloat(); }

    public boolean getBoolean(String k) { return getByte(k) != 0; }

    public String getString(String k) { return tags.get(k) instanceof StringTag s ? s.getAsString() : ""; }

    public byte[] getByteArray(String k) { return tags.get(k) instanceof ByteArrayTag a ? a.getAsByteArray() : new byte[0]; }

    public int[] getIntArray(String k) { return tags.get(k) instanceof IntArrayTag a ? a.getAsIntArray() : new int[0]; }

    public CompoundTag getCompound(String k) { return tags.get(k) instanceof CompoundTag c ? c : new CompoundTag(); }

    public ListTag getList(String k, int type) {
        if (tags.get(k) instanceof ListTag l && (l.isEmpty() || l.getElementType() == type)) return l;
        return new ListTag();
    }

    public void remove(String k) { tags.remove(k); }

    @Override
    public CompoundTag copy() {
        Map<String, Tag> m = new HashMap<>();
        tags.forEach((k, v) -> m.put(k, v.copy()));
        return new CompoundTag(m);
    }

    public CompoundTag merge(CompoundTag other) {
        for (String k : other.tags.keySet()) {
            Tag v = other.tags.get(k);
            if (v instanceof CompoundTag c && tags.get(k) instanceof CompoundTag mine) mine.merge(c);
            else put(k, v.copy());
        }
        return this;
    }

    @Override
    public boolean equals(Object o) { return o instanceof CompoundTag c && c.tags.equals(tags); }

    @Override
    public int hashCode() { return tags.hashCode(); }

    /**
     * Keys are sorted as in the game, but they are never quoted. The game quotes a key that has
     * characters outside letters, digits and ._+-, and its number values carry type suffixes.
     */
    @Override
    public String toString() {
        StringBuilder b = new StringBuilder("{");
        new java.util.TreeMap<>(tags).forEach((k, v) -> {
            if (b.length() > 1) b.append(',');
            b.append(k).append(':').append(v);
        });
        return b.append('}').toString();
    }
}

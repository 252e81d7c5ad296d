// Stand-in for Minecraft: an NBT int array.
package net.minecraft.nbt;

import java.util.Arrays;
import java.util.List;

public final class IntArrayTag implements Tag {
    private int[] data;

    public IntArrayTag(int[] data) { this.data = data; }

    public IntArrayTag(List<Integer> data) { this(data.stream().mapToInt(Integer::intValue).toArray()); }

    public int[] getAsIntArray() { return data; }

    public int size() { return data.length; }

    @Override
    public byte getId() { return TAG_INT_ARRAY; }

    @Override
    public Tag copy() { return new IntArrayTag(data.clone()); }

    @Override
    public boolean equals(Object o) { return o instanceof IntArrayTag t && Arrays.equals(t.data, data); }

    @Override
    public int hashCode() { return Arrays.hashCode(data); }

    /**
     * Gives [I;[1, 2, 3]], not the game's SNBT form [I;1,2,3].
     */
    @Override
    public String toString() { return "[I;" + Arrays.toString(data) + "]"; }
}

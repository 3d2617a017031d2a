// Stand-in for the host's plain NBT values (byte, int, string, int array, long array).
package net.minecraft.nbt;

import java.util.Arrays;

final class ValueTag implements Tag {
    final byte id;
    final Object value;

    ValueTag(byte id, Object value) {
        this.id = id;
        this.value = value;
    }

    @Override
    public byte getId() {
        return id;
    }

    @Override
    public Tag copy() {
        if (value instanceof int[] a) return new ValueTag(id, a.clone());
        if (value instanceof long[] a) return new ValueTag(id, a.clone());
        return this;
    }

    boolean numeric() {
        return value instanceof Number;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ValueTag t && t.id == id && Arrays.deepEquals(new Object[] {value}, new Object[] {t.value});
    }

    @Override
    public int hashCode() {
        return Arrays.deepHashCode(new Object[] {value}) * 31 + id;
    }

    @Override
    public String toString() {
        if (value instanceof int[] a) return "[I;" + Arrays.toString(a).replaceAll("[\\[\\] ]", "") + "]";
        if (value instanceof long[] a) return "[L;" + Arrays.toString(a).replaceAll("[\\[\\] ]", "") + "]";
        if (value instanceof String s) return "\"" + s.replace("\"", "\\\"") + "\"";
        return id == 1 ? value + "b" : String.valueOf(value);
    }
}

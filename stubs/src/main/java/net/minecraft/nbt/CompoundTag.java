// Stand-in for the host's CompoundTag: named NBT values that store and read back.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class CompoundTag implements Tag {
    private final Map<String, Tag> tags = new LinkedHashMap<>();

    public CompoundTag() {}

    public void m_128365_(String key, Tag tag) {
        tags.put(key, tag);
    }

    public void m_128359_(String key, String value) {
        tags.put(key, new ValueTag((byte) 8, value));
    }

    public void m_128379_(String key, boolean value) {
        tags.put(key, new ValueTag((byte) 1, (byte) (value ? 1 : 0)));
    }

    public void m_128405_(String key, int value) {
        tags.put(key, new ValueTag((byte) 3, value));
    }

    public void m_128347_(String key, double value) {
        tags.put(key, new ValueTag((byte) 6, value));
    }

    public void m_128350_(String key, float value) {
        tags.put(key, new ValueTag((byte) 5, value));
    }

    public void m_128388_(String key, long[] value) {
        // The array is copied on store. The host wraps the caller's array as it is, so later
        // changes to that array show in the tag.
        tags.put(key, new ValueTag((byte) 12, value.clone()));
    }

    public void m_128362_(String key, UUID id) {
        tags.put(key, NbtUtils.m_129226_(id));
    }

    /** Whether the key holds a UUID (an int array of 4). */
    public boolean m_128403_(String key) {
        return tags.get(key) instanceof ValueTag t && t.value instanceof int[] a && a.length == 4;
    }

    public UUID m_128342_(String key) {
        return NbtUtils.m_129233_(tags.get(key));
    }

    public boolean m_128441_(String key) {
        return tags.containsKey(key);
    }

    /** Whether the key holds a tag of this type id (99 = any number). */
    public boolean m_128425_(String key, int type) {
        Tag t = tags.get(key);
        if (t == null) return false;
        return t.getId() == type || type == 99 && t instanceof ValueTag v && v.numeric();
    }

    public int m_128451_(String key) {
        return tags.get(key) instanceof ValueTag t && t.value instanceof Number n ? n.intValue() : 0;
    }

    public double m_128459_(String key) {
        return tags.get(key) instanceof ValueTag t && t.value instanceof Number n ? n.doubleValue() : 0.0;
    }

    public float m_128457_(String key) {
        return tags.get(key) instanceof ValueTag t && t.value instanceof Number n ? n.floatValue() : 0.0F;
    }

    public boolean m_128471_(String key) {
        // Any nonzero number reads as true here. The host reads the value as a byte first, so an
        // int such as 256 gives false there.
        return m_128451_(key) != 0;
    }

    public String m_128461_(String key) {
        return tags.get(key) instanceof ValueTag t && t.value instanceof String s ? s : "";
    }

    public long[] m_128467_(String key) {
        return tags.get(key) instanceof ValueTag t && t.value instanceof long[] a ? a : new long[0];
    }

    public CompoundTag m_128469_(String key) {
        return tags.get(key) instanceof CompoundTag c ? c : new CompoundTag();
    }

    /** The list under the key if its elements have this type id, else an empty list. */
    public ListTag m_128437_(String key, int type) {
        if (tags.get(key) instanceof ListTag list && (list.isEmpty() || list.elementType() == type)) return list;
        return new ListTag();
    }

    @Override
    public byte getId() {
        return 10;
    }

    @Override
    public CompoundTag copy() {
        CompoundTag c = new CompoundTag();
        tags.forEach((k, v) -> c.tags.put(k, v.copy()));
        return c;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CompoundTag c && c.tags.equals(tags);
    }

    @Override
    public int hashCode() {
        return tags.hashCode();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("{");
        tags.forEach((k, v) -> sb.append(sb.length() > 1 ? "," : "").append(k).append(':').append(v));
        return sb.append('}').toString();
    }
}

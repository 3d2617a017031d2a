// Stand-in for the host's FriendlyByteBuf: a growable byte buffer that writes then reads back.
package net.minecraft.network;

import java.util.Arrays;

public class FriendlyByteBuf {
    private byte[] data = new byte[64];
    private int writerIndex;
    private int readerIndex;

    public FriendlyByteBuf() {}

    private void put(int b) {
        if (writerIndex == data.length) data = Arrays.copyOf(data, data.length * 2);
        data[writerIndex++] = (byte) b;
    }

    private int get() {
        if (readerIndex >= writerIndex) {
            throw new IndexOutOfBoundsException("readerIndex(" + readerIndex + ") past writerIndex(" + writerIndex + ")");
        }
        return data[readerIndex++] & 0xFF;
    }

    private void putLong(long v, int bytes) {
        for (int i = bytes - 1; i >= 0; i--) put((int) (v >>> (i * 8)));
    }

    private long getLong(int bytes) {
        if (readerIndex + bytes > writerIndex) {
            throw new IndexOutOfBoundsException("need " + bytes + " bytes, " + readableBytes() + " readable");
        }
        long v = 0;
        for (int i = 0; i < bytes; i++) v = v << 8 | get();
        return v;
    }

    /** Host helper: bytes written and not read yet. */
    public int readableBytes() {
        return writerIndex - readerIndex;
    }

    public FriendlyByteBuf writeBoolean(boolean v) {
        put(v ? 1 : 0);
        return this;
    }

    public boolean readBoolean() {
        return get() != 0;
    }

    public FriendlyByteBuf writeFloat(float v) {
        putLong(Float.floatToIntBits(v), 4);
        return this;
    }

    public float readFloat() {
        return Float.intBitsToFloat((int) getLong(4));
    }

    public FriendlyByteBuf writeDouble(double v) {
        putLong(Double.doubleToLongBits(v), 8);
        return this;
    }

    public double readDouble() {
        return Double.longBitsToDouble(getLong(8));
    }

    /** Writes an int in 1 to 5 bytes, 7 bits each. */
    public FriendlyByteBuf m_130130_(int v) {
        while ((v & ~0x7F) != 0) {
            put(v & 0x7F | 0x80);
            v >>>= 7;
        }
        put(v);
        return this;
    }

    public int m_130242_() {
        int v = 0;
        for (int i = 0; i < 5; i++) {
            int b = get();
            v |= (b & 0x7F) << (7 * i);
            if ((b & 0x80) == 0) return v;
        }
        throw new RuntimeException("VarInt too big");
    }

    /** Writes an enum constant as its ordinal. */
    public FriendlyByteBuf m_130068_(Enum<?> value) {
        return m_130130_(value.ordinal());
    }

    public <T extends Enum<T>> T m_130066_(Class<T> type) {
        return type.getEnumConstants()[m_130242_()];
    }
}

// Stand-in for Minecraft's RegistryFriendlyByteBuf: bytes written at one end and read back in order.
package net.minecraft.network;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public class RegistryFriendlyByteBuf {
    private byte[] bytes = new byte[64];
    private int writerIndex;
    private int readerIndex;

    public void writeByte(int value) {
        if (writerIndex == bytes.length) bytes = Arrays.copyOf(bytes, bytes.length * 2);
        bytes[writerIndex++] = (byte) value;
    }

    public int readByte() {
        if (readerIndex >= writerIndex) throw new IndexOutOfBoundsException("Nothing left to read");
        // Gives 0 to 255 here, where the real buffer's readByte gives a signed byte.
        return bytes[readerIndex++] & 0xFF;
    }

    public void writeVarLong(long value) {
        while ((value & ~0x7FL) != 0) {
            writeByte((int) (value & 0x7F) | 0x80);
            value >>>= 7;
        }
        writeByte((int) value);
    }

    /**
     * No length check here; the real reader throws once a VarInt passes 5 bytes or a VarLong 10.
     */
    public long readVarLong() {
        long value = 0;
        int shift = 0;
        int b;
        do {
            b = readByte();
            value |= (long) (b & 0x7F) << shift;
            shift += 7;
        } while ((b & 0x80) != 0);
        return value;
    }

    public void writeVarInt(int value) { writeVarLong(value & 0xFFFFFFFFL); }
    public int readVarInt() { return (int) readVarLong(); }

    public void writeDouble(double value) {
        long bits = Double.doubleToLongBits(value);
        for (int i = 56; i >= 0; i -= 8) writeByte((int) (bits >>> i));
    }

    public double readDouble() {
        long bits = 0;
        for (int i = 0; i < 8; i++) bits = (bits << 8) | readByte();
        return Double.longBitsToDouble(bits);
    }

    public void writeBoolean(boolean value) { writeByte(value ? 1 : 0); }
    public boolean readBoolean() { return readByte() != 0; }

    public void writeUtf(String value) {
        byte[] utf = value.getBytes(StandardCharsets.UTF_8);
        writeVarInt(utf.length);
        for (byte b : utf) writeByte(b);
    }

    public String readUtf() {
        byte[] utf = new byte[readVarInt()];
        for (int i = 0; i < utf.length; i++) utf[i] = (byte) readByte();
        return new String(utf, StandardCharsets.UTF_8);
    }
}

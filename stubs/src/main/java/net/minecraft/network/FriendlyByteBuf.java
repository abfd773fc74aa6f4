// Stand-in for Minecraft's FriendlyByteBuf: a heap buffer with var-ints and UTF-8 strings.
package net.minecraft.network;

import io.netty.buffer.*;
import java.nio.charset.StandardCharsets;
import java.util.*;
import net.minecraft.network.codec.*;

public class FriendlyByteBuf extends UnpooledHeapByteBuf {
    public FriendlyByteBuf() { super(UnpooledByteBufAllocator.DEFAULT, 256, Integer.MAX_VALUE); }

    public FriendlyByteBuf writeVarInt(int value) {
        while ((value & ~0x7F) != 0) { writeByte(value & 0x7F | 0x80); value >>>= 7; }
        writeByte(value);
        return this;
    }

    public int readVarInt() {
        int value = 0;
        // No length limit: vanilla throws once a var-int runs past five bytes.
        for (int shift = 0; ; shift += 7) {
            byte b = readByte();
            value |= (b & 0x7F) << shift;
            if ((b & 0x80) == 0) return value;
        }
    }

    public FriendlyByteBuf writeUtf(String s) {
        byte[] bytes = s.getBytes(StandardCharsets.UTF_8);
        writeVarInt(bytes.length);
        writeBytes(bytes);
        return this;
    }

    /**
     * No length cap, unlike vanilla's 32767-character limit on strings.
     */
    public String readUtf() { return readCharSequence(readVarInt(), StandardCharsets.UTF_8).toString(); }

    public <T> void writeCollection(Collection<T> values, StreamEncoder<? super FriendlyByteBuf, T> writer) {
        writeVarInt(values.size());
        for (T v : values) writer.encode(this, v);
    }

    public <T> List<T> readList(StreamDecoder<? super FriendlyByteBuf, T> reader) {
        int n = readVarInt();
        List<T> out = new ArrayList<>();
        for (int i = 0; i < n; i++) out.add(reader.decode(this));
        return out;
    }
}

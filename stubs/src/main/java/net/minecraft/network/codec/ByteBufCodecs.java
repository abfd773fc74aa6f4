// Stand-in for Minecraft's ByteBufCodecs: the codecs the mod uses.
package net.minecraft.network.codec;

import io.netty.buffer.ByteBuf;
import java.util.*;
import net.minecraft.network.FriendlyByteBuf;

public interface ByteBufCodecs {
    StreamCodec<ByteBuf, Boolean> BOOL = StreamCodec.of(ByteBuf::writeBoolean, ByteBuf::readBoolean);
    /**
     * These cast to FriendlyByteBuf, so any other ByteBuf fails, unlike vanilla's codecs.
     */
    StreamCodec<ByteBuf, Integer> VAR_INT = StreamCodec.of((b, v) -> ((FriendlyByteBuf) b).writeVarInt(v), b -> ((FriendlyByteBuf) b).readVarInt());
    StreamCodec<ByteBuf, String> STRING_UTF8 = StreamCodec.of((b, v) -> ((FriendlyByteBuf) b).writeUtf(v), b -> ((FriendlyByteBuf) b).readUtf());

    static <B extends ByteBuf, V> StreamCodec.CodecOperation<B, V, List<V>> list() {
        return codec -> StreamCodec.of((buf, list) -> {
            VAR_INT.encode(buf, list.size());
            for (V v : list) codec.encode(buf, v);
        }, buf -> {
            int n = VAR_INT.decode(buf);
            List<V> out = new ArrayList<>();
            for (int i = 0; i < n; i++) out.add(codec.decode(buf));
            return out;
        });
    }
}

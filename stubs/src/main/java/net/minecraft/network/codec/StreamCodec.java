// Stand-in for Minecraft's StreamCodec: a value written to a buffer and read back, fields in order.
package net.minecraft.network.codec;

import com.mojang.datafixers.util.Function12;
import com.mojang.datafixers.util.Function8;

import java.util.function.BiConsumer;
import java.util.function.Function;

public interface StreamCodec<B, V> {
    V decode(B buffer);

    void encode(B buffer, V value);

    static <B, V> StreamCodec<B, V> of(BiConsumer<B, V> encoder, Function<B, V> decoder) {
        return new StreamCodec<>() {
            @Override public V decode(B buffer) { return decoder.apply(buffer); }
            @Override public void encode(B buffer, V value) { encoder.accept(buffer, value); }
        };
    }

    @SuppressWarnings("unchecked")
    private static <B, C> void encodeField(B buffer, C value, StreamCodec<? super B, ?> codec, Function<C, ?> getter) {
        ((StreamCodec<? super B, Object>) codec).encode(buffer, getter.apply(value));
    }

    static <B, C, T1, T2, T3, T4, T5, T6, T7, T8> StreamCodec<B, C> composite(
            StreamCodec<? super B, T1> c1, Function<C, T1> g1, StreamCodec<? super B, T2> c2, Function<C, T2> g2,
            StreamCodec<? super B, T3> c3, Function<C, T3> g3, StreamCodec<? super B, T4> c4, Function<C, T4> g4,
            StreamCodec<? super B, T5> c5, Function<C, T5> g5, StreamCodec<? super B, T6> c6, Function<C, T6> g6,
            StreamCodec<? super B, T7> c7, Function<C, T7> g7, StreamCodec<? super B, T8> c8, Function<C, T8> g8,
            Function8<T1, T2, T3, T4, T5, T6, T7, T8, C> factory) {
        return of((buffer, value) -> {
            encodeField(buffer, value, c1, g1); encodeField(buffer, value, c2, g2);
            encodeField(buffer, value, c3, g3); encodeField(buffer, value, c4, g4);
            encodeField(buffer, value, c5, g5); encodeField(buffer, value, c6, g6);
            encodeField(buffer, value, c7, g7); encodeField(buffer, value, c8, g8);
        }, buffer -> factory.apply(c1.decode(buffer), c2.decode(buffer), c3.decode(buffer), c4.decode(buffer),
                c5.decode(buffer), c6.decode(buffer), c7.decode(buffer), c8.decode(buffer)));
    }

    static <B, C, T1, T2, T3, T4, T5, T6, T7, T8, T9, T10, T11, T12> StreamCodec<B, C> composite(
            StreamCodec<? super B, T1> c1, Function<C, T1> g1, StreamCodec<? super B, T2> c2, Function<C, T2> g2,
            StreamCodec<? super B, T3> c3, Function<C, T3> g3, StreamCodec<? super B, T4> c4, Function<C, T4> g4,
            StreamCodec<? super B, T5> c5, Function<C, T5> g5, StreamCodec<? super B, T6> c6, Function<C, T6> g6,
            StreamCodec<? super B, T7> c7, Function<C, T7> g7, StreamCodec<? super B, T8> c8, Function<C, T8> g8,
            StreamCodec<? super B, T9> c9, Function<C, T9> g9, StreamCodec<? super B, T10> c10, Function<C, T10> g10,
            StreamCodec<? super B, T11> c11, Function<C, T11> g11, StreamCodec<? super B, T12> c12, Function<C, T12> g12,
            Function12<T1, T2, T3, T4, T5, T6, T7, T8, T9, T10, T11, T12, C> factory) {
        return of((buffer, value) -> {
            encodeField(buffer, value, c1, g1); encodeField(buffer, value, c2, g2);
            encodeField(buffer, value, c3, g3); encodeField(buffer, value, c4, g4);
            encodeField(buffer, value, c5, g5); encodeField(buffer, value, c6, g6);
            encodeField(buffer, value, c7, g7); encodeField(buffer, value, c8, g8);
            encodeField(buffer, value, c9, g9); encodeField(buffer, value, c10, g10);
            encodeField(buffer, value, c11, g11); encodeField(buffer, value, c12, g12);
        }, buffer -> factory.apply(c1.decode(buffer), c2.decode(buffer), c3.decode(buffer), c4.decode(buffer),
                c5.decode(buffer), c6.decode(buffer), c7.decode(buffer), c8.decode(buffer),
                c9.decode(buffer), c10.decode(buffer), c11.decode(buffer), c12.decode(buffer)));
    }
}

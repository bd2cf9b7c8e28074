// Stand-in for Minecraft's ByteBufCodecs: the stream codecs of plain values.
package net.minecraft.network.codec;

import java.util.Optional;

import net.minecraft.network.RegistryFriendlyByteBuf;

public final class ByteBufCodecs {
    private ByteBufCodecs() {}

    public static final StreamCodec<RegistryFriendlyByteBuf, Double> DOUBLE =
            StreamCodec.of(RegistryFriendlyByteBuf::writeDouble, RegistryFriendlyByteBuf::readDouble);
    public static final StreamCodec<RegistryFriendlyByteBuf, Integer> VAR_INT =
            StreamCodec.of(RegistryFriendlyByteBuf::writeVarInt, RegistryFriendlyByteBuf::readVarInt);
    public static final StreamCodec<RegistryFriendlyByteBuf, Long> VAR_LONG =
            StreamCodec.of(RegistryFriendlyByteBuf::writeVarLong, RegistryFriendlyByteBuf::readVarLong);
    public static final StreamCodec<RegistryFriendlyByteBuf, Boolean> BOOL =
            StreamCodec.of(RegistryFriendlyByteBuf::writeBoolean, RegistryFriendlyByteBuf::readBoolean);
    /**
     * No length limit here; the real STRING_UTF8 refuses strings longer than 32767 characters.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, String> STRING_UTF8 =
            StreamCodec.of(RegistryFriendlyByteBuf::writeUtf, RegistryFriendlyByteBuf::readUtf);

    /** A presence flag, then the value when there is one. */
    public static <B extends RegistryFriendlyByteBuf, V> StreamCodec<B, Optional<V>> optional(StreamCodec<? super B, V> codec) {
        return StreamCodec.of((buffer, value) -> {
            buffer.writeBoolean(value.isPresent());
            value.ifPresent(v -> codec.encode(buffer, v));
        }, buffer -> buffer.readBoolean() ? Optional.of(codec.decode(buffer)) : Optional.empty());
    }
}

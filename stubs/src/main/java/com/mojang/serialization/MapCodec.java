// Stand-in for DataFixerUpper's MapCodec: one named field of a record's map.
package com.mojang.serialization;

import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Map;
import java.util.function.Function;

public abstract class MapCodec<A> {
    public abstract void encode(A value, Map<String, Object> map);

    public abstract A decode(Map<String, Object> map);

    public <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) {
        return new RecordCodecBuilder<>(this, getter);
    }
}

// Stand-in for DataFixerUpper's Codec: a value to a plain Java value (number, boolean, string, or a
// map of named fields for a record) and back.
package com.mojang.serialization;

import java.util.Map;
import java.util.Optional;
import java.util.function.Function;

public interface Codec<A> {
    Object encode(A value);

    A decode(Object encoded);

    Codec<Integer> INT = of(o -> ((Number) o).intValue());
    Codec<Long> LONG = of(o -> ((Number) o).longValue());
    Codec<Double> DOUBLE = of(o -> ((Number) o).doubleValue());
    Codec<Boolean> BOOL = of(Boolean.class::cast);
    Codec<String> STRING = of(String.class::cast);

    private static <A> Codec<A> of(Function<Object, A> decoder) {
        return new Codec<>() {
            @Override public Object encode(A value) { return value; }
            @Override public A decode(Object encoded) { return decoder.apply(encoded); }
        };
    }

    /** A named field that decodes to defaultValue when it is missing. */
    default MapCodec<A> optionalFieldOf(String name, A defaultValue) {
        return new MapCodec<>() {
            // Writes the field even when it equals the default; DataFixerUpper leaves it out.
            @Override public void encode(A value, Map<String, Object> map) { map.put(name, Codec.this.encode(value)); }
            @Override public A decode(Map<String, Object> map) {
                return map.containsKey(name) ? Codec.this.decode(map.get(name)) : defaultValue;
            }
        };
    }

    /** A named field that is left out when empty and decodes to empty when it is missing. */
    default MapCodec<Optional<A>> optionalFieldOf(String name) {
        return new MapCodec<>() {
            @Override public void encode(Optional<A> value, Map<String, Object> map) {
                value.ifPresent(v -> map.put(name, Codec.this.encode(v)));
            }
            @Override public Optional<A> decode(Map<String, Object> map) {
                return map.containsKey(name) ? Optional.of(Codec.this.decode(map.get(name))) : Optional.empty();
            }
        };
    }
}

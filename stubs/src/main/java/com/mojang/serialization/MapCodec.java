// Stand-in for the host's MapCodec: turns a value into the fields of a JSON object and back.
package com.mojang.serialization;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.function.BiConsumer;
import java.util.function.Function;

public abstract class MapCodec<A> {
    /** Host helper: writes the value's fields into the object. */
    public abstract void encode(A value, JsonObject into);

    /** Host helper: reads the value from the object's fields. */
    public abstract A decode(JsonObject from);

    /** Host helper: a map codec from an encoder and a decoder. */
    public static <A> MapCodec<A> of(BiConsumer<A, JsonObject> encoder, Function<JsonObject, A> decoder) {
        return new MapCodec<>() {
            @Override
            public void encode(A value, JsonObject into) {
                encoder.accept(value, into);
            }

            @Override
            public A decode(JsonObject from) {
                return decoder.apply(from);
            }
        };
    }

    /** The same fields for another type, mapped both ways. */
    public <B> MapCodec<B> xmap(Function<? super A, ? extends B> to, Function<? super B, ? extends A> from) {
        MapCodec<A> self = this;
        return of((B b, JsonObject o) -> self.encode(from.apply(b), o), o -> to.apply(self.decode(o)));
    }

    /** A codec whose data is a JSON object holding these fields. */
    public Codec<A> codec() {
        return new MapCodecCodec<>(this);
    }

    public static final class MapCodecCodec<A> implements Codec<A> {
        private final MapCodec<A> codec;

        public MapCodecCodec(MapCodec<A> codec) {
            this.codec = codec;
        }

        public MapCodec<A> codec() {
            return codec;
        }

        @Override
        public JsonElement encode(A value) {
            JsonObject o = new JsonObject();
            codec.encode(value, o);
            return o;
        }

        @Override
        public A decode(JsonElement data) {
            return codec.decode(data.getAsJsonObject());
        }
    }
}

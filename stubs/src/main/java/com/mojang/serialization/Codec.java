// Stand-in for the host's Codec: turns a value into JSON data and back.
package com.mojang.serialization;

import com.google.gson.JsonElement;

public interface Codec<A> {
    /** Host helper: the value as data. */
    JsonElement encode(A value);

    /** Host helper: the value read from data. */
    A decode(JsonElement data);
}

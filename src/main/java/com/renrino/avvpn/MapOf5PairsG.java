/*
 * Wraps each of five pairs in a SimpleEntry, keeping argument order, and returns the map built by
 * MapBuilder.ofEntries from that array.
 */
package com.renrino.avvpn;

import java.util.AbstractMap;
import java.util.Map;

/** Builds a map of 5 entries. */
public final class MapOf5PairsG {
    public static Map of(Object k1, Object v1, Object k2, Object v2, Object k3, Object v3, Object k4, Object v4, Object k5, Object v5) {
        // No key or value is checked before the call.
        return MapBuilder.ofEntries(new Map.Entry[]{
            new AbstractMap.SimpleEntry(k1, v1),
            new AbstractMap.SimpleEntry(k2, v2),
            new AbstractMap.SimpleEntry(k3, v3),
            new AbstractMap.SimpleEntry(k4, v4),
            new AbstractMap.SimpleEntry(k5, v5)
        });
    }
}

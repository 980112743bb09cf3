/*
 * Wraps each of the three pairs in a SimpleEntry, k1 through k3 in order, and returns whatever map
 * MapBuilder.ofEntries produces from the array.
 */
package com.renrino.avvpn;

import java.util.AbstractMap;
import java.util.Map;

/** Builds a map of 3 entries. */
public final class MapOf3PairsB {
    public static Map of(Object k1, Object v1, Object k2, Object v2, Object k3, Object v3) {
        return MapBuilder.ofEntries(new Map.Entry[]{
            new AbstractMap.SimpleEntry(k1, v1),
            new AbstractMap.SimpleEntry(k2, v2),
            new AbstractMap.SimpleEntry(k3, v3)
        });
    }
}

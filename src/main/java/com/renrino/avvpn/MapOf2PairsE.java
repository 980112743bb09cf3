/*
 * Turns two key-value arguments into an ordered SimpleEntry array and returns
 * MapBuilder.ofEntries's result; null keys or values pass straight through.
 */
package com.renrino.avvpn;

import java.util.AbstractMap;
import java.util.Map;

/** Builds a map of 2 entries. */
public final class MapOf2PairsE {
    public static Map of(Object k1, Object v1, Object k2, Object v2) {
        return MapBuilder.ofEntries(new Map.Entry[]{
            new AbstractMap.SimpleEntry(k1, v1),
            new AbstractMap.SimpleEntry(k2, v2)
        });
    }
}

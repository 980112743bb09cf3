/*
 * Puts the single pair into a one-element SimpleEntry array; MapBuilder.ofEntries turns that array
 * into the result.
 */
package com.renrino.avvpn;

import java.util.AbstractMap;
import java.util.Map;

/** Builds a map of 1 entry. */
public final class MapOf1PairB {
    public static Map of(Object k1, Object v1) {
        return MapBuilder.ofEntries(new Map.Entry[]{
            new AbstractMap.SimpleEntry(k1, v1)
        });
    }
}

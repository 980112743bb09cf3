/*
 * Copies an entry array, in order, into a mutable LinkedHashMap; the private constructor leaves
 * the static method as the only entry point.
 */
package com.renrino.avvpn;

import java.util.LinkedHashMap;
import java.util.Map;

/** Builds the maps of the MapOf classes: unlike Map.of, null keys and values are kept. */
public final class MapBuilder {
    private MapBuilder() {
    }

    /** The entries in order; a repeated key keeps its last value. */
    public static Map ofEntries(Map.Entry[] entries) {
        // Entries (a,1),(b,2),(a,3) give {a=3, b=2}, because a repeated key keeps its first
        // position but takes the later value; an empty array gives an empty map.
        Map map = new LinkedHashMap();
        for (Map.Entry entry : entries) {
            map.put(entry.getKey(), entry.getValue());
        }
        return map;
    }
}

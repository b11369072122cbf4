/*
 * Builds a five-entry immutable map from alternating key and value arguments through Map.of, which
 * throws on null keys or values and on duplicate keys.
 */
package com.vivo.mirafen.card.cardimpl.recommandcard.model.model;

import java.util.Map;

public final class MapFactory {
    public static Map create(Object key1, Object value1, Object key2, Object value2, Object key3, Object value3, Object key4, Object value4, Object key5, Object value5) {
        return Map.of(key1, value1, key2, value2, key3, value3, key4, value4, key5, value5);
    }
}

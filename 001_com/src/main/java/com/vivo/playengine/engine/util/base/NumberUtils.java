package com.vivo.playengine.engine.util.base;

/**
 * Number parsing of the play engine: a value that is no number reads as 0.
 */
public class NumberUtils {

    public static long getLong(Object value) {
        if (value == null) {
            return 0L;
        }
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        try {
            return Long.parseLong(value.toString().trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }
}

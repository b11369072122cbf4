package com.vivo.playengine.engine.util.base;

/**
 * String checks of the play engine.
 */
public class StringUtils {

    public static boolean isNullOrEmpty(String s) {
        return s == null || s.isEmpty();
    }
}

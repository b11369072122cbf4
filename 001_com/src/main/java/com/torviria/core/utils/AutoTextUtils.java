package com.torviria.core.utils;

/**
 * Automatic text sizing for the kit's text views. Callers so far only hold a rule; no sizing
 * step reads it yet.
 */
public final class AutoTextUtils {

    private AutoTextUtils() {
    }

    /** How a text view's size follows the system font scale. */
    public static class AutoTextChangeRule {
    }
}

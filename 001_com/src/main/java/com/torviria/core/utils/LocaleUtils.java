package com.torviria.core.utils;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * Locale checks for the UI kit.
 */
public final class LocaleUtils {

    /**
     * Languages whose scripts draw marks far above (or below) the Latin line height, so single-line
     * inputs need extra height: Thai, Lao, Myanmar, Khmer, Tibetan, Sinhala, Vietnamese and the
     * Indic scripts.
     */
    private static final Set<String> HIGH_ASCENDER_LANGUAGES = new HashSet<>(Arrays.asList(
            "th", "lo", "my", "km", "bo", "si", "vi",
            "hi", "mr", "ne", "bn", "as", "gu", "pa", "or", "ta", "te", "kn", "ml"));

    private LocaleUtils() {
    }

    public static boolean isHighAscenderLocale(Locale locale) {
        if (locale == null) {
            return false;
        }
        return HIGH_ASCENDER_LANGUAGES.contains(locale.getLanguage().toLowerCase(Locale.ROOT));
    }
}

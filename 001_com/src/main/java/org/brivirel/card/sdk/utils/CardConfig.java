package org.brivirel.card.sdk.utils;

/**
 * Fixed settings of the card SDK: the package of the card engine platform whose context, class
 * loader, versionCode and updates the SDK follows.
 */
public class CardConfig {
    private static final String PLATFORM = "com.vivo.hybrid";

    public static String getPlatform() {
        return PLATFORM;
    }
}

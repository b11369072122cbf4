/*
 * Constants for the card SDK: source-only annotation markers, integer codes for widget state
 * changes and card types, and an error code enum. CardType values 10, 20, 30 and 50 are the keys
 * CardEngineRegistry uses to pick a service class.
 */
package com.vivo.card.engine.core;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public final class SDK {

    /**
     * SOURCE retention means these markers exist only for compile-time checks and are absent at
     * runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface STATE_FLAG {}

    @Retention(RetentionPolicy.SOURCE)
    @interface CARD_TYPE {}

    /**
     * Notify the widget status
     */
    public interface StateFlag {
        int NIGHT_MODE_STATE_CHANGE = 1;
        int ICON_COLOR_STATE_CHANGE = 2;
        int WALLPAPER_STATE_CHANGE = 3;
        int TEXT_SIZE_STATE_CHANGE = 4;
        int VIBRANCY_EFFECT_CHANGE = 5;
    }

    public interface CardType {
        int UNKNOWN_CARD_TYPE = 0;
        int WIDGET_CARD_TYPE  = 10;
        int QUICK_CARD_TYPE   = 20;
        int JSON_TEMPLATE_CARD_TYPE = 30;
        int NUWA_TEMPLATE_CARD_TYPE = 40;
        int NOR_TEMPLATE_CARD_TYPE = 50;
        /**
         * 0x80000000 has only the sign bit set, so this type equals Integer.MIN_VALUE and is
         * negative.
         */
        int TEST_CARD_TYPE = 0x80000000;
    }

    public enum CODE {
        NOT_FOUND_SERVER(0,"not found server");

        final int code;
        final String message;

        CODE(int code, String message) {
            this.code = code;
            this.message = message;
        }
    }
}

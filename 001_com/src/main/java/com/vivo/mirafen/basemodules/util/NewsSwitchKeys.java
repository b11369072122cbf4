/*
 * A single news switch key, kept in a one-element array.
 */
package com.vivo.mirafen.basemodules.util;

/**
 * 资讯开关按键
 */
public class NewsSwitchKeys {
    public static final String[] NEWS_SWITCH_KEYS = new String[]{
            "recommend_morning_news_switch"
    };
}

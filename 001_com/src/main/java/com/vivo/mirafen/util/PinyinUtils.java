package com.vivo.mirafen.util;

import android.icu.text.Transliterator;
import android.text.TextUtils;

import app.log.AppLog;

/**
 * 汉字转拼音，用于按拼音给应用名称排序。Han characters become toneless pinyin syllables without
 * separators; Latin letters, digits and other characters are kept.
 */
public class PinyinUtils {
    private static final String TAG = "PinyinUtils";
    private static volatile Transliterator transliterator;

    /**
     * Builds the Han-to-Latin transliterator once; later calls do nothing.
     */
    public static void init() {
        if (transliterator != null) {
            return;
        }
        synchronized (PinyinUtils.class) {
            if (transliterator == null) {
                try {
                    transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII");
                } catch (Exception e) {
                    AppLog.errorWithThrowable(TAG, "init transliterator error", e);
                }
            }
        }
    }

    /**
     * null or empty input gives an empty string; without a transliterator the input is returned
     * unchanged.
     */
    public static String toPinyin(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        init();
        if (transliterator == null) {
            return text;
        }
        return transliterator.transliterate(text).replace(" ", "");
    }
}

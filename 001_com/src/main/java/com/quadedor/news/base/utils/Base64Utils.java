/*
 * Encodes bytes as single-line Base64 text using Android's encoder.
 */
package com.quadedor.news.base.utils;

import android.util.Base64;

public class Base64Utils {
    public static String encodeBase64(byte[] input) {
        return Base64.encodeToString(input, Base64.NO_WRAP);
    }
}

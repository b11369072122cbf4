/*
 * Wraps string encryption and decryption around one DefaultCipher that is built lazily and shared
 * across the process. encrypt2 and decrypt2 hand null or empty input straight back. Other input
 * goes to getCipher, whose double-checked lock creates the cipher once, using the first context it
 * sees.
 */
package com.vivo.mirafen.util;

import android.content.Context;
import android.text.TextUtils;

import security.crypto.Cipher2;
import security.crypto.DefaultCipher;
import app.log.AppLog;

public class CipherHolder {
    /**
     * volatile so that a thread skipping the lock in getCipher still sees a fully constructed
     * cipher.
     */
    private static volatile Cipher2 cipher = null;

    public static String decrypt2(Context context, String src) {
        // A null src comes back as null and an empty one as empty, and no cipher is created for
        // either.
        if (context == null || TextUtils.isEmpty(src)) {
            AppLog.debugLegacyS("CipherHolder", "decrypt: invalid data");
            return src;
        }
            AppLog.debugLegacyS("CipherHolder", "decrypt: data length=" + src.length());
            // Exceptions thrown by the cipher are not caught here and reach the caller.
            String decoded = getCipher(context).decrypt(src);
            AppLog.debugLegacyS("CipherHolder", "decrypt: done");
            return decoded;

    }

    public static String encrypt2(Context context, String src) {
        if (context == null || TextUtils.isEmpty(src)) {
            AppLog.debugLegacyS("CipherHolder", "encrypt: invalid data");
            return src;
        }
            AppLog.debugLegacyS("CipherHolder", "encrypt: data length=" + src.length());
            String encoded = getCipher(context).encrypt(src);
            AppLog.debugLegacyS("CipherHolder", "encrypt: done");
            return encoded;

    }

    private static Cipher2 getCipher(Context context) {
        if (cipher == null) {
            synchronized (CipherHolder.class) {
                if (cipher == null) {
                    AppLog.debugLegacyS("CipherHolder", "init");
                    cipher = new DefaultCipher(context);
                }
            }
        }
        return cipher;
    }
}

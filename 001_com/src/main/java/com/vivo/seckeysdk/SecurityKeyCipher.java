package com.vivo.seckeysdk;

import android.content.Context;

import com.vivo.seckeysdk.utils.SecLog;
import com.vivo.seckeysdk.utils.SecurityKeyException;

/**
 * Stands in for the front class of the device security key SDK (SecurityKeyCipher). The real class
 * hands every operation to the phone's key service (TEE or native soft key); that service is not
 * present here, so each key operation fails with SecurityKeyException code 101 (not available),
 * the failure the callers already handle. Cipher mode 1 is auto, 2 is TEE, 3 is soft.
 */
public class SecurityKeyCipher {

    private static final String TAG = "SecurityKey";

    private final Context context;
    private final String config;
    private int cipherMode = 1;

    private SecurityKeyCipher(Context context, String config) {
        this.context = context;
        this.config = config;
    }

    /**
     * Returns null when context is null; the config string (auth token) is kept as given.
     */
    public static SecurityKeyCipher getInstance(Context context, String config) {
        if (context == null) {
            SecLog.logError(TAG, "getInstance: context is null");
            return null;
        }
        return new SecurityKeyCipher(context, config);
    }

    public static String modeToString(int mode) {
        switch (mode) {
            case 1: return "AUTO";
            case 2: return "TEE";
            case 3: return "SOFT";
            default: return "UNKNOWN(" + mode + ")";
        }
    }

    public int getCipherMode() {
        return cipherMode;
    }

    /**
     * Records the requested mode; modes outside 1..4 are refused with code 102 (invalid input).
     */
    public boolean setCipherMode(int mode) throws SecurityKeyException {
        if (mode < 1 || mode > 4) {
            throw new SecurityKeyException("invalid cipher mode: " + mode, 102);
        }
        cipherMode = mode;
        return true;
    }

    public byte[] aesEncrypt(byte[] in, int keyType) throws SecurityKeyException {
        checkInput(in);
        throw notAvailable("aesEncrypt");
    }

    public byte[] aesDecrypt(byte[] in) throws SecurityKeyException {
        checkInput(in);
        throw notAvailable("aesDecrypt");
    }

    public byte[] sign(byte[] in) throws SecurityKeyException {
        checkInput(in);
        throw notAvailable("sign");
    }

    private static void checkInput(byte[] in) throws SecurityKeyException {
        if (in == null || in.length == 0) {
            throw new SecurityKeyException("invalid input params!", 102);
        }
    }

    private SecurityKeyException notAvailable(String op) {
        SecLog.logError(TAG, op + ": security key service not available, mode=" + modeToString(cipherMode));
        return new SecurityKeyException("security key cipher is not available", 101);
    }
}

/*
 * Logs byte arrays through VLog as space-separated hex, either the first few bytes (six by
 * default) or all of them; a null or empty array logs a fixed placeholder line instead.
 */
package com.vivo.security.utils;

public class DebugPrinter {
    private static final String TAG = Contants.PRE_AG + "DebugPrinter";

    public static void printShortBytes(byte[] data) {
        printShortBytes(data, 6);
    }

    public static void printShortBytes(byte[] data, int size) {
        if (isEmptyArray(data)) {
            VLog.i(TAG, "bytes data: null");
            return;
        }

        StringBuilder sb = new StringBuilder(5*4);
        // Stops at size or at the end of the array, whichever comes first, so a size larger than
        // the array does no harm.
        for (int i = 0; i < size && i < data.length; i++) {
            // Masking with 0xFF prints a byte of -1 as 0xff rather than 0xffffffff; there is no
            // zero padding, so 10 prints as 0xa.
            sb.append("0x")
              .append(Integer.toHexString(data[i] & 0xFF))
              .append(' ');
        }
        VLog.i(TAG, "bytes data:" + sb);
    }

    public static void printBytes(byte[] data) {
        if (isEmptyArray(data)) {
            VLog.i(TAG, "bytes data: null");
            return;
        }

        printShortBytes(data, data.length);
    }

    public static boolean isEmptyArray(byte[] data) {
        return data == null || data.length <= 0;
    }
}

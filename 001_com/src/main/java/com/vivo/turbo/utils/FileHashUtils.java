/*
 * Hashes a byte array in one pass, or a file by streaming it in 8 KiB chunks into one SHA-256
 * digest, then turns the 32-byte result into 64 hex characters through toHex; hashBytes and
 * hashFile only delegate. Each failure is logged and becomes "", so a caller comparing with a
 * server hash sees a mismatch rather than an exception.
 */
package com.vivo.turbo.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * SHA-256 of resource bytes and files as lower-case hex, the form in which the server sends the
 * expected hashes of the web resource packs; empty when the input is missing or cannot be read.
 */
public class FileHashUtils {
    private static final String TAG = "FileHashUtils";
    private static final char[] HEX = "0123456789abcdef".toCharArray();

    public static String sha256(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        try {
            return toHex(MessageDigest.getInstance("SHA-256").digest(bytes));
        } catch (NoSuchAlgorithmException e) {
            TurboLog.e(TAG, "sha256: " + e);
            return "";
        }
    }

    public static String hashBytes(byte[] bytes) {
        return sha256(bytes);
    }

    public static String getSha256(String filePath) {
        if (filePath == null) {
            return "";
        }
        File file = new File(filePath);
        // isFile is false both for a missing path and for a directory, so each gives "" before any
        // stream is opened.
        if (!file.isFile()) {
            return "";
        }
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                // Only the bytes actually read are fed in, since the last chunk is usually shorter
                // than 8192.
                digest.update(buffer, 0, read);
            }
            return toHex(digest.digest());
        } catch (IOException | NoSuchAlgorithmException e) {
            TurboLog.e(TAG, "getSha256 " + filePath + ": " + e);
            return "";
        }
    }

    public static String hashFile(String filePath) {
        return getSha256(filePath);
    }

    private static String toHex(byte[] bytes) {
        char[] chars = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            // High nibble first; masking after the shift drops the sign bits, e.g. byte 0xA5 (-91)
            // >> 4 is -6, & 0x0F is 10, giving 'a', and -91 & 0x0F is 5, giving '5'.
            chars[i * 2] = HEX[(bytes[i] >> 4) & 0x0F];
            chars[i * 2 + 1] = HEX[bytes[i] & 0x0F];
        }
        return new String(chars);
    }
}

/*
 * Computes MD5 digests of files or byte arrays as 32-character lowercase hex strings, and folds a
 * hex digest into a 32-bit number. calculateMdFiveHash chains the file digest through hashMd5 and
 * returns the number as a decimal string.
 */
package com.vivo.hiboard.news.advertisement;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5工具类
 */
public class Md5Utils {

    /**
     * 计算文件MD5值并转换为十进制的长整型字符串
     */
    public static String calculateMdFiveHash(String path) {
        long hash = 0;
        File file = new File(path);
        // A missing path or a directory makes calculateMdFive return null, and hashMd5 then
        // returns System.nanoTime(), so the result changes on every call instead of identifying
        // the file.
        hash = hashMd5(calculateMdFive(file));
        return Long.toString(hash);
    }

    public static String calculateMdFive(String path) {
        File file = new File(path);
        return calculateMdFive(file);
    }

    public static String calculateMdFive(File updateFile) {
        String result = null;
        // Non-files, a missing file or an unavailable MD5 algorithm all give null; a read error
        // partway through is rethrown as RuntimeException.
        if (updateFile != null && updateFile.isFile()) {
            InputStream stream = null;
            try {
                stream = new FileInputStream(updateFile);
                MessageDigest digester = MessageDigest.getInstance("MD5");
                byte[] bytes = new byte[8192];
                int byteCount;
                // read returns -1 at end of stream, and only the bytes actually read are fed to
                // the digest.
                while ((byteCount = stream.read(bytes)) > 0) {
                    digester.update(bytes, 0, byteCount);
                }
                byte[] digest = digester.digest();
                result = toCharsString(digest);
            } catch (FileNotFoundException ignored) {
            } catch (NoSuchAlgorithmException ignored) {
            } catch (IOException e) {
                throw new RuntimeException("Unable to process file for MD5", e);
            } finally {
                if (stream != null) {
                    try {
                        stream.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        }
        return result;
    }

    public static long hashMd5(String strMd5) {
        long hash = 0;
        // Input shorter than 24 characters cannot supply the slice below, so a nanoTime value is
        // returned, unmasked.
        if (TextUtils.isEmpty(strMd5) || strMd5.length() < 24) {
            hash = System.nanoTime();
        } else {
            // Takes the 16 hex digits at indices 8 to 23, the middle 8 bytes of a 32-digit digest.
            String md5 = strMd5.substring(8, 24);
            long high = 0;
            long low = 0;

            // Each step shifts left one hex digit, so the first 8 digits become an unsigned 32-bit
            // value, e.g. "0000000a" gives 10.
            for(int i = 0; i < 8; i++) {
                high *= 16;
                high += Integer.parseInt(md5.substring(i, i+1), 16);
            }

            for(int i = 8; i < md5.length(); i++) {
                low *= 16;
                low += Integer.parseInt(md5.substring(i, i+1), 16);
            }
            // The sum of two 32-bit values can carry into bit 32; the mask keeps the range 0 to
            // 4294967295, e.g. high 0xffffffff plus low 1 gives 0.
            hash = (low + high) & 0xffffffffL;
        }
        return hash;
    }

    public static String getMd5FromBytes(byte[] bytes) {
        String result = null;
        MessageDigest messageDigest;
        try {
            messageDigest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            return result;
        }
        // A null array throws NullPointerException here.
        int length = bytes.length;
        messageDigest.update(bytes, 0, length);
        byte[] digest = messageDigest.digest();
        result = toCharsString(digest);
        return result;
    }

    /**
     * Each byte becomes two hex characters, high nibble first, so 16 digest bytes give 32
     * characters.
     */
    private static String toCharsString(byte[] sigBytes) {
        byte[] b = sigBytes;
        char[] buff = new char[2 * b.length];
        for (int i = 0; i < b.length; i++) {
            char[] hexChar = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e',
                'f'};
            // Masking after the shift strips sign extension: (byte)0xA5 >> 4 is -6, and & 0x0f
            // makes it 10, giving 'a' then '5'.
            int high = ((b[i] >> 4) & 0x0f);
            buff[i * 2] = hexChar[high];
            int low = (b[i] & 0x0f);
            buff[i * 2 + 1] = hexChar[low];
        }
        return new String(buff);
    }
}

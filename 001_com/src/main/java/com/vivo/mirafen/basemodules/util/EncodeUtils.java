/*
 * Computes a lowercase hex MD5 of a byte array and URL-encodes strings as UTF-8. md5Hex hashes the
 * bytes and hands the digest to toHex. The two URL encoders differ only in what they return when
 * the input is empty or the encode fails: urlEncode gives an empty string, urlEncodeOrSelf gives
 * the input back.
 */
package com.vivo.mirafen.basemodules.util;

import android.text.TextUtils;

import app.log.AppLog;

import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class EncodeUtils {
    /**
     * 根据字节数组获取MD5
     *
     * @param source 字节数组
     * @return md5Hex
     */
    @Deprecated
    public static String md5Hex(byte[] source) {
        MessageDigest md = null;
        try {
            md = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            // Returns null rather than an empty string when the platform offers no MD5 digest, so
            // callers must check for null.
            return null;
        }

        md.update(source, 0, source.length);
        // An MD5 digest is 16 bytes, so the result is always 32 hex characters.
        return toHex(md.digest());
    }

    private static String toHex(byte[] source) {
        char hexDigit[] = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
                'a', 'b', 'c', 'd', 'e', 'f'};
        final int len = source.length;
        char tmp[] = new char[len * 2];
        for (int i = 0; i < len; i++) {
            byte byte0 = source[i];
            // The & 0x0f mask drops the sign-extended bits: byte 0xA7 (-89) shifts right to -6,
            // masks to 10 and gives 'a', then the low nibble 7 gives '7', so the pair is "a7".
            tmp[i * 2] = hexDigit[byte0 >> 4 & 0x0f];
            tmp[i * 2 + 1] = hexDigit[byte0 & 0x0f];
        }
        return new String(tmp);
    }



    /**
     * UTF-8编码
     * @param info 待编码字符串
     * @return 编码结果，为空或编码失败时返回空串
     */
    public static String urlEncode(String info) {
        try {
            if (!TextUtils.isEmpty(info)) {
                // URLEncoder uses form encoding, so a space becomes '+' rather than %20.
                return URLEncoder.encode(info, "utf-8");
            }
            return "";
        } catch (Exception e) {
            AppLog.errorWithThrowable("EncodeUtils", "encode Exception ", e);
            return "";
        }
    }

    /**
     * UTF-8编码
     * @param info 待编码字符串
     * @return 编码结果，为空或编码失败时返回原字符串
     */
    public static String urlEncodeOrSelf(String info) {
        // Starting from info means null, empty or failed input comes back unchanged, never as an
        // empty string.
        String encode = info;
        try {
            if (!TextUtils.isEmpty(info)) {
                encode = URLEncoder.encode(info, "utf-8");
            }
        } catch (Exception e) {
            AppLog.errorWithThrowable("EncodeUtils", "encode Exception ", e);
        }
        return encode;
    }

}

/*
 * AES-CBC helpers with PKCS5 padding. encrypt turns UTF-8 text into an uppercase hex string, and
 * decrypt turns Base64 text back into UTF-8. Both take the IV and key as strings and use their
 * bytes directly. Any failure is logged and yields an empty string.
 */
package com.vivo.network.okhttp3.vivo.utils;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AESUtils {
    public final static String CHARSET = "utf-8";
    /**
     * Each byte is masked to 0..255 and padded to two digits, so byte 10 becomes "0A" and byte -1
     * becomes "FF".
     */
    private static String byte2hex(byte[] buf) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < buf.length; i++) {
            String hex = Integer.toHexString(buf[i] & 0xFF);
            if (hex.length() == 1) {
                hex = '0' + hex;
            }
            builder.append(hex);
        }
        return builder.toString().toUpperCase();
    }

    //AES 解密
    public static String decrypt(String data, String iv, String key) {
        try {
            byte[] decode = Base64.decode(data, Base64.DEFAULT);
            // The IV must be 16 bytes and the key 16, 24 or 32 bytes, or init throws and "" is
            // returned.
            IvParameterSpec iv_spec = new IvParameterSpec(iv.getBytes());
            SecretKeySpec key_spec = new SecretKeySpec(key.getBytes(), "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, key_spec, iv_spec);
            byte[] originalBytes = cipher.doFinal(decode);
            return new String(originalBytes, CHARSET);
        } catch (Exception e) {
            LogUtils.i("AES解密失败，e={}", e.getMessage());
            return ("");
        }
    }

    public static String encrypt(String content, String iv, String key) {
        try {
            IvParameterSpec iv_spec = new IvParameterSpec(iv.getBytes());
            SecretKeySpec key_spec = new SecretKeySpec(key.getBytes(), "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(1, key_spec, iv_spec);
            return byte2hex(cipher.doFinal(content.getBytes(CHARSET)));
        } catch (Exception e) {
            LogUtils.i("AES加密失败，e={}", e.getMessage());
            return ("");
        }
    }
}

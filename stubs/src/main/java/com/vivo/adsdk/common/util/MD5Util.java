// Stand-in for the vivo ad SDK (com.vivo.adsdk; not served by any registry):
// MD5 text of a string and random request ids.
package com.vivo.adsdk.common.util;

import java.security.MessageDigest;
import java.util.UUID;

public final class MD5Util {
    private MD5Util() {}
    public static String md5Encode(String s) {
        if (s == null) return "";
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) sb.append(String.format("%02x", b & 0xff));
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
    public static String generateMD5(String s) { return md5Encode(s); }
    /** 32 random hex digits. */
    public static String getRandomID32() { return UUID.randomUUID().toString().replace("-", ""); }
    /** 15 random hex digits. */
    public static String getRandowID15() { return getRandomID32().substring(0, 15); }
}

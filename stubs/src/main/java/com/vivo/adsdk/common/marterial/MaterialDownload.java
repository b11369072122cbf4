// Stand-in for the vivo ad SDK (com.vivo.adsdk; not served by any registry):
// names and paths of downloaded ad materials.
package com.vivo.adsdk.common.marterial;

import java.io.File;
import java.security.MessageDigest;

public final class MaterialDownload {
    private MaterialDownload() {}

    /** File name of a material: the MD5 of its URL. */
    public static String generateFileName(String url) {
        if (url == null) return "";
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(url.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) sb.append(String.format("%02x", b & 0xff));
            return sb.toString();
        } catch (Exception e) {
            return String.valueOf(url.hashCode());
        }
    }

    /** Path where the material of this URL is (or would be) kept. */
    public static String getPath(String url, boolean isOnline, boolean isNativeExpress) {
        return new File(MaterialHelper.from().getDir(), generateFileName(url)).getPath();
    }
}

/*
 * Hashes strings with SHA-256 and renders the digest as hex. sha256UrlEncoded URL-encodes its
 * input and passes it to sha256Hex, which hashes the string's bytes and formats them with
 * toHexString.
 */
package commonutil;

import java.net.URLEncoder;
import java.security.MessageDigest;

public class DigestUtil {
    public static String toHexString(byte[] bytes, boolean upperCase) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < bytes.length; ++i) {
            // Java bytes are signed, so negative values are shifted into 0–255, and values below
            // 16 get a leading zero. For example, byte -1 becomes 255 and then "ff", and byte 10
            // becomes "0a".
            int b = bytes[i];
            if (b < 0) {
                b += 256;
            }
            if (b < 16) {
                sb.append("0");
            }
            sb.append(Integer.toHexString(b));
        }
        if (upperCase) {
            return sb.toString().toUpperCase();
        } else {
            return sb.toString().toLowerCase();
        }
    }

    public static String sha256UrlEncoded(final String encoded) {
        // The one-argument URLEncoder.encode uses the platform default encoding.
        final String pkgEncoded = URLEncoder.encode(encoded);
        final String pkgMD5 = sha256Hex(pkgEncoded, false);
        return pkgMD5;
    }

    public static String sha256Hex(final String value, final boolean upperCase) {
        // An empty string is returned when hashing throws.
        String ret = "";
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            // getBytes() with no argument uses the platform default charset.
            byte[] bytes = md.digest(value.getBytes());
            ret = toHexString(bytes, upperCase);
        } catch (Exception ex) {
        }

        return ret;
    }
}

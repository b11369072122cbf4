/*
 * Computes MD5 digests as uppercase hexadecimal text: md5OfFile streams a file through a
 * DigestInputStream, md5OfString hashes a string's bytes, and both pass the raw digest to toHex,
 * which turns a missing or empty digest into an empty string.
 */
package app.check;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

class Md5Util {
    /**
     * A null file or any read failure leaves digestBytes null, so the caller gets an empty string
     * rather than an exception.
     */
    public static String md5OfFile(File file) {
        byte[] digestBytes = null;
        if (file != null) {
            DigestInputStream digestInputStream = null;
            try {
                FileInputStream fileInputStream = new FileInputStream(file);
                MessageDigest messageDigest = MessageDigest.getInstance("MD5");
                digestInputStream = new DigestInputStream(fileInputStream, messageDigest);
                // The 256 KiB buffer only sets the read chunk size; its contents are never used.
                byte[] fileInputBytes = new byte[262144];
                // Reading through the stream feeds the digest
                while (digestInputStream.read(fileInputBytes) > 0) {
                }
                digestBytes = digestInputStream.getMessageDigest().digest();
            } catch (NoSuchAlgorithmException | IOException e) {
                e.printStackTrace();
            } finally {
                if (digestInputStream != null) {
                    try {
                        digestInputStream.close();
                    } catch (IOException e2) {
                        e2.printStackTrace();
                    }
                }
            }
        }
        return toHex(digestBytes);
    }

    public static String md5OfString(String text) {
        try {
            // getBytes() uses the platform default charset; a null text throws
            // NullPointerException.
            return toHex(MessageDigest.getInstance("MD5").digest(text.getBytes()));
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String toHex(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        int l = bytes.length;
        if (l <= 0) {
            return "";
        }
        char[] out = new char[(l << 1)];
        int k = 0;
        for (int i = 0; i < l; i++) {
            int index = k + 1;
            // Each byte gives two characters, high nibble first. Masking with 15 drops the sign
            // extension of >>, so byte 0xA7 (-89) gives 'A' from -6 & 15 = 10 and '7' from -89 &
            // 15 = 7.
            out[k] = HEX_DIGITS[(bytes[i] >> 4) & 15];
            k += 2;
            out[index] = HEX_DIGITS[bytes[i] & 15];
        }
        return new String(out);
    }

    private static final char[] HEX_DIGITS = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
}

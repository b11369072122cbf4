/*
 * Computes a file's MD5 as a hex string by streaming the file through one shared MessageDigest and
 * turning each byte of the result into two characters. closeQuietly closes a stream and swallows
 * any I/O error.
 */
package crypto;

import app.log.AppLog;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Utils2 {

    /**
     * Indexed by a 4-bit value from 0 to 15, giving one output character per nibble.
     */
    private static char[] hexDigits = {0x30, 0x31, 0x32, 0x33, 0x34, 0x35, 0x36, 0x37,
            0x38, 0x39, 0x61, 0x62, 0x63, 0x64, 0x65, 0x66};
    /**
     * This is shared across all calls, so md5Hex is synchronized to keep concurrent hashes apart.
     */
    static private MessageDigest digest;

    static {
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException nsae) {
        }
    }

    private static void appendHexByte(byte b, StringBuffer buf) {
        // Masking before shifting keeps negative bytes in range: byte -1 (0xff) gives indexes 15
        // and 15, and 0x3a gives 3 and 10.
        char high = hexDigits[(b & 0xf0) >> 4];
        char low = hexDigits[b & 0x0f];

        buf.append(high);
        buf.append(low);
    }

    private static String toHex(byte[] bytes) {
        return toHex(bytes, 0, bytes.length);
    }

    private static String toHex(byte[] bytes, int start, int length) {
        // Sized for exactly two characters per byte, so a 16-byte digest yields 32 characters.
        StringBuffer buf = new StringBuffer(2 * length);
        int stop = start + length;
        for (int i = start; i < stop; i++) {
            appendHexByte(bytes[i], buf);
        }
        return buf.toString();
    }

    public static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException ioe) {

        }
    }

    public static synchronized String md5Hex(File file) {
        InputStream stream = null;
        try {
            // A missing or unreadable file throws FileNotFoundException, which the IOException
            // catch below handles.
            stream = new FileInputStream(file);
            byte[] buf = new byte[1024];
            int read;
            // read returns -1 at end of file, ending the loop; each chunk of up to 1024 bytes is
            // fed in file order.
            while ((read = stream.read(buf)) > 0) {
                digest.update(buf, 0, read);
            }
            stream.close();
        } catch (IOException ioe) {
            // After an IO error the partial input is discarded and no hash is returned.
            AppLog.errorWithThrowable("EncryptUtils", "getfile md5 throw:", ioe);
            digest.reset();
            return null;
        } finally {
            closeQuietly(stream);
        }
        // digest() also resets the digest for the next call.
        return toHex(digest.digest());
    }
}

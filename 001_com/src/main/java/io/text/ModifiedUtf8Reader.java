/*
 * Decodes a zero-terminated modified UTF-8 string from a ByteBuffer, appending chars to a
 * caller-supplied builder.
 */
package io.text;

import java.io.UTFDataFormatException;
import java.nio.ByteBuffer;

final public class ModifiedUtf8Reader {
    /**
     * Reads from the current position and leaves it just past the terminator. out is appended to,
     * not cleared, so earlier contents are returned too. With no zero byte, buf.get eventually
     * throws.
     */
    public static String readModifiedUtf8(ByteBuffer buf, StringBuilder out) throws UTFDataFormatException {
        while (true) {
            int b0 = (buf.get() & 0xff);
            if (b0 == 0) return out.toString();
            // 0XXXXXXX
            if (b0 < 0x80) {
                out.append((char) b0);
                continue;
            }
            //  110XXXXX  10XXXXXX
            if ((b0 & 0xe0) == 0xc0) {
                int b1 = buf.get();
                if ((b1 & 0xC0) != 0x80) throw new UTFDataFormatException("bad second byte");

                // For example, 0xC3 0xA9 gives (0x03 << 6) | 0x29 = 0xE9, and 0xC0 0x80 gives char
                // 0 without ending the string.
                out.append((char) (((b0 & 0x1F) << 6) | (b1 & 0x3F)));
                continue;
            }
            //  1110XXXX   10XXXXXX    10XXXXXX
            if ((b0 & 0xf0) == 0xe0) {
                int b1 = buf.get();
                int b2 = buf.get();
                if ((b1 & 0xC0) != 0x80 || (b2 & 0xC0) != 0x80) {
                    throw new UTFDataFormatException("bad second or third byte");
                }

                // For example, 0xE4 0xB8 0xAD gives 0x4000 | 0xE00 | 0x2D = 0x4E2D.
                out.append((char) (((b0 & 0x0F) << 12) | ((b1 & 0x3F) << 6) | ((b2 & 0x3F) << 0)));
                continue;
            }
            // 其他起始字节均无效
            throw new UTFDataFormatException("bad byte");
        }
    }
}

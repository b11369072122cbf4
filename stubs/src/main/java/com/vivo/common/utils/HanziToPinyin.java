// Stand-in for the vivo ROM widget library com.vivo.common (on-device framework jar; no registry serves it):
// first letter for sorting: ASCII letters as they are, a Han character by its GB2312 block, else '#'.
package com.vivo.common.utils;

import java.nio.charset.Charset;

public final class HanziToPinyin {
    private HanziToPinyin() {}
    private static final int[] BOUNDS = {0xB0A1, 0xB0C5, 0xB2C1, 0xB4EE, 0xB6EA, 0xB7A2, 0xB8C1, 0xB9FE, 0xBBF7, 0xBFA6, 0xC0AC,
            0xC2E8, 0xC4C3, 0xC5B6, 0xC5BE, 0xC6DA, 0xC8BB, 0xC8F6, 0xCBFA, 0xCDDA, 0xCEF4, 0xD1B9, 0xD4D1, 0xD7FA};
    private static final String LETTERS = "ABCDEFGHJKLMNOPQRSTWXYZ";

    public static String getFirstPinyin(String s) {
        if (s == null || s.isEmpty()) return "#";
        char c = s.charAt(0);
        if (c < 128) return Character.isLetter(c) ? String.valueOf(Character.toUpperCase(c)) : "#";
        try {
            byte[] b = String.valueOf(c).getBytes(Charset.forName("GB2312"));
            if (b.length == 2) {
                int code = ((b[0] & 0xff) << 8) | (b[1] & 0xff);
                for (int i = LETTERS.length() - 1; i >= 0; i--) {
                    if (code >= BOUNDS[i]) return code < 0xD7FA ? String.valueOf(LETTERS.charAt(i)) : "#";
                }
            }
        } catch (Exception ignored) { }
        return "#";
    }
}

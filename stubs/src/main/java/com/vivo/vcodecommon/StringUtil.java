// Stand-in for the vivo VCode tracker's common library (com.vivo.vcodecommon; no registry serves it):
// string joining without a format string.
package com.vivo.vcodecommon;

public final class StringUtil {
    private StringUtil() { }

    public static String concat(Object... parts) {
        StringBuilder sb = new StringBuilder();
        if (parts != null) for (Object p : parts) sb.append(p);
        return sb.toString();
    }
}

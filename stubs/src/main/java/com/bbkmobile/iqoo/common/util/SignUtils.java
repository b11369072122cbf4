// Stand-in for the vivo/iQOO common signing utility (com.bbkmobile.iqoo.common.util.SignUtils; no registry serves
// it): the request signer is absent, so no signature is made (null; callers send none and the server may refuse).
package com.bbkmobile.iqoo.common.util;

import java.util.List;

public final class SignUtils {
    private SignUtils() { }

    public static String sign(String content) { return null; }

    public static String sign(List<String> values) { return null; }
}

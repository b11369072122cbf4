// Stand-in for the vivo security SDK (com.vivo.security; not served by any registry):
// request signatures. The signing keys belong to the absent security service: no signature is made
// (empty text for a request signature; an exception where the caller expects an encoded value).
package com.vivo.security;

import android.content.Context;

import java.util.List;

public final class Wave {
    private Wave() {}
    public static String getValueForGetRequest(Context context, String url) { return ""; }
    public static String getValueForPostRequest(Context context, String url, java.util.Map<String, String> params) { return ""; }
    public static String a(Context context, List<String> salts) throws JVQException {
        throw new JVQException("security service not available", SecurityCipher.ERROR_NOT_AVAILABLE);
    }
}

// Stand-in for the vivo security SDK (com.vivo.security; not served by any registry):
// the maker's URL/string cipher. Its keys and algorithms live in the maker's security service, which
// is not here: like any security service stand-in it refuses every operation (JVQException), so no
// encrypted or signed request is ever produced or accepted.
package com.vivo.security;

import android.content.Context;

import java.util.Map;

public class SecurityCipher {
    public static final int ERROR_NOT_AVAILABLE = -1;
    private final Context context;

    public SecurityCipher(Context context) { this.context = context; }

    private static JVQException refused() { return new JVQException("security service not available", ERROR_NOT_AVAILABLE); }

    public String encodeUrl(String url) throws JVQException { throw refused(); }
    public Map<String, String> encodeUrlParams(Map<String, String> params) throws JVQException { throw refused(); }
    public String encodeString(String text) throws JVQException { throw refused(); }
    public String decodeString(String text) throws JVQException { throw refused(); }
    public String decodeResponse(String text) throws JVQException { throw refused(); }
}

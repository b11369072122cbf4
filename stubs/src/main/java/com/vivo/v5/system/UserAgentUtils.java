// Stand-in for com.vivo.v5.system.UserAgentUtils of the vivo V5 web view SDK (not served by any registry):
// gives the platform web view's default user agent.
package com.vivo.v5.system;

import android.content.Context;

public final class UserAgentUtils {
    private UserAgentUtils() {}

    public static String getDefaultUserAgent(Context context) {
        try {
            return android.webkit.WebSettings.getDefaultUserAgent(context);
        } catch (RuntimeException e) {
            return System.getProperty("http.agent", "");
        }
    }
}

// Stand-in for the app maker's app-store security code utility (not served by any registry): the code the
// maker's app store gives the app for its ad requests. Without that store there is no code: it answers null.
package app.prefs;

import android.content.Context;

public final class SecurityCodeUtils {
    private SecurityCodeUtils() {
    }

    public static String getSecurityCode(Context context) {
        return null;
    }
}

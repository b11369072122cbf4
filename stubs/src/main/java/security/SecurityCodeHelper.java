// Stand-in for the app maker's app-store security code helper (not served by any registry): the code the
// maker's app store gives the app for its ad requests. Without that store there is no code: it answers null.
package security;

import android.content.Context;

public final class SecurityCodeHelper {
    private SecurityCodeHelper() {
    }

    public static String getAppstoreSecurityCode(Context context) {
        return null;
    }
}

package prefs;

import app.AppHolder;

import com.tencent.mmkv.MMKV;

/** Values the app keeps in its preferences. */
public final class AppPrefs {

    private static final String KEY_SECURITY_CODE = "security_code_";

    private AppPrefs() {
    }

    /** The app-store security code saved for the page with this key ("" when none is saved). */
    public static String getSecurityCode(String pageKey) {
        MMKV prefs = AppHolder.getInstance().getPreferences();
        if (prefs == null) {
            return "";
        }
        return prefs.decodeString(KEY_SECURITY_CODE + pageKey, "");
    }
}

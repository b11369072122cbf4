/*
 * Static helpers that return the string SecureStore.open gives for the application context and a
 * SharedPreferences; the default variant passes null for the preferences.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import app.securestore.SecureStore;

public class PreferenceHelper {
    public static String getDefaultPreferences(Context context) {
        return getPreferences(context, null);
    }

    public static String getPreferences(Context context, SharedPreferences custromPref){
        String privateKey = SecureStore.open(context.getApplicationContext(), custromPref);
        return  privateKey;
    }
}

/*
 * Process-wide singleton that caches one Prefs per file name and supplies the Context those files
 * are opened with. getPrefs maps a null or empty name to a fixed default file, opens the file on
 * first request and returns the cached instance after that.
 */
package app.storage2;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;

public class PrefsManager {
    private static final PrefsManager instance = new PrefsManager();
    private HashMap<String, Prefs> prefsCache = new HashMap<>();
    private Context context;

    private PrefsManager() {

    }

    public static PrefsManager getInstance() {
        return instance;
    }

    public Prefs getPrefs(String name) {
        if (TextUtils.isEmpty(name)) {
            name = "popcorn.player";
        }
        Prefs prefs = prefsCache.get(name);
        if (prefs == null) {
            prefs = Prefs.open(name);
            prefsCache.put(name, prefs);
        }
        return prefs;
    }

    public Context getContext() {
        if (context != null) {
            return context;
        }
        // The context is resolved lazily through ApplicationHolder and kept once it is non-null; a
        // null result is looked up again on the next call.
        if (context == null) {
            context = ApplicationHolder.getApplication();
        }
        return context;
    }
}

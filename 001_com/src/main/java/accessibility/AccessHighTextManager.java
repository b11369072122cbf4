/*
 * Reports whether the high-contrast text accessibility setting is on. It reads the setting once
 * and then keeps a cached flag current through a settings observer. On the singleton, the first
 * isHighTextOpen call with a usable context captures the application context, reads the setting
 * and registers the observer. Later calls return the cached flag, which only onChange updates.
 */
package accessibility;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;
import android.provider.Settings;

import com.torviria.core.utils.VAccessibilityUtils;
import com.torviria.core.utils.VLogUtils;

public final class AccessHighTextManager {
    private static volatile AccessHighTextManager instance;

    private boolean initialized = false;
    private boolean highTextOpen;
    private ContentObserver contentObserver;
    private Context appContext;

    private AccessHighTextManager() {
    }

    public static AccessHighTextManager getInstance() {
        if (instance == null) {
            synchronized (AccessHighTextManager.class) {
                if (instance == null) {
                    instance = new AccessHighTextManager();
                }
            }
        }
        return instance;
    }

    public boolean isHighTextOpen(Context context) {
        // A null context, or one without an application context, returns false and leaves the
        // manager uninitialized, so a later valid call still sets it up.
        if (context == null || context.getApplicationContext() == null) {
            VLogUtils.b("VAccessHighTextManager", "context is null");
            return false;
        }
        if (initialized == false) {
            initialized = true;
            appContext = context.getApplicationContext();
            highTextOpen = VAccessibilityUtils.isHighTextContrastEnabled(appContext);
            VLogUtils.b("VAccessHighTextManager", "isAccessOpen isAccessHighTextOpen:" + highTextOpen);
            // The no-argument Handler binds to the calling thread's Looper, so the first
            // successful call must come from a thread that has one, and onChange is delivered
            // there.
            contentObserver = new ContentObserver(new Handler()) {
                @Override
                public void onChange(boolean selfChange) {
                    super.onChange(selfChange);
                    boolean result = VAccessibilityUtils.isHighTextContrastEnabled(appContext);
                    VLogUtils.b("VAccessHighTextManager", "isAccessOpen:" + result);
                    if (highTextOpen != result) {
                        highTextOpen = result;
                    }
                }
            };
            appContext.getContentResolver().registerContentObserver(Settings.Secure.getUriFor("high_text_contrast_enabled"), false, contentObserver);
        }
        return highTextOpen;
    }
}

/*
 * Reports whether the secure setting "font_weight_adjustment" is on, reading it once and caching
 * the answer in a process-wide singleton. The first successful call to isBoldFontWeightEnabled
 * stores the application context and reads the setting. It also registers a ContentObserver on the
 * main looper, so later changes to the setting update the cached flag. Before that first call, and
 * whenever CanvasUtils reports no support or the context is null, the answer is false.
 */
package app.font;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.torviria.core.utils.CanvasUtils;
import com.torviria.core.utils.LogUtils2;

public class FontWeightManager {

    private static final String TAG = "VFontWeightManger";

    /**
     * Volatile so the double-checked locking in getInstance never hands another thread a partly
     * built instance.
     */
    private static volatile FontWeightManager sInstance;

    private Context appContext;

    private ContentObserver fontWeightObserver;

    /**
     * Cached setting value; the observer rewrites it on the main thread whenever the setting
     * changes.
     */
    private boolean boldFontWeight;

    /**
     * Once true, calls return the cached flag without touching the context, and the observer is
     * never registered a second time.
     */
    private boolean initialized = false;

    private FontWeightManager() {
    }

    public static FontWeightManager getInstance() {
        if (sInstance == null) {
            synchronized (FontWeightManager.class) {
                if (sInstance == null) {
                    sInstance = new FontWeightManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * A missing setting falls back to 0 and reads as off, while any nonzero value such as 1 reads
     * as on. Any exception is logged and also treated as off.
     */
    public static boolean readFontWeightSetting(Context context) {
        boolean fontWeightOpen = false;
        try {
            fontWeightOpen = Settings.Secure.getInt(context.getContentResolver(), "font_weight_adjustment", 0) != 0;
        } catch (Exception e) {
            LogUtils2.error(TAG, "isBoldFontWeightOpen error" + e.getMessage());
        }
        return fontWeightOpen;
    }

    public boolean isBoldFontWeightEnabled(Context context) {
        if (!CanvasUtils.isSupported()) {
            return false;
        }
        if (initialized) {
            return boldFontWeight;
        }
        if (context == null || context.getApplicationContext() == null) {
            LogUtils2.info(TAG, "context is null");
            return false;
        }
        if (!initialized) {
            // Set before the read and the registration, so this setup block runs only once.
            initialized = true;

            appContext = context.getApplicationContext();
            boldFontWeight = readFontWeightSetting(appContext);
            LogUtils2.info(TAG, "isBoldFontWeightOpen init:" + boldFontWeight);

            // Each change re-reads the setting rather than trusting selfChange; because the
            // Handler uses the main looper, onChange runs on the main thread.
            fontWeightObserver = new ContentObserver(new Handler(Looper.getMainLooper())) {
                @Override
                public void onChange(boolean selfChange) {
                    super.onChange(selfChange);
                    boolean fontWeightOpen = readFontWeightSetting(appContext);
                    LogUtils2.info(TAG, "isBoldFontWeightOpen:" + fontWeightOpen);
                    if (boldFontWeight != fontWeightOpen) {
                        boldFontWeight = fontWeightOpen;
                    }
                }
            };

            // notifyForDescendants is false, so only changes to this exact setting URI trigger the
            // observer.
            appContext.getContentResolver().registerContentObserver(Settings.Secure.getUriFor("font_weight_adjustment"), false, fontWeightObserver);
        }
        return boldFontWeight;
    }

}

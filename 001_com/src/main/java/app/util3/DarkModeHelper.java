/*
 * Singleton that re-reads the system night-mode setting on every query and reports whether night
 * mode is on.
 */
package app.util3;

import android.content.Context;
import android.provider.Settings;

import com.vivo.mirafen.basemodules.util.AppContextProvider;

/**
 * 夜间模式帮助类
 */
public class DarkModeHelper {
    private static DarkModeHelper instance;
    private Context context = AppContextProvider.getContext();
    /**
     * Holds 0 when night mode is on and 1 otherwise; -1 only until the first refresh.
     */
    private int nightModeState = -1;

    public static DarkModeHelper getInstance() {
        if (instance == null) {
            synchronized (DarkModeHelper.class) {
                if (instance == null) {
                    instance = new DarkModeHelper();
                }
            }
        }
        return instance;
    }

    private void refreshNightMode() {
        if (context == null) {
            Logger.debug("NightModeManager", "context is null");
            nightModeState = 1;
            return;
        }

        // Any value other than 1 counts as off, including the -2 default used when the setting is
        // absent.
        int result = Settings.System.getInt(context.getContentResolver(), "vivo_nightmode_used", -2);
        if (result == 1){
            nightModeState = 0;
        }else {
            nightModeState = 1;
        }
    }


    public boolean isNightModeOn() {
        refreshNightMode();
        return (nightModeState == 0);
    }


}

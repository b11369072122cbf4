/*
 * Tracks the system night-mode setting and caches it in an inverted flag, where 0 means night.
 * isNightMode reads the setting lazily through updateNightModeState. registerObserver attaches a
 * ContentObserver whose onChange refreshes the flag, posts an AppletCardSlotQ event, refreshes
 * ThemeManager's wallpaper style, and writes the day or night value to a settings provider on a
 * background thread. unregisterObserver detaches that observer.
 */
package com.vivo.mirafen.basemodules.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.provider.Settings;

import com.vivo.mirafen.frameapi.frame.BaseModuleApplication;

import app.event.AppletCardSlotQ;
import eventbus.EventBus2;
import app.log.AppLog;
import app.threading.ExecutorHelper;
import app.threading.HeavyWorkerThread;

public class ThemeManager2 {
    private static final String TAG = "NightModeManager";
    /**
     * Lazily created singleton. The second null check inside the lock stops two threads that both
     * saw null from each building an instance.
     */
    private static ThemeManager2 instance;
    private Context context = null;
    private ContentObserver nightModeObserver;
    // 0 = night mode on, 1 = night mode off, -1 = not read yet
    private int nightModeState = -1;


    public static ThemeManager2 getInstance() {
        if (null == instance) {
            synchronized (ThemeManager2.class) {
                if (null == instance) {
                    instance = new ThemeManager2();
                }
            }
        }
        return instance;
    }

    private ThemeManager2() {
        context = BaseModuleApplication.getApplication();
    }


    /**
     * Returns true when the cached state is 0. The first call reads the setting and passes false,
     * so it never posts an event.
     */
    public boolean isNightMode() {
        if (nightModeState != -1) {
            return nightModeState == 0;
        }
        updateNightModeState(false);
        return (nightModeState == 0);
    }

    public void registerObserver() {
        if (context == null) {
            AppLog.error(TAG, "context is null, can not register");
            return;
        }
        AppLog.debugLegacy(TAG, "register night mode observer");
        try {
            // new Handler() binds to the calling thread's Looper, so this must run on a thread
            // with a Looper, and onChange is delivered on that thread.
            nightModeObserver = new ContentObserver(new Handler()) {
                @Override
                public void onChange(boolean selfChange) {
                    super.onChange(selfChange);
                    updateNightModeState(false);
                    AppLog.debugLegacy(TAG, "night mode changed, current mode: " + nightModeState);
                    EventBus2.getInstance().post(new AppletCardSlotQ());
                    ThemeManager.getInstance().onNewWallpaperPrepared(ThemeManager.getInstance().isDarkStyle());
                    HeavyWorkerThread.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                AppLog.debugLegacy(TAG, "write current day night mode");
                                ContentValues values = new ContentValues();
                                // The flag is inverted here: 1 is written for day mode and 0 for
                                // night mode.
                                values.put("news_detail_day_night_mode", !isNightMode() ? 1 : 0);
                                context.getContentResolver().update(MirafenSettingUris.settingUri, values,
                                        "news_detail_day_night_mode", null);
                            } catch (Exception e) {
                                AppLog.error(TAG, "write current mode error: " + e.getMessage());
                            }
                        }
                    });
                }
            };

            // Only the registration moves to the executor. The observer object is built first, on
            // the caller's thread, so it is already stored in the field.
            ExecutorHelper.instance.execute(new Runnable() {

                @Override
                public void run() {
                    context.getContentResolver().registerContentObserver(
                            Uri.parse(Settings.System.CONTENT_URI + "/vivo_nightmode_used"), true, nightModeObserver);
                }
            },"registerNightObserver");
        } catch (Exception e) {
            AppLog.debugLegacyWithThrowable(TAG, "registerNightObserver error", e);
        }
    }

    public void unregisterObserver() {
        AppLog.debugLegacy(TAG, "unregister night mode observer, mContext: " +
                context + ", observer: " + nightModeObserver);
        if (nightModeObserver != null && context != null) {
            context.getContentResolver().unregisterContentObserver(nightModeObserver);
        }
    }

    public void updateNightModeState(boolean isNeedRefreshNow) {
        if (context == null) {
            AppLog.debugLegacy(TAG, "context is null");
            // Without a context the state falls back to 1, which means day mode.
            nightModeState = 1;
            return;
        }
        // -2 is the default when the setting is absent. Only the value 1 means night mode, so 0,
        // -2 or any other value gives state 1.
        int nightMode = Settings.System.getInt(context.getContentResolver(), "vivo_nightmode_used", -2);
        int lastNightMode = nightModeState;
        if (nightMode == 1) {
            nightModeState = 0;
        } else {
            nightModeState = 1;
        }
        AppLog.debugLegacy(TAG, "updateNightModeState: currentNightmode = " + nightModeState +
                ", mLastNightMode = " + lastNightMode + ", isNeedRefreshNow = " + isNeedRefreshNow +
                ", nightMode = " + nightMode);
        // An event is posted only when the caller asks for it, the earlier state was known, and
        // either the state changed or the setting is absent. For example, state 1 followed by a
        // setting of 1 gives state 0, which is a change, so it posts if isNeedRefreshNow is true.
        if (lastNightMode != -1 && isNeedRefreshNow && (lastNightMode != nightModeState || (nightMode == -2))) {
            EventBus2.getInstance().post(new AppletCardSlotQ());
        }
    }
}

/*
 * Measures how long the find tab stayed full-screen and hands that duration to the current pager
 * item. A lazily created singleton reads the entry timestamp that the find-tab manager holds,
 * where -1 means no entry is pending. A set call with a real time from
 * SystemClock.elapsedRealtime() must come before each exit report, because the duration is the
 * difference between the two readings.
 */
package com.vivo.mirafen.news.mainviewnews;

import android.os.SystemClock;

import com.vivo.mirafen.basemodules.util.MiraFenStatusManager;
import com.vivo.mirafen.news.NewsStateType;
import com.vivo.mirafen.news.mainviewnews.channel.find.MainViewFindManager;

public class MainFindChannelExposureStrategy {

    private static final String TAG = "MainFindChannelExposureStrategy";

    private static volatile MainFindChannelExposureStrategy sInstance = null;

    private MainFindChannelExposureStrategy() {
    }

    /**
     * Double-checked locking: because the field is volatile, other threads see the fully built
     * instance once the outer null check lets them skip the lock.
     */
    public static MainFindChannelExposureStrategy getInstance() {
        if (sInstance == null) {
            synchronized (MainFindChannelExposureStrategy.class) {
                if (sInstance == null) {
                    sInstance = new MainFindChannelExposureStrategy();
                }
            }
        }
        return sInstance;
    }

    public void reportExitFullScreen() {
        long enterFullScreenTime = MainViewFindManager.getInstance().getEnterFullScreenTime();
        boolean isFindTab = !NewsStateType.INSTANCE.isCarded();
        // Nothing is reported while cards are shown or when no entry time was recorded.
        if (enterFullScreenTime != -1 && isFindTab) {
            long exitFullScreenTime = SystemClock.elapsedRealtime();
            // The timestamp is reset before the duration is passed on, so a second exit call with
            // no new entry reports nothing.
            MainViewFindManager.getInstance().setEnterFullScreenTime(-1);
            MainNewsChannelManager.INSTANCE.getPagerItem().setLastExposeDuration(exitFullScreenTime - enterFullScreenTime);
            MiraFenStatusManager.appVersion = null;
        }
    }
}

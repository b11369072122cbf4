/*
 * Static helpers. One reads the platform package's manifest metadata to decide whether game cards
 * are supported. The other tells whether the caller is on the main thread.
 */
package com.vivo.hybrid.game.cardsdk;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.BaseBundle;
import android.os.Looper;

import com.vivo.hybrid.game.vlog.LogUtils;

public class HybridUtil {

    private static final String TAG = "HybridUtil";

    private static final String METADATA_GAME_CARD_VERSION = "gameCardVersion";
    private static final int HYBRID_GAME_CARD_VERSION = 1032;
    public static final String HYBRID_PKG_NAME = "com.vivo.hybrid";

    /**
     * Returns true only when the platform package is installed and its application metadata holds
     * a gameCardVersion whose text is a positive integer. For example, 5 gives true, while 0 or a
     * missing key gives false. A null PackageManager or an absent package leaves versionCode at 0.
     */
    public static boolean isSupportGameCard(Context context) {
        int versionCode = 0;
        PackageInfo platformInfo = null;
        try {
            PackageManager pm = context.getPackageManager();
            if (pm != null) {
                platformInfo = pm.getPackageInfo(HYBRID_PKG_NAME, PackageManager.GET_META_DATA);
            }
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.d(TAG, "getHybridPlatformInfo exception: ", e);
        }

        ApplicationInfo applicationInfo;
        if (platformInfo != null && (applicationInfo = platformInfo.applicationInfo) != null
                && applicationInfo.metaData != null) {
            BaseBundle metaData = applicationInfo.metaData;
            Object versionObject = metaData.get(METADATA_GAME_CARD_VERSION);
            if (versionObject != null) {
                // Going through toString accepts the value whether the metadata stored it as an
                // integer or as text such as "3".
                versionCode = Integer.valueOf(versionObject.toString());
                LogUtils.d(TAG, "isSupportGameCard gameCardVersion " + versionCode);
            }
        }
        return versionCode > 0;
    }

    public static boolean isUiThread() {
        // Compares thread ids with the main Looper's thread, so it is true only on the UI thread.
        return Thread.currentThread().getId() ==  Looper.getMainLooper().getThread().getId();
    }
}

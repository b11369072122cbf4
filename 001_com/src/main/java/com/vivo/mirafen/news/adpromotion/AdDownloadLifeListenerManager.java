/*
 * Listens for ad-SDK package status changes. When a package reaches status 4 while the
 * activation-promotion config is enabled, it looks up the ADInfo that AdDownloadManager stored for
 * that package, hands it to the activation dialog, and then drops the stored entry.
 */
package com.vivo.mirafen.news.adpromotion;

import com.quadedor.news.base.utils.StringUtils2;
import com.vivo.adsdk.ads.api.download.DownloadData;
import com.vivo.adsdk.ads.api.download.IDownloadListener;
import com.vivo.mirafen.news.config.NewsConfigManager;
import com.vivo.mirafen.news.info.ADInfo;

import app.log.AppLog;

public class AdDownloadLifeListenerManager implements IDownloadListener {
    private static final String TAG = "AdDownloadLifeListenerManager";

    private AdDownloadLifeListenerManager() {
    }

    public static AdDownloadLifeListenerManager getInstance() {
        return InnerHolder.INSTANCE;
    }

    @Override
    public void onPackageStatusChange(int currentEvent, int currentStatus, DownloadData downloadData) {
        // A null event or an empty package name ends the call before any config lookup.
        if (downloadData == null) {
            return;
        }
        try {
            if (StringUtils2.isEmpty(downloadData.getPackageName())) {
                return;
            }
            if (currentStatus == 4 && NewsConfigManager.getInstance().getCurrentGlobalConfig().clientTempConfig.getAdPromotionActivationConfig().isEnable) {
                // This is null when startDownload never recorded the package, and it is passed on
                // unchanged.
                ADInfo adInfo = AdDownloadManager.getInstance().getAdInfoByPacketName(downloadData.getPackageName());
                AdPromotionActivationManager.Companion.getInstance().showAdPromotionActivationDialog(adInfo);
                // Runs after the dialog call, so the entry is used once and a repeated status-4
                // event finds no ADInfo.
                AdDownloadManager.getInstance().endDownload(downloadData.getPackageName());
            }
        } catch (Exception e) {
            // Any exception from the config chain, lookup or dialog is only logged.
            AppLog.errorLegacy(TAG, "onPackageStatusChange error" + e);
        }
    }

    @Override
    public void syncPackageStatus(int currentEvent, String packageName, int currentStatus) {

    }


    /**
     * The JVM initializes this holder on the first getInstance call, which gives lazy, thread-safe
     * creation without locking.
     */
    private static class InnerHolder {
        static AdDownloadLifeListenerManager INSTANCE = new AdDownloadLifeListenerManager();
    }
}

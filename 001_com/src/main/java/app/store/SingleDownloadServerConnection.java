/*
 * Receives the SDK's download-service connection callbacks as a lazily created singleton that
 * AppDownloadManager.init passes to the SDK; both callbacks log.
 */
package app.store;

import com.vivo.adsdk.ads.api.download.DownloadServerConnection;

import app.ad.config.AdExportConfigHolder;
import app.log4.LogUtil2;

public class SingleDownloadServerConnection implements DownloadServerConnection {

    private static final String TAG = "UgcSdkSingleDownloadServerConnection";

    private static class InstanceHolder {
        static SingleDownloadServerConnection INSTANCE = new SingleDownloadServerConnection();
    }

    public static SingleDownloadServerConnection getInstance() {
        return InstanceHolder.INSTANCE;
    }

    @Override
    public void onConnected() {
        LogUtil2.info(TAG, "onConnected");
    }

    @Override
    public void onDisConnected() {
        LogUtil2.info(TAG, "onDisConnected");
        // When AdExportConfigHolder's flag is set, registers DownloadLifeListenerManager with the
        // SDK under a fixed tag rather than an app package name.
        if (AdExportConfigHolder.isSyncDownloadProgressInVisible()) {
            AppDownloadManager.getInstance().addDownloadListener2("kn_ad_download_load_tag_listener",
                    DownloadLifeListenerManager.getInstance());
        }
    }
}

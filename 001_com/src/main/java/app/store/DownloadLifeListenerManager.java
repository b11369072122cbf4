/*
 * Fans out SDK download events to per-package listeners: the single instance is registered with
 * the SDK as an IDownloadListener, and each callback looks up the DownloadStatusListener stored
 * for the event's package name and forwards the same arguments to it. Registration keeps one
 * listener per package, replacing any earlier one. Callbacks with a package name log the event
 * after forwarding and log, rather than throw, any exception.
 */
package app.store;

import android.util.ArrayMap;

import com.quadedor.news.base.utils.DebugLogUtils;
import com.quadedor.news.base.utils.StringUtils2;
import com.vivo.adsdk.ads.api.download.DownloadData;
import com.vivo.adsdk.ads.api.download.IDownloadListener;

import app.ad.download.DownloadStatusListener;
import app.log4.LogUtil2;

public class DownloadLifeListenerManager implements IDownloadListener {
    private static final String TAG = "UgcSdkDownloadLifeListenerManager";
    private static final boolean debugEnabled = DebugLogUtils.isDebug();

    private static class InstanceHolder {
        /**
         * Holder idiom: the JVM creates the instance on the first getInstance call, under
         * class-initialisation locking.
         */
        static DownloadLifeListenerManager INSTANCE = new DownloadLifeListenerManager();
    }

    public static DownloadLifeListenerManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Keyed by package name, initial capacity 2; only registerListener writes to it.
     */
    private final ArrayMap<String, DownloadStatusListener> listenersByPackage = new ArrayMap<>(2);

    private DownloadLifeListenerManager() {}

    /**
     * Null or empty package names and null listeners are dropped silently; a second call for the
     * same package replaces the first listener.
     */
    synchronized public void registerListener(String packageName, DownloadStatusListener listener) {
        try {
            if (StringUtils2.isEmpty(packageName) || listener == null) {
                return;
            }
            listenersByPackage.put(packageName, listener);
        } catch (Exception e) {
            LogUtil2.warnThrowable(e);
        }
    }

    @Override
    public void onPackageStatusChange(int installType, int packageStatus, DownloadData downloadData) {
        // Null data or an empty package name ends the call before lookup and logging.
        if (downloadData == null) {
            return;
        }

        try {
            if (StringUtils2.isEmpty(downloadData.getPackageName())) {
                return;
            }
            DownloadStatusListener listener = listenersByPackage.get(downloadData.getPackageName());
            if (listener != null) {
                listener.onPackageStatusChange(installType, packageStatus, downloadData);
            }
            // Logged whether or not a listener was registered for the package.
            LogUtil2.info(TAG,
                    "onPackageStatusChange packageName:" + downloadData.getPackageName()
                            + ",packageStatus:" + packageStatus
                            + ",progress:" + downloadData.getProgress()
                            + ", totalSize: " + downloadData.getTotalSize()
                            + ", currentSize:" + downloadData.getCurrentSize());
        } catch (Exception e) {
            LogUtil2.warnThrowable(e);
        }
    }

    @Override
    public void syncPackageStatus(int installType, String packageName, int packageStatus) {
        try {
            if (StringUtils2.isEmpty(packageName)) {
                return;
            }
            DownloadStatusListener listener = listenersByPackage.get(packageName);
            if (listener != null) {
                listener.syncPackageStatus(installType, packageName, packageStatus);
            }
            LogUtil2.info(TAG, "syncPackageStatus packageName:" + packageName
                    + ",packageStatus:" + packageStatus);
        } catch (Exception e) {
            LogUtil2.warnThrowable(e);
        }
    }
}

/*
 * A LiveData that keeps one mutable KNAdNotifyItem per ad and republishes it whenever download
 * progress or status changes. Updates arrive by three paths: the DownloadStatusListener registered
 * when the LiveData becomes active, the status query answered by DownloadQueryListener, and direct
 * changeStatus calls. Each path writes into the same item and publishes it through notifyValue.
 * setValue is overridden so that callers on any thread can publish, and observers always receive
 * the same object holding the latest fields.
 */
package com.quadedor.news.ad.download.view.notify;

import android.os.Looper;
import android.text.TextUtils;

import androidx.lifecycle.LiveData;

import com.quadedor.news.ad.download.model.KNAdQueryDownloadData;
import com.quadedor.news.base.utils.CollectionUtils;
import com.quadedor.news.base.utils.JsonUtils2;
import com.quadedor.news.base.utils.NumberUtils2;
import com.quadedor.news.base.utils.StringUtils2;
import com.vivo.adsdk.ads.api.download.DownloadData;
import com.vivo.adsdk.ads.api.download.IQueryDataListener;

import java.lang.ref.WeakReference;
import java.util.List;

import app.log4.HostManager;
import app.log4.LogUtil2;
import app.ad.download.DownloadStatusListener;
import app.store.AdItemData;
import app.store.AdItemHolder;
import app.store.AppDownloadManager;
import app.store.DownloadLifeListenerManager;

public class KNAdNotifyLiveData extends LiveData<KNAdNotifyItem> {
    /**
     * Within this class it is only written to the onInactive log.
     */
    public long downloadId = 0;
    /**
     * One item shared by every update path; it is mutated in place and republished, never
     * replaced.
     */
    private final KNAdNotifyItem notifyItem;
    private String adId;
    private AdItemData adData;
    private DownloadQueryListener queryListener;

    public KNAdNotifyLiveData(AdItemData adData) {
        // totalSize is seeded from the ad so observers have a size before any callback; a null ad
        // leaves it 0.
        this.adData = adData;
        this.notifyItem = new KNAdNotifyItem();
        if (adData != null) {
            notifyItem.totalSize = adData.totalSize;
        }
    }

    public void setAdId(AdItemHolder adItem, String adId) {
        this.adId = adId;
    }

    /**
     * Held in a final field, so the same instance is handed to DownloadLifeListenerManager on each
     * registration.
     */
    private final DownloadStatusListener statusListener = new DownloadStatusListener() {
        @Override
        public void onPackageStatusChange(int type, int packageStatus, DownloadData downloadData) {
            if (downloadData == null) {
                LogUtil2.info("KNAdNotifyLiveData", "onPackageStatusChange: downloadData is null");
                return;
            }
            if (notifyItem == null) {
                LogUtil2.info("KNAdNotifyLiveData", "onPackageStatusChange: mNotifyItem is null");
                return;
            }
            // Status 1 also reports the download start to HostManager, with the ad id set through
            // setAdId.
            if (1 == packageStatus) {
                HostManager.getInstance().notifyAdStartDownload(downloadData.getPackageName(), adId);
            }
            notifyItem.currentSize = downloadData.getCurrentSize();
            notifyItem.totalSize = downloadData.getTotalSize();
            notifyItem.progress = downloadData.getProgress();
            notifyItem.status = packageStatus;
            notifyValue(notifyItem);
            LogUtil2.info("KNAdNotifyLiveData", "onPackageStatusChange packageName:" + downloadData.getPackageName() + ",packageStatus:" + packageStatus + ",progress:" + downloadData.getProgress() + ", totalSize: " + downloadData.getTotalSize() + ", currentSize:" + downloadData.getCurrentSize());
        }

        @Override
        public void syncPackageStatus(int type, String packageName, int packageStatus) {
            // Only the status changes here; sizes and progress keep their last values.
            notifyItem.status = packageStatus;
            notifyValue(notifyItem);
            LogUtil2.info("KNAdNotifyLiveData", "syncPackageStatus packageName:" + packageName + ",packageStatus:" + packageStatus);
        }
    };

    public void changeStatus(int status) {
        LogUtil2.info("KNAdNotifyLiveData", "changeStatus " + status);
        notifyItem.status = status;
        notifyValue(notifyItem);
    }

    public void notifyValue(KNAdNotifyItem item) {
        LogUtil2.info("KNAdNotifyLiveData", "notifyValue  " + item.status);
        setValue(item);
    }

    public void registerListener() {
        // Needs an ad with a non-empty adId; the listener is registered by package name, while the
        // status query uses the adId field set by setAdId.
        if (adData == null || TextUtils.isEmpty(adData.adId)) {
            return;
        }
        DownloadLifeListenerManager.getInstance().registerListener(adData.packageName, statusListener);
        // The query listener is only weakly referenced by the manager, so this object keeps it
        // until the response arrives.
        queryListener = new DownloadQueryListener();
        // 请求多广告下载状态
        AppDownloadManager.getInstance().requestDownloadStatus(adId, new WeakReference<>(queryListener));
    }

    public void setAdData(AdItemData adData) {
        this.adData = adData;
    }

    @Override
    protected void setValue(KNAdNotifyItem value) {
        // LiveData.setValue must run on the main thread; off it, postValue defers dispatch to the
        // main thread, and several posts before it runs deliver only the last value.
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            super.setValue(value); //主线程直接分发
        } else {
            postValue(value);
        }
    }

    public void unregisterListener() {
        if (adData == null || TextUtils.isEmpty(adData.adId)) {
            return;
        }
        notifyItem.notifyId = 0;
        changeStatus(7);
        DownloadLifeListenerManager.getInstance().registerListener(adData.packageName, statusListener);
        AppDownloadManager.getInstance().startDownload(adId);
    }

    @Override
    protected void onActive() {
        LogUtil2.info("KNAdNotifyLiveData", "onActive");
        registerListener();
    }

    @Override
    protected void onInactive() {
        LogUtil2.info("KNAdNotifyLiveData", "onInactive downloadId:" + downloadId);
    }

    /**
     * Parses the JSON response as a list of KNAdQueryDownloadData and applies only the first
     * entry.
     */
    public class DownloadQueryListener implements IQueryDataListener {

        @Override
        public void onDataResponse(int method, int code, String value) {
            if (StringUtils2.isEmpty(value)) {
                return;
            }
            List<KNAdQueryDownloadData> queryDownloadDataList = JsonUtils2.parseList(value, KNAdQueryDownloadData.class);
            if (CollectionUtils.isCollectionEmpty(queryDownloadDataList)) {
                return;
            }
            KNAdQueryDownloadData downloadData = queryDownloadDataList.get(0);
            if (downloadData == null) {
                return;
            }
            // A missing or non-numeric status or progress falls back to 0; a status of 1 returns
            // early, so the item keeps its current values.
            int status = NumberUtils2.parseIntOrDefault(downloadData.downLoadStatus, 0);
            if (status == 1) {
                return;
            }
            notifyItem.status = status;
            notifyItem.progress = NumberUtils2.parseIntOrDefault(downloadData.downProgress, 0);
            notifyValue(notifyItem);
            LogUtil2.info("KNAdNotifyLiveData", "requestMultipleDownloadStatus code：" + code + ", value:" + value);
        }
    }
}

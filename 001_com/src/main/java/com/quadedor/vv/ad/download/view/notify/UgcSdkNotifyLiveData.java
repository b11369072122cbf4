/*
 * Turns the download state of one ad package into a stream of UgcSdkNotifyItem values for
 * observers. One mutable notifyItem is updated in place by two callbacks: downloadListener, keyed
 * by the download id, for live size, progress and status, and StatusQueryListener, keyed by the
 * packageName field, for queried status. Each update is republished through setValue, which
 * switches to postValue off the main thread. Tracking starts when an observer becomes active if
 * enableOnActive is set. The query listener's key comes from setPackageName, so that field is null
 * until it has run.
 */
package com.quadedor.vv.ad.download.view.notify;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.lifecycle.LiveData;

import com.quadedor.vv.ad.AdRenderExportInstance;
import com.quadedor.vv.ad.download.model.UgcSdkQueryDownloadData;
import com.quadedor.vv.netlibrary.JsonUtils;
import com.vivo.adsdk.ads.api.download.DownloadData;
import com.vivo.adsdk.ads.api.download.IQueryDataListener;

import utils.FloatUtils;
import utils.ListUtils;
import utils.StringUtils2;

import java.lang.ref.WeakReference;
import java.util.List;

import log.Logger;

import download.DownloadInfo;
import download.DownloadListenerFactory;
import download.DownloadListenerManager;
import download.DownloadTask;

import callback.DownloadStatusCallback;

/**
 * @Description 通知栏跟进
 *
 *
 */
public class UgcSdkNotifyLiveData extends LiveData<UgcSdkNotifyItem> {
    public long downloadId = 0;

    /**
     * A single item is reused for every update, so observers receive the same object each time
     * with its fields overwritten. An observer that keeps a reference sees later changes.
     */
    private UgcSdkNotifyItem notifyItem;

    // 用于主线程中执行方法
    private Handler handler = new Handler(Looper.getMainLooper());

    private DownloadInfo downloadInfo;
    private String packageName;
    private StatusQueryListener queryListener;
    /**
     * When false, onActive returns at once, so tracking starts only through a direct call to
     * startTracking.
     */
    public boolean enableOnActive = true;

    /**
     * info may be null, as the default singleton passes. totalSize then stays 0 until the first
     * status callback fills it.
     */
    public UgcSdkNotifyLiveData(DownloadInfo info) {
        downloadInfo = info;

        notifyItem = new UgcSdkNotifyItem();
        if (info != null) {
            notifyItem.totalSize = info.totalSize;
        }
    }

    /**
     * Stores the name used as the DownloadListenerManager key and as the second argument of the
     * start-download report.
     */
    public void setPackageName(DownloadTask info, String packageName) {
        this.packageName = packageName;
    }

    /**
     * Only the status is overwritten before republishing. Sizes, progress and notifyId keep their
     * last values.
     */
    public void changeStatus(int status) {
        Logger.info("UgcSdkNotifyLiveData", "changeStatus " + status);
        notifyItem.status = status;
        notifyValue(notifyItem);
    }

    public void notifyValue(UgcSdkNotifyItem notifyItem) {
        Logger.info("UgcSdkNotifyLiveData", "notifyValue  " + notifyItem.status);
        setValue(notifyItem);
    }

    /**
     * Needs downloadInfo with a non-empty package name, otherwise nothing is registered. Each call
     * creates a fresh StatusQueryListener and replaces the field.
     */
    public void startTracking() {
        DownloadInfo info = downloadInfo;
        if (info == null || TextUtils.isEmpty(info.packageName)) {
            return;
        }
        DownloadListenerFactory.getInstance()
                .addListener(downloadInfo.id, downloadListener);

        // DownloadListenerManager gets only a weak reference, so queryListener is also held
        // in a field here to keep it from being collected.
        queryListener = new StatusQueryListener();
        DownloadListenerManager.getInstance()
                .addListener(packageName,
                        new WeakReference<>(queryListener));
    }

    public void setDownloadInfo(DownloadInfo info) {
        this.downloadInfo = info;
    }

    /**
     * LiveData.setValue may only run on the main thread, so background callbacks go through
     * postValue, which delivers later on the main thread. Several posts before it runs deliver
     * only the last value.
     */
    @Override
    protected void setValue(UgcSdkNotifyItem notifyItem) {
        // 如果当前线程是主线程，将下载信息传给setValue方法，如果不是，调用postValue
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            super.setValue(notifyItem);
        } else {
            postValue(notifyItem);
        }
    }

    /**
     * Receives SDK events for the download id registered in startTracking.
     */
    private DownloadStatusCallback downloadListener = new DownloadStatusCallback() {
        @Override
        public void onPackageStatusChange(int downloadType, int packageStatus,
                DownloadData downloadInfo) {
            if (downloadInfo == null) {
                Logger.info("UgcSdkNotifyLiveData", "onPackageStatusChange: downloadData is null");
                return;
            }
            if (notifyItem == null) {
                Logger.info("UgcSdkNotifyLiveData", "onPackageStatusChange: mNotifyItem is null");
                return;
            }

            if (1 == packageStatus) {  // 开始下载时通知上报
                // The SDK data's package name is passed first and this object's packageName field
                // second.
                AdRenderExportInstance.getInstance().
                        notifyAdStartDownload(downloadInfo.getPackageName(), packageName);
            }
            // The SDK data replaces sizes, progress and status, including the totalSize taken from
            // the constructor.
            notifyItem.currentSize = downloadInfo.getCurrentSize();
            notifyItem.totalSize = downloadInfo.getTotalSize();
            notifyItem.progress = downloadInfo.getProgress();
            notifyItem.status = packageStatus;
            notifyValue(notifyItem);
            Logger.info(
                    "UgcSdkNotifyLiveData",
                    "onPackageStatusChange packageName:" + downloadInfo.getPackageName()
                            + ",packageStatus:" + packageStatus + ",progress:"
                            + downloadInfo.getProgress() + ", totalSize: "
                            + downloadInfo.getTotalSize() + ", currentSize:"
                            + downloadInfo.getCurrentSize());
        }

        @Override
        public void syncPackageStatus(int downloadType, String packageName,
                int packageStatus) {
            // Only the status changes here; sizes and progress keep their previous values.
            notifyItem.status = packageStatus;
            notifyValue(notifyItem);

            Logger.info("UgcSdkNotifyLiveData",
                    "syncPackageStatus packageName:" + packageName
                            + ",packageStatus:" + packageStatus);
        }
    };

    public void cancelDownload() {
        DownloadInfo info = downloadInfo;
        // Uses the same package-name precondition as startTracking; if it fails, nothing is
        // published.
        if (info == null || TextUtils.isEmpty(info.packageName)) {
            return;
        }
        // 说明是个取消操作
        notifyItem.notifyId = 0;
        changeStatus(7);
        DownloadListenerFactory.getInstance()
                .addListener(downloadInfo.id, downloadListener);
        // Removes by the packageName field, the same key that startTracking used.
        DownloadListenerManager.getInstance().removeListener(packageName);
    }

    @Override
    protected void onActive() {
        if (!enableOnActive) {
            return;
        }
        Logger.info(
                "UgcSdkNotifyLiveData", "onActive");
        startTracking();
    }

    @Override
    protected void onInactive() {
        Logger.info(
                "UgcSdkNotifyLiveData", "onInactive downloadId:"
                        + downloadId);
        // Clears anything queued on the main-thread handler; the listeners registered in
        // startTracking stay in place.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Handles the JSON answer to a status query. Only the first entry of the parsed list is used.
     * An empty string, an empty list or a null first entry leaves the item unchanged.
     */
    public class StatusQueryListener implements IQueryDataListener {
        @Override
        public void onDataResponse(int queryType, int code, String value) {
            if (StringUtils2.isEmpty(value)) {
                return;
            }
            List<UgcSdkQueryDownloadData> queryDataList = JsonUtils.
                    jsonToList(value, UgcSdkQueryDownloadData.class);
            if (ListUtils.isEmpty(queryDataList)) {
                return;
            }
            UgcSdkQueryDownloadData downloadData = queryDataList.get(0);
            if (downloadData == null) {
                return;
            }
            // Status and progress are parsed with a default of 0.
            int packageStatus = FloatUtils.
                    parseInt(downloadData.downLoadStatus, 0);
            if (packageStatus == 1) {
                return; // 正在下载的回调这里移除，由downloadListener处理
            }
            notifyItem.status = packageStatus;
            notifyItem.progress = FloatUtils.
                    parseInt(downloadData.downProgress, 0);
            notifyValue(notifyItem);
            Logger.info("UgcSdkNotifyLiveData",
                    "requestMultipleDownloadStatus code：" + code + ", value:" + value);
        }
    }
}

/*
 * Hands out one observable download-state object per ad ID, creating it on the first request and
 * refreshing its ad data on later ones, so every caller asking about the same ad shares one
 * instance. Both maps are static, live for the process and are never cleared here.
 */
package app.ad.notify;

import android.text.TextUtils;
import android.util.ArrayMap;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;

import com.quadedor.news.ad.download.view.notify.KNAdDefaultNotifyLiveData;
import com.quadedor.news.ad.download.view.notify.KNAdNotifyLiveData;

import app.store.AdItemData;

/**
 * 修改app下载状态可观察数据
 *
 */
public class AdNotifyManager {
    private static final ArrayMap<String, KNAdNotifyLiveData> liveDataMap = new ArrayMap<>(2);
    // 缓存通知来源对应的广告ID
    private static final ArrayMap<String, String> notifySourceMap = new ArrayMap<>(2);

    /**
     * ArrayMap is not synchronized, so calls are confined to the main thread.
     */
    @MainThread
    @NonNull
    public static KNAdNotifyLiveData getNotifyLiveData(AdItemData adItem) {
        // Null items and empty IDs all get the shared default instance, so the method never
        // returns null.
        if (adItem == null || TextUtils.isEmpty(adItem.adId)) {
            return KNAdDefaultNotifyLiveData.getInstance();
        }
        // A later item with the same notify source replaces the ad ID recorded earlier.
        if (!TextUtils.isEmpty(adItem.notifySource)) {
            notifySourceMap.put(adItem.notifySource, adItem.adId);
        }

        ArrayMap<String, KNAdNotifyLiveData> arrayMap = liveDataMap;
        KNAdNotifyLiveData liveData = arrayMap.get(adItem.adId);
        // Reusing the existing instance and pushing the new item into it keeps current observers
        // attached while they see the latest data.
        if (liveData != null) {
            liveData.setAdData(adItem);
            return liveData;
        }
        liveData = new KNAdNotifyLiveData(adItem);
        arrayMap.put(adItem.adId, liveData);
        return liveData;
    }

}

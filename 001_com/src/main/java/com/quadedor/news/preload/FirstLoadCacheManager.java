/*
 * Saves a filtered copy of the last first-page feed result to storage and reads it back.
 * saveLastFirstLoadOutput serialises the output to JSON on the caller's thread, then parses and
 * filters that copy on the background executor. Certain video types and ads are removed from the
 * video list, and certain item types from the double-column list, before the JSON is written.
 * getLastFirstLoadOutput reads and parses the stored JSON on the calling thread and returns null
 * when nothing is stored.
 */
package com.quadedor.news.preload;

import com.quadedor.news.base.data.KNNewsBaseViewInfo;
import com.quadedor.news.base.data.KNVideo;
import com.quadedor.news.base.utils.CollectionUtils;
import com.quadedor.news.base.utils.JsonUtils2;
import com.quadedor.news.base.utils.SpUtils;
import com.quadedor.news.base.utils.StringUtils2;
import com.quadedor.news.base.utils.ThreadUtils2;
import com.quadedor.news.net.KNNewsOutput;

import java.util.Iterator;
import java.util.List;

import app.ad.config.AdItemHelper;
import app.log4.LogUtil2;

public class FirstLoadCacheManager {
    private static FirstLoadCacheManager instance;

    private void removeUnsupportedVideos(List<KNVideo> videos) {
        try {
            if (CollectionUtils.isCollectionEmpty(videos)) {
                return;
            }
            int listSize = videos.size();
            if (listSize > 0) {
                Iterator<KNVideo> iterator = videos.iterator();
                while (iterator.hasNext()) {
                    KNVideo video = iterator.next();
                    if (video == null) {
                        continue;
                    }
                    // Removes ads and videos of type 12 or 14 from the list passed in, changing
                    // that list in place. Null entries are left where they are.
                    if (video.type == 12
                            || video.isAdsType()
                            || video.type == 14) {
                        // 移除广告及12、14类型
                        iterator.remove();
                    }
                }

            }
        } catch (Throwable e) {
            LogUtil2.warnThrowable(e);
        }
    }

    /**
     * Lazily creates the single instance. The lock is taken only while the field is still null,
     * and the second check stops two threads from each creating one.
     */
    public static FirstLoadCacheManager getInstance() {
        if (instance == null) {
            synchronized (FirstLoadCacheManager.class) {
                if (instance == null) {
                    instance = new FirstLoadCacheManager();
                }
            }
        }
        return instance;
    }


    /**
     * Runs on a background thread and mutates the passed output in place, so it is given a copy
     * parsed from a snapshot taken on the caller's thread.
     */
    private void filterAndSaveOutput(KNNewsOutput knNewsOutput) {
        try {
            // 移出不需要广告
            removeUnsupportedVideos(knNewsOutput.videos);
            List<KNNewsBaseViewInfo> infoList = knNewsOutput.getUgcSdkDoubleColumnInfoList();
            // If the double-column list is null, size() throws, the catch logs it, and nothing is
            // written for this call.
            int listSize = infoList.size();
            if (listSize > 0) {
                Iterator<KNNewsBaseViewInfo> iterator = infoList.iterator();
                while (iterator.hasNext()) {
                    KNNewsBaseViewInfo info = iterator.next();
                    if (info == null) {
                        continue;
                    }
                    // Drops items of type 5, 6 or any type that AdItemHelper counts as a video
                    // style. Null items remain.
                    if (info.itemType == 5
                            || AdItemHelper.isVideoStyleType(info.itemType)
                            || info.itemType == 6) {
                        iterator.remove();
                    }
                }
            }
            knNewsOutput.setUgcSdkDoubleColumnInfoList(infoList);
            // Overwrites the previous snapshot under the same key, so only the latest first-page
            // result is kept.
            SpUtils.putString("last_first_load_cache_key", JsonUtils2.toJson(knNewsOutput));
        } catch (Throwable e) {
            LogUtil2.warnThrowable(e);
        }
    }

    public KNNewsOutput getLastFirstLoadOutput() {
        String cacheJson = SpUtils.getString2("last_first_load_cache_key", "");
        if (StringUtils2.isEmpty(cacheJson)) {
            return null;
        }
        KNNewsOutput cachedOutput = JsonUtils2.fromJsonClass(cacheJson, KNNewsOutput.class);
        return cachedOutput;
    }

    public void saveLastFirstLoadOutput(KNNewsOutput knNewsOutput) {
        if (knNewsOutput == null) {
            return;
        }
        // Serialising here fixes the data as it is now, so later changes by the caller do not
        // reach the saved copy.
        String snapshot = JsonUtils2.toJson(knNewsOutput);
        ThreadUtils2.getTaskExecutor().execute(
                () -> filterAndSaveOutput(JsonUtils2.fromJsonClass(snapshot, KNNewsOutput.class)));
    }
}

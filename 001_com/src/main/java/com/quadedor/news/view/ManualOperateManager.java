/*
 * Tracks how often operation items (itemType 4) are shown, per posId, and keeps an exclusion list
 * of posIds that have reached their limits. recordOperateShow updates the daily and total counts
 * and calls addExcludeIfIsoffer, which adds the posId to the exclusion list once a limit is hit.
 * Both structures are persisted as JSON through SpUtils on a background executor.
 * getExcludeIdsString returns the exclusion list as a comma-joined string. On a new day it first
 * drops ids whose total limit still has room, so they can show again. saveData and excludeIds are
 * loaded lazily by whichever method needs them first, and all callers share the state through
 * getInstance.
 */
package com.quadedor.news.view;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import app.log4.LogUtil2;
import app.report.NewsReportHelper;
import com.quadedor.news.base.data.KNNewsBaseViewInfo;
import com.quadedor.news.base.data.KNOperation;
import com.quadedor.news.base.data.KNVideo;
import com.quadedor.news.base.utils.CollectionUtils;
import com.quadedor.news.base.utils.DateUtils2;
import com.quadedor.news.base.utils.JsonUtils2;
import com.quadedor.news.base.utils.JumpUtils2;
import com.quadedor.news.base.utils.NumberUtils2;
import com.quadedor.news.base.utils.SpUtils;
import com.quadedor.news.base.utils.StringUtils2;
import com.quadedor.news.base.utils.ThreadUtils2;
import com.quadedor.news.report.UgcSdkManualOperationSaveData;
import com.quadedor.news.report.UgcSdkManualOperationSaveData.ManualOperationData;
import com.quadedor.news.report.UgcSdkManualOperationSaveData.ManualOperationTags;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ManualOperateManager {

    public interface OperateCallback {

        void onResult(boolean isJumpToNewsDetail);
    }

    private static ManualOperateManager instance;
    /**
     * Millis of the last exclusion-list check or addition; 0 means it has not yet been read from
     * storage.
     */
    private long lastCheckTime;
    /**
     * Exclusion list mirrored under kxk_sdk_exclude_operate_ids_key; null until first loaded.
     */
    private ManualOperationTags excludeIds;
    /**
     * Per-posId show records mirrored under kxk_sdk_operate_save_data_key; null until first
     * loaded.
     */
    private UgcSdkManualOperationSaveData saveData;

    /**
     * 判断是否到最大次数，到了加入忽略列表
     */
    private void addExcludeIfIsoffer(KNNewsBaseViewInfo video, ManualOperationData data) {
        if (video == null || data == null) {
            return;
        }
        try {
            // Only itemType 4 items that carry an operation are checked against their limits.
            if (video.itemType != 4) {
                return;
            }
            KNVideo onlineVideo = video.onlineVideo;
            if (onlineVideo != null) {
                KNOperation operation = onlineVideo.operation;
                if (operation != null) {
                    final int totalMaxShowCount = operation.maxShowCount;
                    final int totalShowCount = data.totalShowCount;
                    final int showCountEveryDay = data.showCount;
                    final int maxShowCountEveryDay = operation.maxShowCountEveryDay;
                    // Either limit triggers exclusion. With maxShowCountEveryDay 3 and a record at
                    // showCount 3, the posId is excluded even if its total is far below
                    // maxShowCount.
                    if (totalShowCount >= totalMaxShowCount || showCountEveryDay >= maxShowCountEveryDay) {
                        addExcludeId(operation.posId);
                    }
                }
            }
        } catch (Throwable e) {
            LogUtil2.warnThrowable(e);
        }
    }

    /**
     * Double-checked lazy creation, so every caller shares one instance and its cached state.
     */
    public static ManualOperateManager getInstance() {
        if (instance == null) {
            synchronized (ManualOperateManager.class) {
                if (instance == null) {
                    instance = new ManualOperateManager();
                }
            }
        }
        return instance;
    }

    private boolean hasItemType8Query(final String deeplinkUrl) {
        if (StringUtils2.isEmpty(deeplinkUrl)) {
            return false;
        }
        Uri uri = Uri.parse(deeplinkUrl);
        if (uri == null) {
            return false;
        }
        final String itemTypeStr = uri.getQueryParameter("itemType");
        // A missing or non-numeric itemType parameter becomes 0, so only a value of 8, e.g.
        // ...?itemType=8, returns true.
        final int itemType = StringUtils2.isEmpty(itemTypeStr) ? 0 : NumberUtils2.parseIntOrDefault(itemTypeStr, 0);
        if (itemType == 8) {
            return true;
        }
        return false;
    }

    private boolean isExcludeTimeExpired() {
        // If no time is stored, the first call saves the current time and reports not expired.
        // After that it reports expired once the current day differs from the day of
        // lastCheckTime.
        if (lastCheckTime == 0) {
            lastCheckTime = SpUtils.getLong2("kxk_sdk_exclude_operate_ids_time_key", 0L);
            if (lastCheckTime == 0) {
                lastCheckTime = System.currentTimeMillis();
                SpUtils.putLong("kxk_sdk_exclude_operate_ids_time_key", lastCheckTime);
                return false;
            }
        }
        return !DateUtils2.isSameDay(lastCheckTime, System.currentTimeMillis());
    }

    /**
     * 保存需要排除的Id
     */
    private void saveExcludeIds() {
        // The list is serialized when the task runs, so it writes whatever excludeIds holds at
        // that moment.
        ThreadUtils2.getTaskExecutor().execute(new Runnable() {
            @Override
            public void run() {
                String json = JsonUtils2.toJson(excludeIds);
                SpUtils.putString("kxk_sdk_exclude_operate_ids_key", json);
            }
        });
    }

    /**
     * 保存操作广告的展示数据
     */
    private void saveOperateData() {
        // The records are serialized when the task runs, so it writes the current saveData,
        // including count changes made since the call.
        ThreadUtils2.getTaskExecutor().execute(new Runnable() {
            @Override
            public void run() {
                String json = JsonUtils2.toJson(saveData);
                SpUtils.putString("kxk_sdk_operate_save_data_key", json);
            }
        });
    }

    public void addExcludeId(String id) {
        try {
            if (StringUtils2.isEmpty(id)) {
                return;
            }
            // Lazy load: with no stored JSON, an empty list is started.
            if (excludeIds == null) {
                String json = SpUtils.getString2("kxk_sdk_exclude_operate_ids_key", "");
                if (StringUtils2.isEmpty(json)) {
                    excludeIds = new ManualOperationTags();
                } else {
                    excludeIds = JsonUtils2.fromJsonClass(json, ManualOperationTags.class);
                }
            }
            // If loading leaves excludeIds null, the id is not recorded.
            if (excludeIds == null) {
                return;
            }
            if (CollectionUtils.isCollectionEmpty(excludeIds.tags)) {
                excludeIds.tags = new ArrayList<>();
                excludeIds.tags.add(id);
            } else {
                // A duplicate id is ignored without touching the timestamp or storage.
                if (excludeIds.tags.contains(id)) {
                    return;
                }
                // 最多记录10个
                int count = excludeIds.tags.size();
                // The list is capped at 10. A full list loses its last entry before the new id is
                // appended, e.g. ten ids a..j plus k gives a..i, k.
                if (count >= 10) {
                    excludeIds.tags.remove(count - 1);
                }
                excludeIds.tags.add(id);
            }
            // Each new addition restarts the day window that isExcludeTimeExpired checks.
            lastCheckTime = System.currentTimeMillis();
            // 记录时间
            SpUtils.putLong("kxk_sdk_exclude_operate_ids_time_key", lastCheckTime);
            saveExcludeIds();
        } catch (Throwable e) {
            LogUtil2.warnThrowable(e);
        }
    }

    /**
     * 操作广告是否已达到展示上限
     */
    public boolean applyOperateLimit(String adId, int showCountEveryDay, int maxShowCount) {
        // Returns true only when a stored record for adId has reached a limit. An empty id, an
        // unknown id or a load failure returns false.
        try {
            if (StringUtils2.isEmpty(adId)) {
                return false;
            }
            if (saveData == null) {
                String json = SpUtils.getString2("kxk_sdk_operate_save_data_key", "");
                if (StringUtils2.isEmpty(json)) {
                    saveData = new UgcSdkManualOperationSaveData();
                } else {
                    saveData = JsonUtils2.fromJsonClass(json, UgcSdkManualOperationSaveData.class);
                }
            }
            if (saveData == null) {
                return false;
            }
            List<ManualOperationData> list = saveData.getLastManualOperationList();
            if (list == null) {
                return false;
            }
            for (ManualOperationData data : list) {
                if (data != null && TextUtils.equals(data.posId, adId)) {
                    // If the record was last shown today, both limits apply; otherwise the daily
                    // count belongs to an earlier day and only the total matters. E.g. with limits
                    // 2 per day and 10 in total, today's count 2 and total 5 gives true.
                    if (DateUtils2.isToday(data.lastShowTime)) {
                        // 当天的展示次数和历史累计展示次数
                        final int dayShowCount = data.showCount;
                        final int totalShowCount = data.totalShowCount;
                        // 每天和历史累计都未到上限
                        if (dayShowCount < showCountEveryDay && totalShowCount < maxShowCount) {
                            return false;
                        }

                        // The caller's limits are stored on the record, so getExcludeIdsString can
                        // later compare operateMaxShowCount with the total.
                        data.operateShowCount = showCountEveryDay;
                        data.operateMaxShowCount = maxShowCount;
                        saveOperateData();
                        return true;
                    } else {
                        // 历史累计展示
                        if (data.totalShowCount < maxShowCount) {
                            return false;
                        }

                        data.operateShowCount = showCountEveryDay;
                        data.operateMaxShowCount = maxShowCount;
                        saveOperateData();
                        return true;
                    }
                }
            }
            return false;

        } catch (Throwable e) {
            LogUtil2.warnThrowable(e);
        }
        return false;
    }

    /**
     * 获取操作广告的跳转地址
     */
    public String getOperateUrl(KNNewsBaseViewInfo video) {
        // Returns the deeplink if set, else the h5Url, else an empty string; the result is never
        // null.
        if (video == null) {
            return "";
        }
        final KNVideo onlineVideo = video.onlineVideo;
        if (onlineVideo != null) {
            KNOperation operation = onlineVideo.operation;
            if (operation != null) {
                // 优先deeplink
                String deeplinkUrl = operation.deeplink;
                if (!StringUtils2.isEmpty(deeplinkUrl)) {
                    return deeplinkUrl;
                }

                // h5 url
                String h5Url = onlineVideo.operation.h5Url;
                if (!StringUtils2.isEmpty(h5Url)) {
                    return h5Url;
                }
            }
        }
        return "";
    }

    /**
     * 获取排除的id，以逗号分隔
     */
    public String getExcludeIdsString() {
        // Returns null when there is nothing to exclude, or on any error.
        try {
            if (excludeIds == null) {
                String json = SpUtils.getString2("kxk_sdk_exclude_operate_ids_key", "");
                if (!StringUtils2.isEmpty(json)) {
                    excludeIds = JsonUtils2.fromJsonClass(json, ManualOperationTags.class);
                }
                // 还是空，返回null
                if (excludeIds == null) {
                    return null;
                }
            }
            List<String> list = excludeIds.tags;
            if (CollectionUtils.isCollectionEmpty(list)) {
                return null;
            }
            // Pruning runs only after the day has rolled over. The timestamp is refreshed so that
            // later calls on the same day skip it.
            if (isExcludeTimeExpired()) {
                if (saveData == null) {
                    String jsonSaveData = SpUtils.getString2("kxk_sdk_operate_save_data_key", "");
                    if (StringUtils2.isEmpty(jsonSaveData)) {
                        saveData = new UgcSdkManualOperationSaveData();
                    } else {
                        saveData = JsonUtils2.fromJsonClass(jsonSaveData, UgcSdkManualOperationSaveData.class);
                    }
                }
                if (saveData != null) {
                    lastCheckTime = System.currentTimeMillis();
                    // 更新时间
                    SpUtils.putLong("kxk_sdk_exclude_operate_ids_time_key", lastCheckTime);
                    List<ManualOperationData> dataList = saveData.getLastManualOperationList();
                    if (!CollectionUtils.isCollectionEmpty(dataList)) {
                        // 遍历过滤
                        Iterator<String> iterator = list.iterator();
                        while (iterator.hasNext()) {
                            final String excludeId = iterator.next();
                            if (!StringUtils2.isEmpty(excludeId)) {
                                // 遍历找到匹配的id
                                for (ManualOperationData data : dataList) {
                                    if (data != null && TextUtils.equals(excludeId, data.posId)) {
                                        // 用户配置的累计上限超过历史累计次数，移除
                                        if (data.operateMaxShowCount > data.totalShowCount) {
                                            iterator.remove();
                                            continue;
                                        }
                                        break;
                                    }
                                }
                            }
                        }
                        // 保存过滤后的id列表
                        saveExcludeIds();
                        // 拼接需要排除的广告id
                        StringBuilder builder = new StringBuilder();
                        // Joins the ids with commas and no trailing separator, e.g. [a, b, c]
                        // gives "a,b,c"; a list emptied by pruning gives null.
                        int size = list.size();
                        if (size > 0) {
                            builder.append(list.get(0));
                            for (int i = 1; i < size; i++) {
                                builder.append(",");
                                builder.append(list.get(i));
                            }
                            return builder.toString();
                        }
                    }
                }
            } else {
                // 拼接需要排除的广告id
                StringBuilder builder = new StringBuilder();
                // On the same day the stored list is joined and returned as it is, without
                // pruning.
                int size = list.size();
                if (size > 0) {
                    builder.append(list.get(0));
                    for (int i = 1; i < size; i++) {
                        builder.append(",");
                        builder.append(list.get(i));
                    }
                    return builder.toString();
                }
            }
        } catch (Throwable e) {
            LogUtil2.warnThrowable(e);
        }
        return null;
    }

    public void openOperateUrl(Context context, KNNewsBaseViewInfo data, String channelId, OperateCallback callback) {
        // Nothing opens when the item has neither a deeplink nor an h5Url. The same online video
        // id is passed for both id arguments.
        String deeplinkUrl = getOperateUrl(data);
        if (StringUtils2.isEmpty(deeplinkUrl)) {
            LogUtil2.info("UgcSdkDoubleManualOperationManager", "onDoubleManualOperationClick deeplinkUrl is null");
            return;
        }
        JumpUtils2.openUrl(context, deeplinkUrl, false, NewsReportHelper.getOnlineVideoId(data),
                NewsReportHelper.getOnlineVideoId(data), new JumpUtils2.JumpCallback() {
                    @Override
                    public void onFallback(String url) {
                        // The callback is invoked only from onFallback, with true when the link
                        // carried itemType=8.
                        boolean hasItemType8Query = hasItemType8Query(deeplinkUrl);
                        if (callback != null) {
                            callback.onResult(hasItemType8Query);
                        }
                    }
                });
    }

    /**
     * 记录展示情况
     */
    public void recordOperateShow(KNNewsBaseViewInfo data) {
        if (data == null) {
            return;
        }
        try {
            // Only itemType 4 items with a non-empty posId are counted.
            if (data.itemType != 4) {
                return;
            }
            KNVideo video = data.onlineVideo;
            if (video != null) {
                KNOperation operation = video.operation;
                if (operation != null) {
                    String adId = operation.posId;
                    if (StringUtils2.isEmpty(adId)) {
                        return;
                    }
                    if (saveData == null) {
                        String json = SpUtils.getString2("kxk_sdk_operate_save_data_key", "");
                        if (StringUtils2.isEmpty(json)) {
                            saveData = new UgcSdkManualOperationSaveData();
                        } else {
                            saveData = JsonUtils2.fromJsonClass(json, UgcSdkManualOperationSaveData.class);
                        }
                    }
                    if (saveData == null) {
                        return;
                    }
                    List<ManualOperationData> list = saveData.getLastManualOperationList();
                    if (list == null) {
                        return;
                    }
                    for (ManualOperationData d : list) {
                        if (d != null && TextUtils.equals(d.posId, adId)) {
                            // lastShowTime changes only on the first show of a day, so isToday
                            // keeps tracking that day. E.g. a record last shown yesterday with
                            // showCount 3 becomes showCount 1 today, and its total rises by one.
                            if (DateUtils2.isToday(d.lastShowTime)) {
                                d.showCount++;
                            } else {
                                d.lastShowTime = System.currentTimeMillis();
                                d.showCount = 1;
                            }
                            d.totalShowCount++;

                            // 判断是否到最大次数，到了加入忽略列表
                            addExcludeIfIsoffer(data, d);
                            saveOperateData();
                            return;
                        }
                    }
                    // 走到这里，说明是第一次展示，保存
                    ManualOperationData d = new ManualOperationData();
                    d.lastShowTime = System.currentTimeMillis();
                    d.posId = operation.posId;
                    d.showCount = 1;
                    d.totalShowCount = 1;
                    d.operateMaxShowCount = operation.maxShowCount;
                    d.operateShowCount = operation.maxShowCountEveryDay;
                    saveData.saveManualOperationData(d);
                    // 判断是否到最大次数，到了加入忽略列表
                    addExcludeIfIsoffer(data, d);
                    saveOperateData();
                }
            }
        } catch (Throwable e) {
            LogUtil2.warnThrowable(e);
        }
    }

}

/*
 * Keeps two keyed stores of double-column feed results, a preload store and a leftover cache, plus
 * a record of how many timeouts happened per day, and mirrors all of them into
 * SharedPreferences-style storage on a background executor. initData must run first: until its
 * background task finishes, preloadData and cacheData are null, so the take, save and update
 * methods return early. takePreloadData hands out a stored preload result only while its first
 * item is fresh and not yet marked used, and updatePreloadUsedStatus sets that mark. takeCacheData
 * drops stale items and, when the V3 strategy is on, may hand out six items and keep the rest for
 * a later call. recordTimeOut picks between a single per-day counter and the V3 per-day lists.
 */
package com.quadedor.news.preload;

import com.quadedor.news.base.data.KNNewsBaseViewInfo;
import com.quadedor.news.base.utils.CollectionUtils;
import com.quadedor.news.base.utils.DateUtils2;
import com.quadedor.news.base.utils.DebugLogUtils;
import com.quadedor.news.base.utils.JsonUtils2;
import com.quadedor.news.base.utils.SpUtils;
import com.quadedor.news.base.utils.StringUtils2;
import com.quadedor.news.base.utils.ThreadUtils2;
import com.quadedor.news.net.KNNewsOutput;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.log4.LogUtil2;
import com.quadedor.news.base.config.StrategyConfigManager;

/**
 * UGC SDK 双列预加载/缓存数据管理类
 */
public class DoubleColumnPreloadManager {

    private long timeOutDay; // UGC SDK 上次超时天数
    private int timeOutCount; // UGC SDK 如果属于同一天，则本自增加超时次数
    /**
     * Paired by index with timeOutCountList: entry i holds a timestamp from some day, and the
     * count at the same index is how many timeouts were recorded on that day.
     */
    private List<Long> timeOutTimeList; // UGC SDK 时间超天列表，前端计算
    private List<Integer> timeOutCountList; // UGC SDK 时间超计数列表，前端计算
    private KNNewsPreloadData preloadData;  // 预加载数据
    private KNNewsPreloadData cacheData;    // 缓存数据，每次只会用6条后就剩下的了

    /**
     * Holder-class idiom: the JVM creates INSTANCE on the first getInstance call, and class
     * initialisation runs only once even when several threads call at the same time.
     */
    public static DoubleColumnPreloadManager getInstance() {
        return ManagerHolder.INSTANCE;
    }

    /**
     * 持久化缓存数据，后台线程处理
     */
    private void persistCacheData() {
        // The task reads cacheData when it runs, not when it is scheduled, so it writes whatever
        // the field holds at that moment, including changes made in between.
        ThreadUtils2.getTaskExecutor().execute(new Runnable() {
            @Override
            public void run() {
                SpUtils.putString("ugc_sdk_double_column_cache_data_key", JsonUtils2.toJson(cacheData));
            }
        });
    }

    /**
     * 持久化预加载数据，后台线程处理
     */
    private void persistPreloadData() {
        // Like persistCacheData, this serialises preloadData as it stands when the executor gets
        // to the task.
        ThreadUtils2.getTaskExecutor().execute(new Runnable() {
            @Override
            public void run() {
                SpUtils.putString("ugc_sdk_double_column_preload_data_key", JsonUtils2.toJson(preloadData));
            }
        });
    }

    /**
     * 计算 UGC SDK 上次超时天数
     * 如果上次超时天数和当前天属于同一天，则超时次数计数器+1
     */
    private void recordTimeOutDay() {
        try {
            long curTime = System.currentTimeMillis();
            // Example: timeOutDay defaults to now in initData, so the first timeout of the day
            // finds the same day and moves timeOutCount from 0 to 1; on the first timeout of a
            // later day the count restarts at 1 and the day moves forward.
            if (DateUtils2.isSameDay(curTime, timeOutDay)) {
                timeOutCount += 1;
            } else {
                timeOutCount = 1;
                timeOutDay = curTime; // 上次超时天数
            }
            // Both values are copied into storage on the executor; the in-memory fields are
            // already updated, so later reads in this process do not wait for the write.
            ThreadUtils2.getTaskExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    SpUtils.putLong("ugc_sdk_time_out_day_key", timeOutDay);
                    SpUtils.putInt("ugc_sdk_time_out_count_key", timeOutCount);
                }
            });
        } catch (Throwable e) {
            LogUtil2.warnThrowable(e);
        }
    }

    /**
     * 计算 UGC SDK 上次超时天数, 生效版本 V3
     * 如果上次超时天数和当前天属于同一天，则超时次数计数器+1
     */
    private void recordTimeOutCountV3() {
        try {
            LogUtil2.debug("UgcSdkDoubleColumnPreloadManager", "saveTimeOutCountV3");
            if (timeOutTimeList == null) {
                timeOutTimeList = new ArrayList<>();
            }
            if (timeOutCountList == null) {
                timeOutCountList = new ArrayList<>();
            }
            int timeSize = timeOutTimeList.size();
            int countSize = timeOutCountList.size();
            // The two lists are matched by index, so if their sizes differ the method stops and
            // changes nothing, neither in memory nor in storage.
            if (timeSize != countSize) {
                DebugLogUtils.logDebug("timeOutPreEnableV3 timeSize != countSize");
                return;
            }
            int tempTimeOutCount = -1;
            long curTime = System.currentTimeMillis();
            LogUtil2.debug("UgcSdkDoubleColumnPreloadManager", "saveTimeOutCountV3 timeSize " + timeSize + " countSize " + countSize);
            // Finds the entry from today. Its count is raised by one and the loop stops, so at
            // most one entry changes per call.
            for (int i = 0; i < timeSize; i++) {
                long loadTime = timeOutTimeList.get(i);
                if (DateUtils2.isSameDay(loadTime, curTime)) {
                    tempTimeOutCount = timeOutCountList.get(i);
                    tempTimeOutCount++;
                    timeOutCountList.set(i, tempTimeOutCount);
                    LogUtil2.debug("UgcSdkDoubleColumnPreloadManager", "saveTimeOutCountV3 isSameDay tempTimeOutCount " + tempTimeOutCount);
                    break;
                }
            }
            // Stored counts start at 1, so an increment gives at least 2, and -1 can only mean
            // that no entry from today was found. Example: lists [yesterday] and [3] become
            // [yesterday, now] and [3, 1].
            if (tempTimeOutCount == -1) {
                // 上次超时不是今天
                LogUtil2.debug("UgcSdkDoubleColumnPreloadManager", "saveTimeOutCountV3 today first time");
                timeOutTimeList.add(curTime);
                timeOutCountList.add(1);
            }
            persistTimeOutV3();
        } catch (Throwable e) {
            LogUtil2.warnThrowable(e);
        }
    }

    /**
     * Serialises the same list objects that recordTimeOutCountV3 changes, as they stand when the
     * executor task runs.
     */
    private void persistTimeOutV3() {
        LogUtil2.debug("UgcSdkDoubleColumnPreloadManager", "saveTimeOutDataV3ToSp");
        ThreadUtils2.getTaskExecutor().execute(new Runnable() {
            @Override
            public void run() {
                LogUtil2.debug("UgcSdkDoubleColumnPreloadManager", "saveTimeOutDataV3ToSp " + JsonUtils2.toJson(timeOutCountList) +
                        " KNJsonUtils.encode(mTimeOutTimeList) " + JsonUtils2.toJson(timeOutTimeList));
                SpUtils.putString("ugc_sdk_time_out_v3_day_key", JsonUtils2.toJson(timeOutTimeList));
                SpUtils.putString("ugc_sdk_time_out_v3_count_key", JsonUtils2.toJson(timeOutCountList));
            }
        });
    }

    /**
     * 从 UGC SDK 缓存数据获取数据
     * 同时会从缓存数据中删除已使用的数据
     * @param enterVideoKey enterVideoKey
     * @param delete  是否删除已使用的数据
     * @return 从 UGC SDK 缓存获取的数据
     */
    public KNNewsOutput takeCacheData(String enterVideoKey, boolean delete) {
        KNNewsOutput callbackOutput = null;
        try {
            LogUtil2.debug("UgcSdkDoubleColumnPreloadManager", "getCacheData enterKey " + enterVideoKey + " needDelete " + delete);
            if (StringUtils2.isEmpty(enterVideoKey)) {
                LogUtil2.debug("UgcSdkDoubleColumnPreloadManager", "getCacheData return for enterKey is null ");
                return callbackOutput;
            }
            // cacheData stays null until the background task started by initData has finished
            // loading it.
            if (cacheData == null) {
                LogUtil2.debug("UgcSdkDoubleColumnPreloadManager", "getCacheData return for mUgcSdkDoubleColumnCacheData is null ");
                return callbackOutput;
            }

            boolean isMagazineOptV3Enabled = StrategyConfigManager.getInstance().isMagazineOptV3Enabled();
            boolean isMagazineOptV3CacheEnable = StrategyConfigManager.getInstance().isMagazineOptV3CacheSwitch();
            // The cache switch only matters when V3 is on; with V3 off, cached data is served
            // whatever the switch says.
            if (isMagazineOptV3Enabled && !isMagazineOptV3CacheEnable) {
                LogUtil2.debug("UgcSdkDoubleColumnPreloadManager", "getCacheData return for isMagazineOptV3CacheEnable not enable ");
                return callbackOutput;
            }

            KNNewsOutput output = cacheData.getValidData(enterVideoKey);
            if (output == null) {
                LogUtil2.debug("UgcSdkDoubleColumnPreloadManager", "getCacheData return for mUgcSdkDoubleColumnCacheData.getValidPreLoadData is null ");
                return callbackOutput;
            }
            List<KNNewsBaseViewInfo> infoList = output.getUgcSdkDoubleColumnInfoList();
            if (CollectionUtils.isCollectionEmpty(infoList)) {
                return callbackOutput;
            }
            Iterator<KNNewsBaseViewInfo> iterator = infoList.iterator();
            long curTime = System.currentTimeMillis();
            // 86,400,000 ms is one day and fits in an int. With V3 on it is replaced by the
            // configured expiry, cast to int.
            int expireTime = 1 * 24 * 60 * 60 * 1000;
            if (isMagazineOptV3Enabled) {
                expireTime = (int) StrategyConfigManager.getInstance().getCacheExpireTime();
            }
            while (iterator.hasNext()) {
                KNNewsBaseViewInfo info = iterator.next();
                if (info == null) {
                    continue;
                }
                // An item expires once its preload time plus the expiry reaches now. Example:
                // preloadMills 1,000 with one day of expiry is removed when now is 86,401,000 or
                // later. Null items are kept.
                if (info.preloadMills + expireTime <= curTime) {
                    iterator.remove();
                    continue;
                }
            }

            if (isMagazineOptV3Enabled) {
                int infoSize = infoList.size();
                // With delete false the stale items are gone, but the stored entry is neither
                // removed nor persisted. A null result means no fresh items are left.
                if (!delete) {
                    // 无须删除
                    if (infoSize > 0) {
                        callbackOutput = output;
                    }
                } else if (infoSize > 6) {
                    // 只取前6条，其余留在缓存中
                    List<KNNewsBaseViewInfo> callbackInfoList = new ArrayList<>();
                    // More than six items: the first six go to the caller and the rest stay cached
                    // under the same key. Example: 10 fresh items give 6 returned and 4 kept.
                    List<KNNewsBaseViewInfo> leaveInfoList = new ArrayList<>();
                    for (int i = 0; i < infoSize; i++) {
                        if (i < 6) {
                            callbackInfoList.add(infoList.get(i));
                        } else {
                            leaveInfoList.add(infoList.get(i));
                        }
                    }
                    // The order matters. The output first carries the leftover list so the JSON
                    // round trip makes a separate leftover object, and only then gets the six
                    // returned items; setting the returned list later cannot change the saved
                    // entry.
                    output.setUgcSdkDoubleColumnInfoList(leaveInfoList);
                    KNNewsOutput leaveOutput = JsonUtils2.fromJsonClass(JsonUtils2.toJson(output), KNNewsOutput.class);
                    output.setUgcSdkDoubleColumnInfoList(callbackInfoList);
                    if (CollectionUtils.isCollectionEmpty(leaveInfoList)) {
                        cacheData.removeData(enterVideoKey);
                    } else {
                        cacheData.saveData(enterVideoKey, leaveOutput);
                    }
                    persistCacheData();
                    if (!CollectionUtils.isCollectionEmpty(callbackInfoList)) {
                        callbackOutput = output;
                    }
                } else {
                    // Six or fewer fresh items with delete set: every item is returned and the key
                    // is removed from the cache.
                    output.setUgcSdkDoubleColumnInfoList(infoList);
                    cacheData.removeData(enterVideoKey);
                    persistCacheData();
                    if (!CollectionUtils.isCollectionEmpty(infoList)) {
                        callbackOutput = output;
                    }
                }
            } else {
                // With V3 off, the key is always removed and every remaining fresh item is
                // returned, whatever delete says.
                output.setUgcSdkDoubleColumnInfoList(infoList);
                cacheData.removeData(enterVideoKey);
                persistCacheData();
                if (!CollectionUtils.isCollectionEmpty(infoList)) {
                    callbackOutput = output;
                }
            }
        } catch (Throwable e) {
            // Any failure, including inside the split, is only logged and null is returned.
            LogUtil2.warnThrowable(e);
        }
        return callbackOutput;
    }

    /**
     * UGC SDK 预加载数据
     * @param enterVideoKey enterVideoKey
     */
    public KNNewsOutput takePreloadData(String enterVideoKey) {
        try {
            KNNewsOutput callbackOutput = null;
            LogUtil2.debug("UgcSdkDoubleColumnPreloadManager", "getPreloadDataValidAndUnused enterVideoKey " + enterVideoKey);
            if (StringUtils2.isEmpty(enterVideoKey)) {
                LogUtil2.debug("UgcSdkDoubleColumnPreloadManager", "getPreloadDataValidAndUnused return for enterVideoKey is null ");
                return callbackOutput;
            }
            if (preloadData == null) {
                LogUtil2.debug("UgcSdkDoubleColumnPreloadManager", "getPreloadDataValidAndUnused return for mUgcSdkDoubleColumnPreloadData is null ");
                return callbackOutput;
            }

            boolean isMagazineOptV3Enabled = StrategyConfigManager.getInstance().isMagazineOptV3Enabled();
            boolean isMagazineOptV3PeLoadEnable = StrategyConfigManager.getInstance().isMagazineOptV3PreloadSwitch();
            // With V3 on but its preload switch off, preloaded data is never handed out; with V3
            // off, the switch is ignored.
            if (isMagazineOptV3Enabled && !isMagazineOptV3PeLoadEnable) {
                LogUtil2.debug("UgcSdkDoubleColumnPreloadManager", "getPreloadDataValidAndUnused return for isMagazineOptV3PeLoadEnable not enable ");
                return callbackOutput;
            }

            KNNewsOutput output = preloadData.getValidData(enterVideoKey);
            if (output == null) {
                LogUtil2.debug("UgcSdkDoubleColumnPreloadManager", "getPreloadDataValidAndUnused return for mUgcSdkDoubleColumnPreloadData.getValidPreLoadData is null ");
                return callbackOutput;
            }
            List<KNNewsBaseViewInfo> infoList = output.getUgcSdkDoubleColumnInfoList();
            // Freshness and used state are judged only from the first item, because
            // updatePreloadUsedStatus sets the used flag on every item together.
            if (!CollectionUtils.isCollectionEmpty(infoList)) {
                // 读取第一条数据来判断是否过期
                KNNewsBaseViewInfo cached = infoList.get(0);
                if (cached != null) {
                    // The configured expiry applies here whether or not V3 is on, and the
                    // comparison is strict, so an item is still valid when preloadMills plus
                    // expiry is greater than now.
                    if (cached.preloadMills + StrategyConfigManager.getInstance().getCacheExpireTime() > System.currentTimeMillis()) {
                        // 预加载数据有效
                        if (cached.preLoadUsed) {
                            // 预加载数据已使用
                            LogUtil2.debug("UgcSdkDoubleColumnPreloadManager", "getPreloadDataValidAndUnused return for data is used");
                            // An item that is used but still fresh gives null, and the entry stays
                            // stored.
                            return callbackOutput;
                        } else {
                            LogUtil2.debug("UgcSdkDoubleColumnPreloadManager", "getPreloadDataValidAndUnused has pre data");
                            callbackOutput = output;
                            return callbackOutput;
                        }
                    }
                }
            }
            // This is reached when the list is empty, the first item is null, or the data has
            // expired. The entry is dropped and the change persisted, and null is returned.
            preloadData.removeData(enterVideoKey);
            persistPreloadData();
            LogUtil2.debug("UgcSdkDoubleColumnPreloadManager", "getPreloadDataValidAndUnused return for invalid data");
        } catch (Throwable e) {
            LogUtil2.warnThrowable(e);
        }
        return null;
    }

    /**
     * 异步初始化相关变量
     */
    public void initData() {
        // These two reads run on the calling thread. A missing day defaults to now and a missing
        // count to 0, so no stored record counts as today with no timeouts.
        timeOutDay = SpUtils.getLong2("ugc_sdk_time_out_day_key", System.currentTimeMillis()); // UGC SDK 上次超时天数
        timeOutCount = SpUtils.getInt2("ugc_sdk_time_out_count_key", 0); // UGC SDK 如果属于同一天，则本自增加超时次数

        // The stores and V3 lists load on the executor. Until this finishes, methods that need
        // preloadData or cacheData return early, and recordTimeOutCountV3 starts from fresh empty
        // lists.
        ThreadUtils2.getTaskExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    LogUtil2.debug("UgcSdkDoubleColumnPreloadManager", "initPreloadData begin ");
                    String dataJson = SpUtils.getString2("ugc_sdk_double_column_preload_data_key", "");
                    if (!StringUtils2.isEmpty(dataJson)) {
                        preloadData = JsonUtils2.fromJsonClass(dataJson, KNNewsPreloadData.class);
                        if (preloadData != null) {
                            LogUtil2.debug("UgcSdkDoubleColumnPreloadManager", "deleteInValidPreloadData");
                            // Expired preload entries are pruned at load time. Cached data is not
                            // pruned here; takeCacheData drops stale items one by one instead.
                            preloadData.removeExpired();
                        } else {
                            preloadData = new KNNewsPreloadData();
                        }
                    } else {
                        preloadData = new KNNewsPreloadData();
                    }
                    LogUtil2.debug("UgcSdkDoubleColumnPreloadManager", "initPreloadData mUgcSdkDoubleColumnPreloadData end ");
                    String cacheJson = SpUtils.getString2("ugc_sdk_double_column_cache_data_key", "");
                    if (!StringUtils2.isEmpty(cacheJson)) {
                        cacheData = JsonUtils2.fromJsonClass(cacheJson, KNNewsPreloadData.class);
                    }
                    if (cacheData == null) {
                        cacheData = new KNNewsPreloadData();
                    }

                    // The two V3 lists are read from separate keys, so a size mismatch between
                    // them makes recordTimeOutCountV3 do nothing.
                    String timeOutTimeListStr = SpUtils.getString2("ugc_sdk_time_out_v3_day_key", "");
                    LogUtil2.debug("UgcSdkDoubleColumnPreloadManager", "initPreloadData timeOutTimeList " + timeOutTimeListStr);

                    if (StringUtils2.isEmpty(timeOutTimeListStr)) {
                        timeOutTimeList = new ArrayList<Long>();
                        LogUtil2.debug("UgcSdkDoubleColumnPreloadManager", "initPreloadData timeOutTimeList new ");
                    } else {
                        timeOutTimeList = JsonUtils2.parseList(timeOutTimeListStr, Long.class);
                        LogUtil2.debug("UgcSdkDoubleColumnPreloadManager", "initPreloadData timeOutCountList 2 " + timeOutTimeList);
                    }

                    String mTimeOutCountListStr = SpUtils.getString2("ugc_sdk_time_out_v3_count_key", "");
                    LogUtil2.debug("UgcSdkDoubleColumnPreloadManager", "initPreloadData timeOutCountList " + mTimeOutCountListStr);
                    if (StringUtils2.isEmpty(mTimeOutCountListStr)) {
                        timeOutCountList = new ArrayList<Integer>();
                        LogUtil2.debug("UgcSdkDoubleColumnPreloadManager", "initPreloadData mTimeOutCountList new ");
                    } else {
                        timeOutCountList = JsonUtils2.parseList(mTimeOutCountListStr, Integer.class);
                        LogUtil2.debug("UgcSdkDoubleColumnPreloadManager", "initPreloadData timeOutCountList 2 " + timeOutCountList);
                    }

                    LogUtil2.debug("UgcSdkDoubleColumnPreloadManager", "initPreloadData end ");
                } catch (Throwable e) {
                    LogUtil2.warnThrowable(e);
                }
            }
        });
    }

    /**
     * 服务端返回的数据先缓存起来，下次使用的时候再取出来用。
     *
     * @param key    enterVideoKey
     * @param output 服务端返回的数据
     */
    public void saveCacheData(String key, KNNewsOutput output) {
        try {
            if (StringUtils2.isEmpty(key) || output == null) {
                return;
            }
            // Saves made before initData's background task has created cacheData are dropped
            // without notice.
            if (cacheData == null) {
                return;
            }
            LogUtil2.debug("UgcSdkDoubleColumnPreloadManager", "saveCacheData");
            cacheData.saveData(key, output);
            persistCacheData();
        } catch (Throwable e) {
            LogUtil2.warnThrowable(e);
        }
    }


    public void recordTimeOut() {
        try {
            // With V3 on, timeouts are counted in the per-day lists; with it off, they go to the
            // single day and count fields.
            boolean timeOutPreEnableV3 = StrategyConfigManager.getInstance().isMagazineOptV3Enabled();
            if (timeOutPreEnableV3) {
                recordTimeOutCountV3();
            } else {
                recordTimeOutDay();
            }
        } catch (Throwable e) {
            LogUtil2.warnThrowable(e);
        }
    }

    /**
     * 设置新闻列表预加载数据的使用状态
     *
     * @param output 新闻列表数据
     * @param key    enterVideoKey
     * @param used   是否已经使用，false表示还未使用
     */
    public void updatePreloadUsedStatus(KNNewsOutput output, String key, boolean used) {
        try {
            if (preloadData == null) {
                return;
            }
            LogUtil2.debug("UgcSdkDoubleColumnPreloadManager", "updatePreLoadDataUsedStatus ");
            // Marks every item in output with the flag and stores output under key, replacing any
            // older entry. While the first item is marked used, takePreloadData returns null for
            // that key.
            preloadData.saveWithUsedStatus(output, key, used);
            persistPreloadData();
        } catch (Throwable e) {
            LogUtil2.warnThrowable(e);
        }
    }

    private static final class ManagerHolder {
        static final DoubleColumnPreloadManager INSTANCE = new DoubleColumnPreloadManager();
    }
}

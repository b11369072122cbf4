/*
 * Counts how many times operated news items, hot-selected items and floating manual-operation
 * items have been shown, and answers whether each has reached its configured cap so it can be
 * hidden. Counts live in three LruCaches keyed by object id or article number, each created lazily
 * by its on...Exposure method. The matching isNeedIgnore... method reads those counts and returns
 * false until that cache exists and holds the key. For regular news and manual-operation items,
 * keys that reach their cap are also added once to a list, which the two getters join into
 * comma-separated strings. getInstance hands out one shared instance.
 */
package com.vivo.mirafen.news.mainviewnews;

import android.util.LruCache;

import com.vivo.mirafen.news.hotnews.hotselected.HotSelectedInfo;
import com.vivo.mirafen.news.info.NewsInfo;
import com.vivo.mirafen.news.info.NewsManualOperationInfo;
import com.vivo.mirafen.news.utils.MonitorReportHelper;

import app.log.AppLog;

import java.util.ArrayList;

/**
 * 每个资讯条目的曝光次数
 */
public class NewsOperateExposureHelper {

    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly constructed
     * instance.
     */
    private volatile static NewsOperateExposureHelper mInstance = null;
    private static final String TAG = "NewsOperateExposureHelper";
    /**
     * Object ids of regular operated news whose count reached the cap; each is added at most once,
     * nothing here removes it, and it stays even after its count is evicted from the cache.
     */
    private final ArrayList<String> entireExposedNews = new ArrayList<>();
    private final ArrayList<String> mEntireExposedManualOperation = new ArrayList<>();
    /**
     * Exposure counts per object id; null until the first onOperateNewsExposure call, then keeps
     * the 10 most recently used ids.
     */
    private LruCache<String, Integer> mOperateExposureCache;
    /**
     * Counts per article number; null until the first onHotSelectedOperateNewsExposure call, keeps
     * 20 entries.
     */
    private LruCache<String, Integer> mHotSelectedOperateExposureCache;
    /**
     * Counts per object id for manual-operation items; null until the first counted exposure,
     * keeps 20 entries.
     */
    private LruCache<String, Integer> mFloatManualOperateExposureCache;

    public static NewsOperateExposureHelper getInstance() {
        if (mInstance == null) {
            synchronized (NewsOperateExposureHelper.class) {
                if (mInstance == null) {
                    mInstance = new NewsOperateExposureHelper();
                }
            }
        }
        return mInstance;
    }

    /**
     * Joins ids in insertion order with commas and no trailing separator, e.g. ["a","b"] gives
     * "a,b"; an empty list gives "".
     */
    public String getEntireExposedNews() {
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < entireExposedNews.size(); i++) {
            if (i == entireExposedNews.size() - 1) {
                result.append(entireExposedNews.get(i));
            } else {
                result.append(entireExposedNews.get(i));
                result.append(",");
            }
        }
        return result.toString();
    }

    /**
     * Same joining as getEntireExposedNews over the manual-operation list, e.g. ["x"] gives "x".
     */
    public String getExposureManualOpNews() {
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < mEntireExposedManualOperation.size(); i++) {
            if (i == mEntireExposedManualOperation.size() - 1) {
                result.append(mEntireExposedManualOperation.get(i));
            } else {
                result.append(mEntireExposedManualOperation.get(i));
                result.append(",");
            }
        }
        return result.toString();
    }

    /**
     * 达到最大曝光次数之后不显示
     *
     * @return true 表示需要被忽略，false 表示不需要被忽略
     */
    public boolean isNeedIgnoreNews(NewsInfo info) {
        // A missing cache or key means the item is not ignored; this includes keys evicted by the
        // LRU, whose next exposure counts again from 1.
        if (mOperateExposureCache != null && mOperateExposureCache.get(info.getObjectId()) != null) {
            int exposureTime = mOperateExposureCache.get(info.getObjectId());
            AppLog.debugLegacy(TAG, "isNeedIgnoreNews info.getObjectId() = " + info.getObjectId() + ", exposureTimes = " + exposureTime);
            // Ignored once the count reaches the cap, e.g. cap 3 and count 3 gives true, count 2
            // gives false.
            return exposureTime >= info.getNewsOperateInfo().getExposureNum();
        }
        return false;
    }

    /**
     * hotselected达到最大曝光次数之后不显示
     *
     * @return true 表示需要被忽略，false 表示不需要被忽略
     */
    public boolean isNeedIgnoreHotSelectedNews(HotSelectedInfo info) {
        if (mHotSelectedOperateExposureCache != null && mHotSelectedOperateExposureCache.get(info.getArticleNo()) != null) {
            int exposureTime = mHotSelectedOperateExposureCache.get(info.getArticleNo());
            AppLog.debugLegacy(TAG, "isNeedIgnoreHotSelectedNews info.getArticleNo() = " + info.getArticleNo() + ", exposureTimes = " + exposureTime);
            // The cap here comes from the hot-selected item itself rather than from operate info.
            return exposureTime >= info.getExposureTimes();
        }
        return false;
    }

    /**
     * 资讯运营Item位达到最大曝光次数之后不显示
     *
     * @param info 资讯运营Item位数据
     * @return true 表示需要被忽略，false 表示不需要被忽略
     */
    public boolean isNeedIgnoreManualOperation(NewsManualOperationInfo info) {
        if (mFloatManualOperateExposureCache != null && mFloatManualOperateExposureCache.get(info.getObjectId()) != null) {
            int exposureTime = mFloatManualOperateExposureCache.get(info.getObjectId());
            AppLog.debugLegacy(TAG, "isNeedIgnoreNews info.getObjectId() = " + info.getObjectId() + ", exposureTimes = " + exposureTime);
            // With no operate info the item is never ignored, whatever its count.
            return info.getNewsOperateInfo() != null ? exposureTime >= info.getNewsOperateInfo().getExposureNum() : false;
        }
        return false;
    }

    /**
     * 曝光资讯运营Item位
     *
     * @param info 资讯运营Item位数据类
     */
    public void onFloatManualOperateNewsExposure(NewsManualOperationInfo info) {
        // 上报曝光监测链接
        MonitorReportHelper.INSTANCE.reportMonitor(info.getExposureMonitorLink());

        // The monitor link is reported on every call, but the count only on calls where the flag
        // is set; it is cleared below, so later calls on the same info object take the warn
        // branch.
        if (info.getFirstRefreshExposure()) {
            // 资讯运营Item位ExposureNum字段配置 >= 1
            if (info.getNewsOperateInfo() == null || info.getNewsOperateInfo().getExposureNum() < 1) {
                AppLog.debugLegacy(TAG, "ExposureNum is not config and return");
                return;
            }
            AppLog.debugLegacy(TAG, "onFloatManualOperateNewsExposure: " + info.getNewsOperateInfo());
            info.setFirstRefreshExposure(false);
            if (mFloatManualOperateExposureCache == null) {
                // sizeOf delegating to super weighs every entry as 1, so 20 is the maximum number
                // of keys.
                mFloatManualOperateExposureCache = new LruCache<String, Integer>(20) {
                    @Override
                    protected int sizeOf(String key, Integer value) {
                        return super.sizeOf(key, value);
                    }
                };
            }

            String key = info.getObjectId();
            // The first exposure stores 1 and later ones add 1, e.g. a stored 2 becomes 3; get
            // also marks the key as recently used.
            if (mFloatManualOperateExposureCache.get(key) == null) {
                mFloatManualOperateExposureCache.put(key, 1);
            } else {
                mFloatManualOperateExposureCache.put(key, mFloatManualOperateExposureCache.get(key) + 1);
            }
            // Reaching the cap, e.g. cap 2 on the second counted exposure, records the key once in
            // mEntireExposedManualOperation.
            if (mFloatManualOperateExposureCache.get(key) >= info.getNewsOperateInfo().getExposureNum()) {
                AppLog.debugLegacy(TAG, "exposed entire news :" + info.getNewsTitle());
                if (!mEntireExposedManualOperation.contains(key)) {
                    mEntireExposedManualOperation.add(key);
                }
            }
        } else {
            AppLog.warn(TAG, "Don't match condition of exposure and return.");
        }
    }

    /**
     * 曝光资讯运营的hotselected物料
     */
    public void onHotSelectedOperateNewsExposure(HotSelectedInfo info) {
        AppLog.debugLegacy(TAG, "onHotSelectedOperateNewsExposure === " + info);
        if (mHotSelectedOperateExposureCache == null) {
            mHotSelectedOperateExposureCache = new LruCache<String, Integer>(20) {
                @Override
                protected int sizeOf(String key, Integer value) {
                    return super.sizeOf(key, value);
                }
            };
        }
        // Only counts; no cap check or exposed list, the cap is applied later in
        // isNeedIgnoreHotSelectedNews.
        String key = info.getArticleNo();
        if (mHotSelectedOperateExposureCache.get(key) == null) {
            mHotSelectedOperateExposureCache.put(key, 1);
        } else {
            mHotSelectedOperateExposureCache.put(key, mHotSelectedOperateExposureCache.get(key) + 1);
        }
    }

    /**
     * 曝光资讯运营的物料item
     */
    public void onOperateNewsExposure(NewsInfo info) {
        AppLog.debugLegacy(TAG, "onOperateNewsExposure === " + info);
        if (mOperateExposureCache == null) {
            mOperateExposureCache = new LruCache<String, Integer>(10) {
                @Override
                protected int sizeOf(String key, Integer value) {
                    return super.sizeOf(key, value);
                }
            };
        }
        String key = info.getObjectId();
        if (mOperateExposureCache.get(key) == null) {
            mOperateExposureCache.put(key, 1);
        } else {
            mOperateExposureCache.put(key, mOperateExposureCache.get(key) + 1);
        }
        // After counting, an id whose count reaches the cap is added once to entireExposedNews;
        // this cap is read without a null check on the operate info.
        if (mOperateExposureCache.get(key) >= info.getNewsOperateInfo().getExposureNum()) {
            AppLog.debugLegacy(TAG, "exposed entire news :" + info.getNewsTitle());
            if (!entireExposedNews.contains(key)) {
                entireExposedNews.add(key);
            }
        }
    }
}

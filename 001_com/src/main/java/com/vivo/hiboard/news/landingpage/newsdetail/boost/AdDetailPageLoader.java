/*
 * Prefetches the ad block for a news detail page over the network and hands it to the page once it
 * opens. preLoadDetailPage runs only while the preload switch is on, and syncSwitch copies that
 * switch from the ad config. It registers a one-count latch per news id in mPreLoadTask, builds
 * the request parameters and posts them. The response callback stores an encoded copy of the
 * advert JSON and its position ids in mCacheHtmlData, then releases the latch.
 * getPreloadAdDataAsync returns the cached data at once or blocks on that latch for a bounded
 * time, and hands the data over only if checkAd finds every returned position id among those the
 * page can show.
 */
package com.vivo.hiboard.news.landingpage.newsdetail.boost;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.vivo.mirafen.basemodules.bigdata.DataReportHelper2;
import com.vivo.mirafen.basemodules.bigdata.VivoDataReporter;
import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.mirafen.basemodules.util.EncodeUtils;
import com.vivo.mirafen.basemodules.util.SystemPropertyUtil2;
import com.vivo.mirafen.news.NewsApplication;
import com.vivo.mirafen.news.advertisement.AdHelper;
import com.vivo.hiboard.news.advertisement.AdUtils;
import com.vivo.hiboard.news.advertisement.newsdetailbiding.DetailThirdAdManager;
import com.vivo.mirafen.news.config.NewsConfigManager;
import com.vivo.mirafen.news.config.beans.ConfigItem;

import app.log.AppLog;

import ads.ThirdAdManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.http.HttpUtils2;
import app.http.RequestCallback2;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Process-wide singleton, so one instance holds the cache and pending-task maps for every page;
 * both maps are keyed by news id and shared by the posting thread, the network callback and the
 * reader.
 */
public class AdDetailPageLoader {
    public static final String TAG = "TAG_NewsDetailActivity_AdDetailPageLoader";
    private static volatile AdDetailPageLoader instance;
    /**
     * Starts true and is replaced by syncSwitch; when false, preLoadDetailPage returns before
     * touching either map.
     */
    private boolean isBoostSwitch;
    /**
     * Maps a news id to its prefetched ad data; an entry is removed only when
     * getPreloadAdDataAsync hands it out, so a mismatched entry stays until a later matching read.
     */
    private final ConcurrentHashMap<String, AdDetailPageLoader.CacheData> mCacheHtmlData;
    /**
     * Maps a news id to a latch that is counted down once the request for that id finishes,
     * whether it succeeded or failed; while a key is present, a second preload of the same id is
     * refused.
     */
    private final ConcurrentHashMap<String, CountDownLatch> mPreLoadTask;
    public static final long LOADCACHE_TIMEOUT = 30000L;

    private AdDetailPageLoader() {
        this.mPreLoadTask = new ConcurrentHashMap();
        this.mCacheHtmlData = new ConcurrentHashMap();
        this.isBoostSwitch = true;
        // Reads the current global config right away, so the switch follows the ad config's
        // openPreLoad when one is present and otherwise stays true.
        syncSwitch(NewsConfigManager.getInstance().getCurrentGlobalConfig());
    }

    /**
     * Returns true only when both lists are non-empty and every cached position id is contained in
     * intoShowPositionIds; extra ids in intoShowPositionIds do not matter. Example: cached [a, b]
     * against [a, b, c] gives true, cached [a, d] gives false, and an empty cached list gives
     * false.
     */
    private synchronized boolean checkAd(AdDetailPageLoader.CacheData cacheData, ArrayList<String> intoShowPositionIds) {
        if (cacheData != null && intoShowPositionIds != null && intoShowPositionIds.size() != 0 && cacheData.getPositionIds() != null && cacheData.getPositionIds().size() != 0) {
            Iterator iterator = cacheData.getPositionIds().iterator();

            String adId;
            // The loop returns true once all ids have matched and falls out to false at the first
            // id missing from the list.
            do {
                if (!iterator.hasNext()) {
                    return true;
                }

                adId = (String)iterator.next();
            } while(intoShowPositionIds.contains(adId));

            return false;
        } else {
            return false;
        }
    }

    /**
     * Double-checked locking; the volatile field lets other threads see a fully built instance.
     */
    public static AdDetailPageLoader getInstance() {
        if (instance == null) {
            synchronized(AdDetailPageLoader.class) {
                if (instance == null) {
                    instance = new AdDetailPageLoader();
                }
            }
        }

        return instance;
    }

    /**
     * Returns the encoded advert string stored by the preload callback, or null. There are three
     * paths: the data is already cached; a request is still in flight, so the calling thread
     * blocks on its latch for at most timeOut milliseconds; or nothing was preloaded for this id.
     * An empty or null newsId returns null.
     */
    public String getPreloadAdDataAsync(String newsId, ArrayList<String> intoShowPositionIds, long timeOut) {
        if (TextUtils.isEmpty(newsId)) {
            return null;
        } else {
            AdDetailPageLoader.CacheData data = (AdDetailPageLoader.CacheData)this.mCacheHtmlData.get(newsId);
            if (data != null) {
                // On a hit, both the cache entry and the task latch are dropped, which lets
                // preLoadDetailPage start a fresh request for the same id later.
                if (checkAd(data, intoShowPositionIds)) {
                    AppLog.debugLegacy("TAG_NewsDetailActivity_AdDetailPageLoader", "getPreloadAd from cache\uff01");
                    this.mPreLoadTask.remove(newsId);
                    this.mCacheHtmlData.remove(newsId);
                    return data.mAdData;
                } else {
                    // A mismatch returns null but leaves the entry in the cache.
                    AppLog.debugLegacy("TAG_NewsDetailActivity_AdDetailPageLoader", "\u670d\u52a1\u5668\u914d\u7f6e\u7684\u5e7f\u544a\u4f4did\u548c\u524d\u7aef\u914d\u7f6e\u7684\u5bf9\u4e0d\u4e0a\uff01");
                    return null;
                }
            } else {
                CountDownLatch countDownLatch = (CountDownLatch)this.mPreLoadTask.get(newsId);
                if (countDownLatch != null) {
                    AppLog.debugLegacy("TAG_NewsDetailActivity_AdDetailPageLoader", "getPreloadAd waiting netWork start\uff01");

                    boolean timeout;
                    label70: {
                        try {
                            // await returns false when the wait ran out before the callback
                            // counted down. The cache is read afterwards either way, so data
                            // stored late but before this read is still used.
                            timeout = !countDownLatch.await(timeOut, TimeUnit.MILLISECONDS);
                            AppLog.debugLegacy("TAG_NewsDetailActivity_AdDetailPageLoader", "getPreloadAd waiting netWork end\uff01 timeout=" + timeout);
                            AdDetailPageLoader.CacheData cacheData = (AdDetailPageLoader.CacheData)this.mCacheHtmlData.get(newsId);
                            // Null here means the request failed, returned no usable advert, or
                            // did not finish within timeOut.
                            if (cacheData == null) {
                                break label70;
                            }

                            if (checkAd(cacheData, intoShowPositionIds)) {
                                AppLog.debugLegacy("TAG_NewsDetailActivity_AdDetailPageLoader", "getPreloadAd from cache !");
                                this.mCacheHtmlData.remove(newsId);
                                String adData = cacheData.mAdData;
                                return adData;
                            }

                            AppLog.debugLegacy("TAG_NewsDetailActivity_AdDetailPageLoader", "\u670d\u52a1\u5668\u914d\u7f6e\u7684\u5e7f\u544a\u4f4did\u548c\u524d\u7aef\u914d\u7f6e\u7684\u5bf9\u4e0d\u4e0a\uff01");
                        } catch (InterruptedException e) {
                            AppLog.errorWithThrowable("TAG_NewsDetailActivity_AdDetailPageLoader", "\u7ebf\u7a0b\u4e2d\u65ad\u9519\u8bef", e);
                            break label70;
                        } finally {
                            // Runs on every exit from the try, including the early return, so the
                            // latch is dropped after one waiter has used it.
                            this.mPreLoadTask.remove(newsId);
                        }

                        return null;
                    }
                }

                AppLog.debugLegacy("TAG_NewsDetailActivity_AdDetailPageLoader", "no preload PreloadAd can use\uff01");
                return null;
            }
        }
    }

    /**
     * Starts an asynchronous fetch for newsId and returns without waiting for it. Does nothing
     * when the switch is off, newsId is empty, or a latch for newsId is already registered.
     */
    public void preLoadDetailPage(Context context, String dataSource, final String newsId, final String newSource, final String cpId, final boolean isVideoDetail, String packageName, boolean autoPlay, boolean isHostLand, String isSendBiddingJson) {
        AppLog.debugLegacy("TAG_NewsDetailActivity_AdDetailPageLoader", "preLoadDetailPage start!");
        if (!this.isBoostSwitch) {
            AppLog.debugLegacy("TAG_NewsDetailActivity_AdDetailPageLoader", "preLoadDetailPage switch closed!");
        } else {
            AppLog.debugLegacy("TAG_NewsDetailActivity_AdDetailPageLoader", "preLoadDetailPage thread run start!");
            boolean canPreLoad = false;
            synchronized(AdDetailPageLoader.class) {
                canPreLoad = !TextUtils.isEmpty(newsId) && !this.mPreLoadTask.containsKey(newsId);
            }

            if (canPreLoad) {
                // Registered before the request is sent, so a reader arriving meanwhile finds the
                // latch and waits instead of returning null straight away.
                this.mPreLoadTask.put(newsId, new CountDownLatch(1));

                try {
                    Map<String, Object> params = new HashMap();
                    params.put("newSource", newSource);
                    params.put("recSource", dataSource);
                    params.put("fromPkg", packageName);
                    int detailPageType;
                    // Video pages send detailPageType 2 and other pages 1; the same split picks
                    // reportType 4 or 3 below.
                    if (isVideoDetail) {
                        detailPageType = 2;
                    } else {
                        detailPageType = 1;
                    }

                    params.put("detailPageType", detailPageType);
                    params.put("sdkType", Integer.valueOf(1));
                    params.put("layoutVersion", "1");
                    params.put("newsArticlrNo", newsId);
                    params.put("cpid", cpId);
                    String ip = BaseUtils.getIpAddress(context);
                    params.put("ip", ip);
                    // Merged after the page-specific keys, so a default param with the same name
                    // overwrites the value set above.
                    Map<String, Object> defaultParams = AdUtils.getParams(context, AdUtils.getSourceAppend(packageName, autoPlay, ""), isHostLand);
                    params.putAll(defaultParams);
                    AdUtils.addWXVerParams(params);
                    params.put("featureValues", "20");
                    // Position ids read from MMKV for this source and page type; an empty value
                    // both blocks token sending and sets error code 1 below.
                    String adPositionIds = DetailThirdAdManager.Companion.getPositionIdsFormMmkv(newSource, isVideoDetail);
                    boolean allowSendToken = false;
                    // Tokens are sent only when the caller passed "-2", the bidding SDK reports a
                    // successful init, position ids exist and the global biddingJsonSwitch is on.
                    if (TextUtils.equals(isSendBiddingJson, "-2") && AdHelper.INSTANCE.isBiddingSdkInitSuccess(false, false) && !TextUtils.isEmpty(adPositionIds) && NewsConfigManager.getInstance().getCurrentGlobalConfig().biddingJsonSwitch) {
                        allowSendToken = true;
                    }

                    if (allowSendToken) {
                        // The elapsed time is measured only to log how long token building took.
                        long start = SystemClock.elapsedRealtime();
                        Map<String, String> bidTokens = ThirdAdManager.getInstance().buildTokens(adPositionIds);
                        AppLog.debugLegacy("TAG_NewsDetailActivity_AdDetailPageLoader", "getThirdToken----costTime: " + (SystemClock.elapsedRealtime() - start));
                        String biddingJson = null;
                        if (bidTokens != null) {
                            // Only the thirdToken entry is sent; when it is missing or empty, a
                            // no-trigger report with code 3 is filed below.
                            biddingJson = bidTokens.get("thirdToken");
                        }

                        params.put("biddingJson", EncodeUtils.urlEncode(biddingJson));
                        if (TextUtils.isEmpty(biddingJson)) {
                            VivoDataReporter.reportNoTrigger("2", "3");
                        }
                    } else {
                        // Reason code for not sending the bidding token; defaults to the caller's value
                        String errorCode = isSendBiddingJson;
                        // Trace of the reported code: switch off gives "2"; switch on with no
                        // position ids gives "1"; switch on with ids and caller "-2" gives "0" if
                        // the SDK init check with first flag true fails, else "-1"; switch on with
                        // ids and any other caller value reports that value unchanged.
                        if (NewsConfigManager.getInstance().getCurrentGlobalConfig().biddingJsonSwitch) {
                            boolean isBidingSdkInit = true;
                            if (TextUtils.isEmpty(adPositionIds)) {
                                errorCode = "1";
                            } else if (TextUtils.equals(isSendBiddingJson, "-2")) {
                                isBidingSdkInit = AdHelper.INSTANCE.isBiddingSdkInitSuccess(true, false);
                                if (!isBidingSdkInit) {
                                    errorCode = "0";
                                } else {
                                    errorCode = "-1";
                                }
                            }
                        } else {
                            errorCode = "2";
                        }

                        VivoDataReporter.reportNoTrigger("2", errorCode);
                    }

                    // The same id goes out with the request as adTraceId and into the expose
                    // report, so the two can be matched.
                    String traceId = SystemPropertyUtil2.getUniqueId();
                    params.put("adTraceId", traceId);
                    int reportType;
                    if (isVideoDetail) {
                        reportType = 4;
                    } else {
                        reportType = 3;
                    }

                    DataReportHelper2.getInstance().reportAdPageExpose(cpId, String.valueOf(reportType), traceId);
                    // Both callbacks count down the latch for newsId, so a reader blocked in
                    // getPreloadAdDataAsync wakes up whatever the outcome.
                    HttpUtils2.postJsonMap("https://smart-feeds.example/articlecore/detailPage/ad.do", new RequestCallback2() {
                        @Override
                        public void onError(String s, Object o) {
                            AppLog.error("TAG_NewsDetailActivity_AdDetailPageLoader", "onError:" + s);
                            // onError also removes the latch, so the id can be preloaded again,
                            // and a reader that has not yet looked finds no task and returns null.
                            CountDownLatch countDownLatch = (CountDownLatch)AdDetailPageLoader.this.mPreLoadTask.get(newsId);
                            if (countDownLatch != null) {
                                countDownLatch.countDown();
                            }

                            AdDetailPageLoader.this.mPreLoadTask.remove(newsId);
                        }

                        @Override
                        public void onSusscess(String s, int i, Object o) {
                            AppLog.debugLongLegacy("TAG_NewsDetailActivity_AdDetailPageLoader", "onSuccess: result is:" + s);
                            // An empty body skips parsing but still reaches the count-down below.
                            if (!TextUtils.isEmpty(s)) {
                                try {
                                    JSONObject jSONObject = new JSONObject(s);
                                    // Only code 0 with a non-empty data.advert object produces a
                                    // cache entry; any other shape leaves the cache empty for this
                                    // id.
                                    if (jSONObject.optInt("code", -1) != 0) {
                                        AppLog.debugLegacy("TAG_NewsDetailActivity_AdDetailPageLoader", "onSuccess: result is unavailable");
                                    } else {
                                        JSONObject object = jSONObject.optJSONObject("data");
                                        if (object != null && object.length() != 0) {
                                            JSONObject object1 = object.optJSONObject("advert");
                                            if (object1 != null && object1.length() > 0) {
                                                AdDetailPageLoader.CacheData cacheData = new AdDetailPageLoader.CacheData();
                                                // The whole advert object is stored in the form
                                                // returned by the security cipher's encodeString,
                                                // and this string is what getPreloadAdDataAsync
                                                // returns.
                                                String desCode = NewsApplication.getSecurityCipherInstance().encodeString(object1.toString());
                                                cacheData.setAdData(desCode);
                                                JSONArray newsAds = object1.optJSONArray("object");
                                                ArrayList<String> positionIds = new ArrayList();
                                                if (newsAds != null) {
                                                    // Each ad adds its positionId to the list checkAd
                                                    // compares, and entries without that key add
                                                    // nothing. A getJSONObject failure jumps to the
                                                    // catch below before the put, so no entry is cached.
                                                    for(int i2 = 0; i2 < newsAds.length(); ++i2) {
                                                        JSONObject jalveZaJson = newsAds.getJSONObject(i2);
                                                        if (jalveZaJson.has("positionId")) {
                                                            positionIds.add(jalveZaJson.optString("positionId"));
                                                        }

                                                        // Every ad whose subcode is not "4" is reported
                                                        // through reportAdClick with its position id, uuid
                                                        // and token.
                                                        if (!TextUtils.equals("4", jalveZaJson.optString("subcode"))) {
                                                            String positionId = jalveZaJson.optString("positionId");
                                                            String adUuid = jalveZaJson.optString("adUuid");
                                                            String token = jalveZaJson.optString("token");
                                                            DataReportHelper2.getInstance().reportAdClick(positionId, adUuid, token);
                                                        }
                                                    }
                                                }

                                                cacheData.setPositionIds(positionIds);
                                                // Stored before the count-down below, so a reader
                                                // woken by it sees the entry.
                                                AdDetailPageLoader.this.mCacheHtmlData.put(newsId, cacheData);
                                            }
                                        }
                                    }
                                } catch (Exception e) {
                                    AppLog.errorWithThrowable("TAG_NewsDetailActivity_AdDetailPageLoader", "parse data error:", e);
                                }
                            }

                            // Unlike onError, success leaves the latch in mPreLoadTask; it is
                            // removed when getPreloadAdDataAsync reads this id, and until then
                            // further preloads for the id are refused.
                            CountDownLatch countDownLatch = (CountDownLatch)AdDetailPageLoader.this.mPreLoadTask.get(newsId);
                            if (countDownLatch != null) {
                                countDownLatch.countDown();
                            }

                        }
                    }, params, (Object)null);
                } catch (Throwable e) {
                    AppLog.errorWithThrowable("TAG_NewsDetailActivity_AdDetailPageLoader", "response error", e);
                }
            } else {
                AppLog.debugLegacy("TAG_NewsDetailActivity_AdDetailPageLoader", "preLoadDetailPage is aready working");
            }

        }
    }

    /**
     * With a null config or a missing ad config, the switch keeps its previous value.
     */
    public void syncSwitch(ConfigItem configItem) {
        if (configItem != null && configItem.mAdConfig != null) {
            this.isBoostSwitch = configItem.mAdConfig.openPreLoad;
        }
    }

    /**
     * Value stored per news id: the encoded advert string and the position ids found in it. Each
     * instance is filled once in the success callback and afterwards only read.
     */
    public static class CacheData {
        private String mAdData;
        private ArrayList<String> mPositionIds;

        public CacheData() {
        }

        public String getAdData() {
            return this.mAdData;
        }

        public ArrayList<String> getPositionIds() {
            return this.mPositionIds;
        }

        public void setAdData(String mAdData) {
            this.mAdData = mAdData;
        }

        public void setPositionIds(ArrayList<String> mPositionIds) {
            this.mPositionIds = mPositionIds;
        }
    }
}

/*
 * Holds one process-wide ad cache object whose enabled flag is fixed at construction from SDK
 * configuration, and hands most of its operations to gdtadv by numeric index. FetchTask is built
 * with an ad JSON, a position id and an ad type. It either stops early when isFresh reports the
 * resource current, or it issues a preload request and then calls markLoaded followed by
 * reportLoad. CacheCheckCallback instances that share one AtomicInteger act as a batch, and only
 * after every file passes its MD5 check is the array handed to putArray.
 */
package com.qq.ads.comm.plugin;

import android.database.Cursor;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONObject;

import yaq.gdtadv;

public class AdCacheManager {

    private final Map<String, JSONArray> arrayCache = new HashMap<String, JSONArray>();
    private final boolean enabled;
    private final int cacheLevel;
    private final Set<String> pendingKeys = new HashSet<String>();
    /**
     * FetchTask resets this to 0 whenever isFresh reports the resource as current.
     */
    long lastFailureTime;
    private final Set<String> loadingKeys = new HashSet<String>();

    /**
     * The level comes from the SDK config with a default of 1. Values above 2 act as a key into
     * DragController, so a config value of 3 reads DragController key "3" with default 1. A final
     * level of 0 or less disables the manager, so a negative config value also disables it.
     */
    private AdCacheManager() {
        int level = AppSettings.getInstance().getSdkConfig().getInt("wgpde", 1);
        if (level > 2) {
            level = DragController.getInstance().getInt(String.valueOf(level), 1);
        }
        cacheLevel = level;
        enabled = level > 0;
    }

    /**
     * The holder class is initialized only on the first getInstance call, and JVM class
     * initialization runs the constructor once even with concurrent callers.
     */
    private static class SingletonHolder {
        private static final AdCacheManager instance = new AdCacheManager();
    }

    public static AdCacheManager getInstance() {
        return SingletonHolder.instance;
    }

    // The bodies below are executed natively through gdtadv, keyed by method index.
    private JSONArray getCachedArray(String posId) {
        return (JSONArray) gdtadv.getobjresult(198, 0, this, posId);
    }

    public JSONArray getArray(String posId, String expId) {
        return (JSONArray) gdtadv.getobjresult(204, 0, this, posId, expId);
    }
    private File getCacheFile(String posId) {
        return (File) gdtadv.getobjresult(192, 0, this, posId);
    }
    private String buildCacheKey(String posId, String expId) {
        return (String) gdtadv.getobjresult(193, 0, this, posId, expId);
    }
    private void putArray(String posId, JSONArray array) {
        gdtadv.getVresult(199, 0, this, posId, array);
    }
    private JSONObject findRecord(File f, String cacheKey, String posId, Cursor exposuresCursor) {
        return (JSONObject) gdtadv.getobjresult(194, 0, this, f, cacheKey, posId, exposuresCursor);
    }
    public boolean isEnabled() {
        return gdtadv.getZresult(205, 0, this);
    }

    private void reportLoad(long startTime, int data, BizInfo bizInfo) {
        gdtadv.getVresult(195, 0, this, startTime, data, bizInfo);
    }
    public void updateRecord(String posId, String expId, Cursor exposuresCursor) {
        gdtadv.getVresult(202, 0, this, posId, expId, exposuresCursor);
    }

    private void storeArray(String key, JSONArray array) {
        gdtadv.getVresult(196, 0, this, key, array);
    }
    public void fetchAd(final JSONObject ad, final String posId, final AdType type) {
        gdtadv.getVresult(203, 0, this, ad, posId, type);
    }

    private void reportResult(boolean success, long startTime, int count, int id) {
        gdtadv.getVresult(197, 0, this, success, startTime, count, id);
    }
    final boolean isFresh(String md5, String url) {
        return gdtadv.getZresult(200, 0, this, md5, url);
    }

    final void markLoaded(String md5, String url) {
        gdtadv.getVresult(201, 0, this, md5, url);
    }
    /**
     * Callbacks sharing one completed counter, key and array form a batch of count downloads; md5
     * must be non-null because equals is called on it.
     */
    static class CacheCheckCallback extends DownloadCallback {

        final AdCacheManager cache;
        final String md5;
        final long startTime;
        final int count;
        final AtomicInteger completed;
        final String key;
        final JSONArray array;

        CacheCheckCallback(AdCacheManager cache,
                           String md5,
                           long startTime,
                           int count,
                           AtomicInteger completed,
                           String key,
                           JSONArray array) {
            this.cache = cache;
            this.md5 = md5;
            this.startTime = startTime;
            this.count = count;
            this.completed = completed;
            this.key = key;
            this.array = array;
        }

        @Override
        public void onCompleted(File file, long n) {
            // A file whose MD5 differs is deleted and reported with code 8 before the counter is
            // touched, so it never counts toward completion. With count 3 and one bad file the
            // counter stops at 2 and putArray is never reached.
            if (!md5.equals(Md5Util.getFileMd5(file))) {
                file.delete();
                cache.reportResult(false, startTime, count, 8);
                return;
            }
            // Only the callback whose increment makes the counter equal count stores the array and
            // reports success. For count 3 the first two matches return here and the third
            // continues, and AtomicInteger keeps this exact when downloads finish on different
            // threads.
            if (completed.incrementAndGet() != count) {
                return;
            }
            cache.putArray(key, array);
            cache.reportResult(true, startTime, count, 0);
        }

        @Override
        public void onFailed(DownloadError error) {
            // A failed download reports the downloader's own error code and leaves the counter
            // unchanged.
            cache.reportResult(false, startTime, count, error.getCode());
        }
    }

    static class FetchTask implements Runnable {
        private final AdCacheManager cache;
        private final JSONObject ad;
        private final String posId;
        private final AdType adType;

        FetchTask(AdCacheManager cache, JSONObject ad, String posId, AdType adType) {
            this.cache = cache;
            this.ad = ad;
            this.posId = posId;
            this.adType = adType;
        }

        @Override
        public void run() {
            // The report context is built first so that both the fresh path and the request path
            // report the same position, ad type, product type and cl values.
            PreloadRequest offlineRequestInfo = AdRequestInfo.parse(ad);
            BizInfo bizInfo = new BizInfo()
                    .setPosId(posId)
                    .setAdType(adType)
                    .setProductType(ad.optInt("producttype"))
                    .setCl(ad.optString("cl"));
            BizInfoHelper.fill(bizInfo, ad);
            // A fresh resource clears lastFailureTime, reports 5000024 and returns without any
            // network request or markLoaded call.
            if (cache.isFresh(offlineRequestInfo.md5, offlineRequestInfo.url)) {
                cache.lastFailureTime = 0;
                ErrorReporter2.report(
                        5000024,
                        bizInfo);
                return;
            }
            JSONObject response = PreloadRequester.request(offlineRequestInfo);
            // startTime is taken after request returns, so the time passed to reportLoad excludes
            // the request itself.
            long startTime = System.currentTimeMillis();
            ErrorReporter2.report(
                    5000015,
                    bizInfo);
            int count = PreloadRequester.getCount(response, 2);
            cache.markLoaded(offlineRequestInfo.md5, offlineRequestInfo.url);
            cache.reportLoad(startTime, count, bizInfo);
        }
    }
}

/*
 * Preloads index pages, checks each download against an expected SHA-256 and keeps verified
 * responses for one-time pickup. enqueueIndexPreload posts a request to a main-looper handler,
 * which starts an async fetch; on a matching hash the body goes into indexCache and the open URL
 * is mapped to it, while failures raise a per-URL retry count. getCachedIndex takes an entry out
 * as it returns it. onRemoteConfigUpdate filters remote configs, drops stale entries and queues
 * those still under their retry limit through a ConfigLoadBuilder; all state sits in static
 * concurrent maps.
 */
package renrenia.preload;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.vivo.turbo.core.ConfigLoadBuilder;
import com.vivo.turbo.core.WebCacheConfiguration;
import com.vivo.turbo.core.RenreNiaRemoteConfigManager;
import com.vivo.turbo.sp.RenreNiaConfigFastStore;
import com.vivo.turbo.utils.FileHashUtils;
import com.vivo.turbo.utils.StatUtils;
import com.vivo.turbo.utils.TurboLog;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import webutil.ElapsedTime;

import network2.BytesResult;
import network2.HttpUtils2;
import network2.ResultCallback2;

import net.rentarex.PreloadConfig;
import net.rentarex.WebResponse;

public class IndexPreloadTool {
    private static final String TAG = "RenreNiaIndexPreLoadTool";

    // Key = openUrl, value = indexUrl
    private static final ConcurrentHashMap<String, String> openUrlToIndexUrl = new ConcurrentHashMap<>();
    // Key: indexUrl, Value: preloaded response
    private static final ConcurrentHashMap<String, WebResponse> indexCache = new ConcurrentHashMap<>();
    // Retry tracking for indexUrl
    private static final ConcurrentHashMap<String, Integer> retryCounts = new ConcurrentHashMap<>();

    // 异步消息处理
    private static final Handler handler = new Handler(Looper.getMainLooper()) {
        // Runs on the main thread; a message whose obj is not a PreloadRequest is ignored whatever
        // its what code.
        @Override
        public void handleMessage(Message msg) {
            Object obj = msg.obj;
            if (obj instanceof PreloadRequest) {
                handleIndexLoad((PreloadRequest) obj);
            }
        }
    };

    /**
     * A null list does nothing. An update from FROM_INIT first wipes every retry count, giving
     * each URL a fresh budget. Only non-null, valid configs with type 1 and extraId 1 are used,
     * with name as the cache key and path as the expected hash.
     */
    public static void onRemoteConfigUpdate(List<PreloadConfig> configs, RenreNiaRemoteConfigManager.RequestFrom from) {
        if (configs == null) {
            return;
        }
        if (from == RenreNiaRemoteConfigManager.RequestFrom.FROM_INIT) {
            clearRetryCounts();
        }
        ConfigLoadBuilder builder = new ConfigLoadBuilder();
        for(PreloadConfig config : configs){
            if (config != null && config.isValid() && config.type == 1 && config.extraId == 1) {
                String id = config.name;
                String encoding = config.path;
                boolean enabed = config.enabled;
                // 本地缓存已就绪且sha256与配置相同则跳过，否则重置数据
                WebResponse webResponse = indexCache.get(id);
                if(webResponse != null){
                    if (webResponse.isReady() && webResponse.getEncoding().equals(encoding)) {
                        continue;
                    }
                    // An entry that is not ready or whose hash differs from the new config is
                    // dropped before requeueing, so an outdated body cannot be served.
                    indexCache.remove(id);
                    if (WebCacheConfiguration.getInstance().isEnabled()) {
                        TurboLog.d2(TAG, "index预加载 数据重置 : " + id);
                    }
                }
                // For example, with a retry limit of 3 a URL at count 3 is skipped, while one
                // never counted is queued.
                if (canRetry(id, config.getRetryCount())) {
                    builder.queue(id, encoding, enabed);
                } else {
                    if (WebCacheConfiguration.getInstance().isEnabled()) {
                        TurboLog.d2(TAG, "index预加载 重试次数超限 不再尝试 : " + id);
                    }
                }
            }
        }
        // Committed once after the loop, even when nothing was queued.
        builder.commit();
    }

    /**
     * The fetch goes to openUrl while results are stored under indexUrl; the first check needs an
     * index URL and hash, and the second adds the open URL.
     */
    private static void handleIndexLoad(PreloadRequest indexRequest) {
        if (indexRequest == null || TextUtils.isEmpty(indexRequest.indexUrl) || TextUtils.isEmpty(indexRequest.sha256)) {
            return;
        }
        String openUrl = indexRequest.openUrl;
        String indexUrl = indexRequest.indexUrl;
        String encoding = indexRequest.sha256;
        if (TextUtils.isEmpty(openUrl) || TextUtils.isEmpty(indexUrl) || TextUtils.isEmpty(encoding)) {
            if (WebCacheConfiguration.getInstance().isEnabled()) {
                TurboLog.d2(TAG, "index预加载  没有从预加载配置中查询到数据 预加载取消");
            } else {
                TurboLog.d2(TAG, "index preload error");
            }
            return;
        }

        HttpUtils2.getAsync(openUrl, openUrl, indexRequest.source, indexRequest.headers, new ResultCallback2<BytesResult>() {
            @Override
            public void onResult(BytesResult result) {
                byte[] bytes = result.body;
                if (bytes != null && bytes.length > 0) {
                    // A redirected response is discarded before any retry count or cache is
                    // touched, so it does not use up the retry budget.
                    if(result.redirected){
                        if (WebCacheConfiguration.getInstance().isEnabled()) {
                            TurboLog.d2(TAG, "index预加载 error " + indexUrl + "  发生过重定向 " + ElapsedTime.getElapsedTime());
                        }else {
                            TurboLog.d2(TAG, "index isRedirected");
                        }
                        return;
                    }
                    String realSha256 = FileHashUtils.sha256(bytes);
                    // An empty computed hash counts as a mismatch.
                    if (!TextUtils.isEmpty(realSha256) && realSha256.equals(encoding)) {
                        WebResponse webResponse = new WebResponse();
                        webResponse.setHeaders(result.headers);
                        webResponse.setBody(bytes);
                        webResponse.setEncoding(realSha256);
                        // Cache and mapping are written together and the retry count goes back to
                        // zero, so a later getCachedIndex(openUrl) finds the body.
                        indexCache.put(indexUrl, webResponse);
                        openUrlToIndexUrl.put(openUrl, indexUrl);
                        resetRetry(indexUrl);
                        StatUtils.report("24", indexUrl);
                        if (WebCacheConfiguration.getInstance().isEnabled()) {
                            TurboLog.d2(TAG, "index预加载 success size = " + bytes.length / 1024 + "KB " + indexUrl + " real sha256: " + realSha256 + " time = " + ElapsedTime.getElapsedTime());
                        } else {
                            TurboLog.d2(TAG, "index preload success");
                        }
                    } else {
                        // Because the mapping survives, a later getCachedIndex finds no body,
                        // returns null and removes that mapping then.
                        incrementRetry(indexUrl);
                        indexCache.remove(indexUrl); // 缓存作废（不删除映射）
                        StatUtils.report("16", indexUrl);
                        if (WebCacheConfiguration.getInstance().isEnabled()) {
                            TurboLog.d2(TAG, "index预加载 error size = " + bytes.length / 1024 + "KB " + indexUrl + " real sha256: " + realSha256 + " config sha256: " + encoding + " time = " + ElapsedTime.getElapsedTime());
                        } else {
                            TurboLog.d2(TAG, "index preload error");
                        }
                    }
                } else {
                    if (WebCacheConfiguration.getInstance().isEnabled()) {
                        TurboLog.d2(TAG, "index预加载 数据获取失败 清理映射和缓存 openurl = [" + openUrl + "] indexUrl = [" + indexUrl + "]");
                    }
                    // An empty or missing body counts as a failure and clears both the mapping and
                    // the cache entry.
                    incrementRetry(indexUrl);
                    openUrlToIndexUrl.remove(openUrl);
                    indexCache.remove(indexUrl);
                }
            }
        });
    }

    /**
     * A URL with no count may always be tried; otherwise its count must be below maxRetry, so with
     * maxRetry 2 the counts 0 and 1 pass and 2 is refused.
     */
    private static boolean canRetry(String indexUrl, int maxRetry) {
        Integer retry = retryCounts.get(indexUrl);
        return retry == null || retry < maxRetry;
    }

    /**
     * Retry counts survive this clear; only an init-time config update resets them.
     */
    public static void clearCache() {
        if (!indexCache.isEmpty() || !openUrlToIndexUrl.isEmpty()) {
            if (RenreNiaConfigFastStore.getInstance().isEnabled() && RenreNiaConfigFastStore.getInstance().isUsePreLoad() & WebCacheConfiguration.getInstance().isEnabled()){
                TurboLog.d2(TAG, "index预加载 缓存清空");
            }
        }
        handler.removeMessages(0);
        indexCache.clear();
        openUrlToIndexUrl.clear();
    }

    private static void incrementRetry(String indexUrl) {
        incrementRetryCount(indexUrl);
    }

    private static void incrementRetryCount(String indexUrl) {
        // A missing entry counts as 0, so the first failure records 1.
        int count = retryCounts.getOrDefault(indexUrl, 0);
        retryCounts.put(indexUrl, count + 1);
    }
    private static void resetRetry(String indexUrl) {
        resetRetryCount(indexUrl);
    }


    /**
     * 重试次数重置
     */
    private static void resetRetryCount(String indexUrl) {
        // Storing 0 rather than removing the key keeps canRetry comparing against maxRetry, so
        // with a maxRetry of 0 a URL reset here is refused.
        retryCounts.put(indexUrl, 0);
    }

    /**
     * 重试次数全部重置
     */
    private static void clearRetryCounts() {
        retryCounts.clear();
    }
    /**
     * Both the mapping and the cached body are removed before validity is checked, so an entry is
     * handed out at most once and an invalid one is thrown away instead of kept; an unknown or
     * empty open URL returns null.
     */
    public static WebResponse getCachedIndex(String openUrl) {
        if (!TextUtils.isEmpty(openUrl)) {
            String indexUrl = openUrlToIndexUrl.get(openUrl);
            if (!TextUtils.isEmpty(indexUrl)) {
                WebResponse cached = indexCache.get(indexUrl);
                removeMappingAndCache(openUrl, indexUrl); // 拿出缓存后，移除Key映射关系
                if (cached != null && cached.isValid()) {
                    return cached;
                }
            }
        }
        return null;
    }

    /**
     * Empty keys are skipped, and each of the two removals happens independently of the other.
     */
    protected static void removeMappingAndCache(String openUrl, String indexUrl) {
        if (!TextUtils.isEmpty(openUrl)) {
            openUrlToIndexUrl.remove(openUrl);
        }
        if (!TextUtils.isEmpty(indexUrl)) {
            indexCache.remove(indexUrl);
        }
    }
    /**
     * The open URL is passed as both open and index URL, so cache and mapping keys coincide. The
     * message what is the URL's hashCode and any pending message with that code is removed first,
     * so a URL enqueued twice before the main thread runs is fetched once with the later hash,
     * source and headers; URLs sharing a hashCode replace each other the same way.
     */
    public static void enqueueIndexPreload(String openUrl, String encoding, String source, HashMap<String, String> headers) {
        if(WebCacheConfiguration.getInstance().isEnabled()){
            TurboLog.d2(TAG, "index预加载 remoteConfig处理 indexUrl = [" + openUrl + "]");
        }else {
            TurboLog.d2(TAG, "remote config index preload");
        }
        if (TextUtils.isEmpty(openUrl) || TextUtils.isEmpty(openUrl)) {
            return;
        }
        Message msg = Message.obtain();
        msg.what = openUrl.hashCode();
        msg.obj = new PreloadRequest(openUrl, openUrl, encoding, source, headers);
        handler.removeMessages(msg.what);
        handler.sendMessage(msg);
    }

    /**
     * Fixed bundle carried in Message.obj from enqueueIndexPreload to handleIndexLoad; the headers
     * map is kept by reference, not copied.
     */
    private static class PreloadRequest {
        public final String openUrl;
        public final String indexUrl;
        public final String sha256;
        public final String source;
        public final HashMap<String, String> headers;

        public PreloadRequest(String openUrl, String indexUrl, String sha256, String source,  HashMap<String, String> headers) {
            this.openUrl = openUrl;
            this.indexUrl = indexUrl;
            this.sha256 = sha256;
            this.source = source;
            this.headers = headers;
        }
    }
}

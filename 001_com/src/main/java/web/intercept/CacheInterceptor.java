/*
 * Serves a page request from a parallel preload result when sync loading is enabled. It looks up
 * the entry for the URL and polls it every 5 ms for up to 1500 ms until it holds a byte body or a
 * response stream, or reports a reset. A fresh body or stream becomes a ResourceResponse carrying
 * the entry's headers, or CORS defaults when it has none. A stale one is cleared, and the request
 * then proceeds down the chain. Each of the four loop exits removes the entry from
 * ApiSyncLoadTool, so one preload result serves one request at most.
 */
package web.intercept;

import com.vivo.turbo.core.WebCacheConfiguration;
import com.vivo.turbo.sp.RenreNiaConfigFastStore;
import com.vivo.turbo.utils.StatUtils;
import com.vivo.turbo.utils.TurboLog;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.Map;

import net.rentarex.CachedResponse;
import okhttp3.ResponseBody;
import renrenia.guard.RedirectRiskControl;
import renrenia.preload.ApiSyncLoadTool;
import webutil.CorsHeaders;
import webutil.ElapsedTime;
import webutil.MimeTypes;

public class CacheInterceptor implements Interceptor2 {
    @Override
    public ResourceResponse intercept(InterceptorChain chain) {
        ResourceResponse response = null;
        // Declared outside the try so the headers from the last poll can be attached after the
        // loop.
        Map<String, String> headers = null;
        ResourceRequest request = chain.getResource();
        try {
            String url = request.url;
            long timestamp = request.timestamp;
            if (RenreNiaConfigFastStore.getInstance().isUseSyncLoad()) {
                CachedResponse res = ApiSyncLoadTool.getApi(url);
                if (res != null) {
                    // In the worst case the calling thread waits about 1.5 seconds before falling
                    // through to the chain.
                    int timeout = 1500;
                    long startTime = System.currentTimeMillis();
                    long timeWait = 0;
                    while (true) {
                        // Re-read on every pass because the entry may be filled while this loop
                        // waits.
                        byte data[] = res.getBody();
                        ResponseBody responseBody = res.getResponseBody();
                        headers = res.getHeaders();
                        // A non-empty byte body is checked before the stream, so it wins when both
                        // are present. An empty array counts as not yet arrived.
                        if (data != null && data.length > 0) {
                            if (res.isFresh()) {
                                InputStream inputStream = new ByteArrayInputStream(data);
                                // Byte hits take their MIME type from the URL, while stream hits
                                // below are always served as text/html.
                                response = WebCacheConfiguration.getInstance().responseFactory.createResponse(MimeTypes.getMimeType(url), "UTF-8", inputStream);
                                if (WebCacheConfiguration.getInstance().isEnabled()) {
                                    TurboLog.debug("RenreNiaInterceptTools", "并行加载加速命中-字节缓存命中 used " + ElapsedTime.getElapsedSince(timestamp) + "  " + url + " header = " + headers);
                                } else {
                                    TurboLog.debug("RenreNiaInterceptTools", "syncload data hit");
                                }
                            } else {
                                if (WebCacheConfiguration.getInstance().isEnabled()) {
                                    TurboLog.warn("RenreNiaInterceptTools", "并行加载加速-字节缓存超时废弃");
                                } else {
                                    TurboLog.debug("RenreNiaInterceptTools", "syncload data miss");
                                }

                                // After clearing, response stays null, so the request goes on to
                                // the next interceptor.
                                res.clear();
                            }
                            ApiSyncLoadTool.removeApi(url);
                            break;
                        }
                        if (responseBody != null) {
                            if (res.isFresh()) {
                                if (res.isLoading()) {
                                    // The redirect check runs only when the stream hit arrives
                                    // while the entry is still loading.
                                    RedirectRiskControl.checkRedirect(url);
                                }
                                InputStream inputStream = responseBody.byteStream();
                                response = WebCacheConfiguration.getInstance().responseFactory.createResponse("text/html", "UTF-8", inputStream);
                                StatUtils.report("11", url);
                                if (WebCacheConfiguration.getInstance().isEnabled()) {
                                    TurboLog.debug("RenreNiaInterceptTools", "并行加载加速命中-数据流缓存命中 used " + ElapsedTime.getElapsedSince(timestamp) + "  " + url + " header = " + headers);
                                } else {
                                    TurboLog.debug("RenreNiaInterceptTools", "syncload stream hit");
                                }
                            } else {
                                if (WebCacheConfiguration.getInstance().isEnabled()) {
                                    TurboLog.warn("RenreNiaInterceptTools", "并行加载加速-数据流缓存超时废弃");
                                } else {
                                    TurboLog.debug("RenreNiaInterceptTools", "syncload stream miss");
                                }
                                res.clear();
                            }
                            ApiSyncLoadTool.removeApi(url);
                            break;
                        }

                        // A reset ends the wait at once rather than running out the timeout.
                        if (res.isReset()) {
                            ApiSyncLoadTool.removeApi(url);

                            if (WebCacheConfiguration.getInstance().isEnabled()) {
                                TurboLog.debug("RenreNiaInterceptTools", "并行加载加速-获取缓存失败 并行加载失败 " + url);
                            } else {
                                TurboLog.debug("RenreNiaInterceptTools", "syncload fail miss");
                            }
                            break;
                        }

                        try {
                            // An interrupt only cuts one sleep short, and polling continues until
                            // a result or the timeout.
                            Thread.sleep(5);// 5ms
                        } catch (InterruptedException e) {
                            TurboLog.exception("RenreNiaInterceptTools", e);
                        }
                        timeWait = System.currentTimeMillis() - startTime;
                        // With 5 ms sleeps this allows roughly 300 passes at most before timeWait
                        // reaches 1500.
                        if (timeWait >= timeout) {
                            break;
                        }
                    }

                    // True only after a timeout. The other exits break with timeWait still below
                    // the limit, for example 0 on a first-pass hit.
                    if (timeWait >= timeout) {
                        StatUtils.report("13", url);

                        ApiSyncLoadTool.removeApi(url);
                        if (WebCacheConfiguration.getInstance().isEnabled()) {
                            TurboLog.debug("RenreNiaInterceptTools", "并行加载加速-获取缓存失败 超时 " + url + "  timeWait = " + timeWait + "  limit = " + timeout);
                        } else {
                            TurboLog.debug("RenreNiaInterceptTools", "syncload timeout miss");
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Exceptions are printed and not rethrown. Any response built before the failure is
            // still used below.
            e.printStackTrace();
        }
        if (response != null) {
            // The preloaded headers take precedence. A missing or empty map falls back to the CORS
            // headers.
            if (headers != null && headers.size() > 0) {
                response.setResponseHeaders(headers);
            } else {
                response.setResponseHeaders(CorsHeaders.corsHeaders);
            }
            return response;
        }

        // The same request goes to the next interceptor when nothing was served here.
        return chain.proceed(request);
    }
}

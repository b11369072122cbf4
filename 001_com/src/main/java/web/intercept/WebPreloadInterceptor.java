/*
 * Serves a page from a preloaded index response when preload is enabled and the cached entry for
 * the URL is valid. If the entry has a content type, that value is the cache key and the encoding
 * is the expected hash, checked first against the memory copy and then the disk copy. Without a
 * content type, the preloaded body itself is served. Any hit reuses the preloaded headers, or CORS
 * headers if there are none; otherwise the request goes to the next interceptor.
 */
package web.intercept;

import android.text.TextUtils;

import app.cache3.CacheLoadTask;
import com.vivo.turbo.core.WebCacheConfiguration;
import com.vivo.turbo.sp.RenreNiaConfigFastStore;
import com.vivo.turbo.utils.FileHashUtils;
import com.vivo.turbo.utils.StatUtils;
import com.vivo.turbo.utils.TurboLog;
import net.rentarex.WebResponse;
import threading.SingleThreadRunner;
import renrenia.guard.RedirectRiskControl;
import renrenia.preload.IndexPreloadTool;
import webutil.CorsHeaders;
import webutil.ElapsedTime;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.Map;

/**
 * DESCRIPTION：处理预加载拦截
 */

public class WebPreloadInterceptor implements Interceptor2 {
    @Override
    public ResourceResponse intercept(InterceptorChain chain) {
        ResourceResponse response = null;
        ResourceRequest resource = chain.getResource();
        WebResponse r1 = null;
        Map<String, String> headers = null;
        String url = "";
        long timestamp = -1;
        try {
            url = resource.url;
            timestamp = resource.timestamp;
            //判断是否开启了pre load 加速
            if (RenreNiaConfigFastStore.getInstance().isUsePreLoad()) {
                // Nothing below runs unless the cached entry exists and reports itself valid. The
                // redirect check and stat report happen for every such entry, even if no response
                // is built.
                WebResponse tmp = IndexPreloadTool.getCachedIndex(url);
                if (tmp != null && tmp.isValid()) {
                    r1 = tmp;
                    RedirectRiskControl.checkRedirect(url);
                    StatUtils.reportEvent("14", url);
                    // Captured now so that these headers can replace the CORS defaults on any hit,
                    // whether from memory, disk or the body.
                    headers = r1.getHeaders();

                    //判断是否设置过contenttype，静态资源的比较复杂，对于HTML 直接用编码
                    if (!TextUtils.isEmpty(r1.getContentType())) {
                        // The content type field is used as the cache key, not as a MIME type;
                        // responses here are always text/html in UTF-8.
                        String resName = r1.getContentType();
                        byte[] data = WebCacheConfiguration.getInstance().cacheStrategy.get(resName);
                        if (data != null && data.length > 0) {
                            //内存中有这个资源
                            if (r1.getEncoding().equals(FileHashUtils.hashBytes(data))) {
                                response = WebCacheConfiguration.getInstance().responseFactory.createResponse("text/html", "UTF-8", new ByteArrayInputStream(data));
                                if (WebCacheConfiguration.getInstance().isEnabled()) {
                                    TurboLog.d2("RenreNiaInterceptTools", "index预加载加速-本地模式—内存缓存命中文件 used " + ElapsedTime.getElapsedSince(timestamp) + " url = " + url);
                                } else {
                                    TurboLog.d2("RenreNiaInterceptTools", "index preload file hit");
                                }
                            } else {
                                if (WebCacheConfiguration.getInstance().isEnabled()) {
                                    TurboLog.d2("RenreNiaInterceptTools", "index预加载加速-本地模式—内存缓存命中文件 校验失败 used " + ElapsedTime.getElapsedSince(timestamp) + " url = " + url);
                                } else {
                                    TurboLog.d2("RenreNiaInterceptTools", "index preload file miss");
                                }
                            }
                        }
                        if (response == null) {
                            // Reached when memory had no data or its hash check failed. The disk
                            // file must also match the hash before it is served and reloaded into
                            // memory in the background.
                            File disk = WebCacheConfiguration.getInstance().packLoader.get(resName);
                            if (disk != null && disk.exists()) {
                                //disk 命中之后，需要重新load 到内存中去
                                if (r1.getEncoding().equals(FileHashUtils.hashFile(disk.getAbsolutePath()))) {
                                    response = WebCacheConfiguration.getInstance().responseFactory.createResponse("text/html", "UTF-8", new FileInputStream(disk));
                                    if (WebCacheConfiguration.getInstance().isEnabled()) {
                                        TurboLog.d2("RenreNiaInterceptTools", "index预加载加速-本地模式—disk缓存命中文件 used " + ElapsedTime.getElapsedSince(timestamp) + " url = " + url);
                                    } else {
                                        TurboLog.d2("RenreNiaInterceptTools", "index preload file hit");
                                    }
                                    SingleThreadRunner.execute(new CacheLoadTask(disk, resName));
                                } else {
                                    if (WebCacheConfiguration.getInstance().isEnabled()) {
                                        TurboLog.d2("RenreNiaInterceptTools", "index预加载加速-本地模式—disk缓存命中文件 校验失败 used " + ElapsedTime.getElapsedSince(timestamp) + " url = " + url);
                                    } else {
                                        TurboLog.d2("RenreNiaInterceptTools", "index preload file miss");
                                    }
                                }
                            }
                        }

                    } else {
                        //采用流的方式
                        if (r1.getBody() != null && r1.getBody().length > 0) {
                            response = WebCacheConfiguration.getInstance().responseFactory.createResponse("text/html", "UTF-8", new ByteArrayInputStream(r1.getBody()));
                            if (WebCacheConfiguration.getInstance().isEnabled()) {
                                TurboLog.d2("RenreNiaInterceptTools", "index预加载加速-实时模式 wait " + ElapsedTime.getElapsedSince(timestamp) + " url = " + resource.url + " header = " + headers);
                            } else {
                                TurboLog.d2("RenreNiaInterceptTools", "index preload stream miss");
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Exceptions, including a null encoding reaching equals, are only printed; a response
            // built before the failure is still returned.
            e.printStackTrace();
        }
        if (response != null) {
            //返回response之前，填充跨域字段
            if (headers != null && headers.size() > 0) {
                response.setResponseHeaders(headers);
            } else {
                response.setResponseHeaders(CorsHeaders.corsHeaders);
            }
            return response;
        } else {
            // Misses include preload being disabled, no valid entry, hash mismatches on both
            // copies, and an empty body.
            return chain.proceed(resource);
        }
    }
}

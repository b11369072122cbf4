/*
 * Serves non-HTML URLs from a prepacked static resource index when that feature is enabled. The
 * index entry names a cache key and a MIME type, and the bytes come from the memory cache or else
 * the disk pack. A disk hit also schedules a background load into memory. Any hit gets CORS
 * headers, while a miss or an early exception hands the request to the next interceptor.
 */
package web.intercept;

import android.text.TextUtils;

import app.cache3.CacheLoadTask;
import app.index.FastIndexManager;
import com.vivo.turbo.core.WebCacheConfiguration;
import com.vivo.turbo.sp.RenreNiaConfigFastStore;
import com.vivo.turbo.utils.TurboLog;
import net.rentarex.StringTriple;
import threading.SingleThreadRunner;
import webutil.CorsHeaders;
import webutil.ElapsedTime;
import webutil.MimeTypes;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;

/**
 * DESCRIPTION：处理静态资源拦截
 */

public class StaticResourceInterceptor implements Interceptor2 {
    @Override
    public ResourceResponse intercept(InterceptorChain chain) {
        ResourceResponse response = null;
        ResourceRequest resource = chain.getResource();
        StringTriple staticMap = null;
        try {
            String url = resource.url;
            long timestamp = resource.timestamp;
            // URLs ending in html, such as .html pages, are never looked up here.
            if (RenreNiaConfigFastStore.getInstance().isUseStaticResPack() && !url.endsWith("html")) {
                staticMap = FastIndexManager.getInstance().indexStore.get(url);
            }

            if (staticMap != null) {
                // Empty fields of the index entry are filled in first: type serves as the cache
                // key and value as the MIME type.
                if (TextUtils.isEmpty(staticMap.type)) {
                    staticMap.type = WebCacheConfiguration.getInstance().resourceStore.getResourceKey(url);
                }
                if (TextUtils.isEmpty(staticMap.value)) {
                    staticMap.value = MimeTypes.getMimeType(url);
                }
                // Every response is built with UTF-8 as its encoding, whatever the MIME type.
                byte[] data = WebCacheConfiguration.getInstance().cacheStrategy.get(staticMap.type);
                if (data != null && data.length > 0) {
                    //内存中有这个资源，直接用
                    response = WebCacheConfiguration.getInstance().responseFactory.createResponse(staticMap.value, "UTF-8", new ByteArrayInputStream(data));
                    if (WebCacheConfiguration.getInstance().isEnabled()) {
                        TurboLog.d2("RenreNiaInterceptTools", "静态资源加速-使用内存缓存命中文件 used " + ElapsedTime.getElapsedSince(timestamp) + " url = " + url);
                    }
                }
                if (response == null) {
                    File disk = WebCacheConfiguration.getInstance().packLoader.get(staticMap.type);
                    if (disk != null && disk.exists()) {
                        //disk 命中之后，需要重新load 到内存中去
                        response = WebCacheConfiguration.getInstance().responseFactory.createResponse(staticMap.value, "UTF-8", new FileInputStream(disk));
                        if (WebCacheConfiguration.getInstance().isEnabled()) {
                            TurboLog.d2("RenreNiaInterceptTools", "静态资源加速-使用disk缓存命中文件 used " + ElapsedTime.getElapsedSince(timestamp) + " url = " + url);
                        }
                        SingleThreadRunner.execute(new CacheLoadTask(disk, staticMap.type));
                    }
                }
            }
        } catch (Exception e) {
            // Exceptions are only printed; a response built before the failure is still returned,
            // otherwise the request goes down the chain.
            e.printStackTrace();
        }
        if (response != null) {
            //返回response之前，填充跨域字段
            response.setResponseHeaders(CorsHeaders.corsHeaders);
            return response;
        } else {
            // Passes the same request object on; null comes back if this was the last interceptor.
            return chain.proceed(resource);
        }
    }

}

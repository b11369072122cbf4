/*
 * Tries the registered interceptors in a fixed order for one URL and marks any hit as a 200
 * response. The static list sets the order: static resources, then document preload, then the byte
 * cache. The request carries the current time so interceptors can log elapsed time.
 */
package web.intercept;

import com.vivo.turbo.core.WebCacheConfiguration;
import com.vivo.turbo.sp.RenreNiaConfigFastStore;
import com.vivo.turbo.utils.TurboLog;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

public class PreloadInterceptor {

    /**
     * Shared by every call. Each call builds a fresh InterceptorChain over it.
     */
    private static final List<Interceptor2> INTERCEPTORS = new ArrayList<>();

    static {
        INTERCEPTORS.add(new StaticResourceInterceptor());//静态资源缓存拦截器
        INTERCEPTORS.add(new WebPreloadInterceptor());//文档预加载缓存拦截器

        INTERCEPTORS.add(new CacheInterceptor());//字节缓存拦截器
    }

    public static ResourceResponse tryPreload(Object obj, String url) {
        ResourceResponse response = null;
        // When the store is disabled no interceptor runs, and null is returned.
        if (RenreNiaConfigFastStore.getInstance().isEnabled()) {
            ResourceRequest request = new ResourceRequest(url, System.currentTimeMillis());
            InterceptorChain chain = new InterceptorChain(INTERCEPTORS);
            response = chain.proceed(request);

        }

        if (response != null) {
            // The status is forced to 200 with reason FROM CACHE, whichever interceptor produced
            // the response.
            response.setStatusCodeAndReasonPhrase(HttpURLConnection.HTTP_OK, "FROM CACHE");
        }

        if (response == null) {
            if (WebCacheConfiguration.getInstance().isEnabled()) {
                TurboLog.debug("RenreNiaInterceptTools", "未加速链接    " + url);
            }
        }

        return response;
    }
}

/*
 * OkHttp interceptor that sends a fixed set of feed and article hosts to pre-release or test
 * hosts, depending on the developer environment chosen in NewsDeveloperManager. For PRE and DEV, a
 * matching request is rewritten through rewriteHost before it proceeds. Any other environment or
 * host passes through unchanged. rewriteHost also overwrites the call's stored original request by
 * reflection, so it matches the rewritten one.
 */
package network.intercept;

import androidx.annotation.NonNull;

import app.log.AppLog;

import com.vivo.mirafen.basemodules.util.NewsDeveloperManager;

import java.io.IOException;
import java.lang.reflect.Field;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * @ClassName DevelopHostInterceptor
 * @Description 切换新闻联调服务器host,根据当前选择的开发环境，来修改服务器域名
 */
public class DevelopHostInterceptor implements Interceptor {
    @NonNull
    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        Request request = chain.request();
        HttpUrl url = request.url();

        AppLog.error("DevelopInterceptor", "url = " + url);

        if ("PRE".equals(NewsDeveloperManager.getInstance().getCurrentDevelop())) {
            if ("feeds-main.example".equals(url.host()) || "feeds-platform.example".equals(url.host())) {
                AppLog.error("DevelopInterceptor", "pre need replase news hosts url = " + url);
                // 替换host和scheme
                request = rewriteHost(chain.call(), request, "feeds-platform-pre.example");
            } else if ("article.example".equals(url.host())) {
                AppLog.error("DevelopInterceptor", "pre need replase borwser hosts url = " + url);
                // 替换host和scheme
                request = rewriteHost(chain.call(), request, "article-pre.example");
            }
        } else if ("DEV".equals(NewsDeveloperManager.getInstance().getCurrentDevelop())) {
            if ("feeds-main.example".equals(url.host()) || "feeds-platform.example".equals(url.host())) {
                AppLog.error("DevelopInterceptor", "test need replase news hosts url = " + url);
                // 替换host和scheme
                request = rewriteHost(chain.call(), request, "feeds-platform-test.example");
            } else if ("article.example".equals(url.host())) {
                AppLog.error("DevelopInterceptor", "test need replase borwser hosts url = " + url);
                // 替换host和scheme
                request = rewriteHost(chain.call(), request, "article-test.example");
            }
        }
        // Either the rewritten or the untouched request continues down the chain.
        return chain.proceed(request);
    }

    /**
     * Copies the request with the new host and with the scheme forced to https, keeping path,
     * query, headers and body. The reflective write targets a field named originalRequest on the
     * Call's runtime class; if that field is absent, the failure is logged and the rewritten
     * request is still returned.
     */
    public static Request rewriteHost(Call call, Request request, String host) {
        HttpUrl newUrl = request.url().newBuilder().host(host).scheme("https").build();
        Request end = request.newBuilder().url(newUrl).build();
        try {
            Field originalRequest = call.getClass().getDeclaredField("originalRequest");
            originalRequest.setAccessible(true);
            originalRequest.set(call, end);
        } catch (Exception e) {
            AppLog.error("DevelopInterceptor", e.getLocalizedMessage());
        }
        AppLog.error("DevelopInterceptor", "end = " + end.url());
        return end;
    }
}

/*
 * OkHttp interceptor that cuts connect, read and write timeouts to three seconds for two
 * endpoints. Every other request keeps the client's configured timeouts.
 */
package app.http;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class TimeoutInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        //为特定接口设置3秒超时
        Request request = chain.request();
        String url = request.url().toString();
        // Matches by substring of the full URL, so a URL that merely contains one of these
        // strings, for example with a query string, also gets the short timeouts.
        if (url.contains("https://travel.example/cp/account/bindUpdate")
                || url.contains("https://dashboard.example/app/city/traffic")) {
            TimeUnit unit = TimeUnit.SECONDS;
            return chain.withConnectTimeout(3, unit)
                    .withReadTimeout(3, unit)
                    .withWriteTimeout(3, unit)
                    .proceed(request);
        }
        return chain.proceed(request);
    }
}

/*
 * Hands every request unchanged to the next interceptor in the OkHttp chain and returns its
 * response.
 */
package okhttp.passthrough;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

public class PassThroughInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(chain.request());
    }
}

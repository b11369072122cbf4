package network.intercept;

import androidx.annotation.NonNull;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Points every request of the client that carries it at one server chosen at run time: when the
 * system property "mirafen.server" holds a base url (for example http://127.0.0.1:8089), scheme,
 * host and port of each request are replaced by those of that url; path (repeated "/" made one),
 * query, headers and body stay the same, and the host the app meant goes along in the header
 * "X-Original-Host". Without the property (or with an unusable value) requests pass through
 * untouched.
 */
public class ServerOverrideInterceptor implements Interceptor {
    public static final String PROPERTY = "mirafen.server";
    public static final String HEADER_ORIGINAL_HOST = "X-Original-Host";

    /**
     * The override as a url, or null when none is set. Read on every call, so a test can set or
     * clear the property while the client lives.
     */
    public static HttpUrl getOverride() {
        String value = System.getProperty(PROPERTY);
        if (value == null || value.trim().isEmpty()) {
            return null;
        }
        return HttpUrl.parse(value.trim());
    }

    @NonNull
    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        Request request = chain.request();
        HttpUrl target = getOverride();
        if (target == null) {
            return chain.proceed(request);
        }
        HttpUrl url = request.url();
        // A host ending in "/" joined to a path starting with "/" (HttpManager's requests) gives
        // "//", which a plain local server refuses as a request line; one "/" means the same.
        HttpUrl newUrl = url.newBuilder()
                .scheme(target.scheme())
                .host(target.host())
                .port(target.port())
                .encodedPath(url.encodedPath().replaceAll("/{2,}", "/"))
                .build();
        return chain.proceed(request.newBuilder()
                .url(newUrl)
                .header(HEADER_ORIGINAL_HOST, url.host())
                .build());
    }
}

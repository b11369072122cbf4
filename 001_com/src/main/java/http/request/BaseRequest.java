/*
 * Base for HTTP request descriptions: it holds the URL, tag, a header builder, timeout and cache
 * flag, and subclasses turn these into an OkHttp Request through buildRequest with a HostProvider.
 * Headers collected by addHeaders are read back through buildHeaders.
 */
package http.request;

import java.util.Map;

import okhttp3.Headers;
import okhttp3.Request;

import net.jalvovia.HostProvider;

import app.track.RequestBuilder;

public abstract class BaseRequest implements RequestBuilder {
    public String environment;
    public String url;
    public String tag;
    public Headers.Builder headersBuilder;
    public long timeout;
    public boolean cacheEnabled;

    public BaseRequest(String url, String tag) {
        // Defaults are environment "release" and caching off; timeout stays 0 until setTimeout is
        // called.
        environment = "release";
        cacheEnabled = false;
        headersBuilder = new Headers.Builder();
        this.url = url;
        this.tag = tag;
    }

    public abstract Request buildRequest(HostProvider hostProvider);

    @Override
    public RequestBuilder addHeaders(Map<String, String> headersMap) {
        // A null or empty map adds nothing. Each entry is appended, so a key already present also
        // keeps its earlier value, and this is returned for chaining.
        if (headersMap != null && headersMap.size() != 0) {
            for (String key : headersMap.keySet()) {
                headersBuilder.add(key, headersMap.get(key));
            }
        }

        return this;
    }

    @Override
    public Headers buildHeaders() {
        return this.headersBuilder.build();
    }

    public long getTimeout() {
        return this.timeout;
    }

    public String getUrl() {
        return this.url;
    }

    public boolean isCacheEnabled() {
        return this.cacheEnabled;
    }

    public void setEnvironment(String environment) {
        this.environment = environment;
    }

    public void setTimeout(long timeout) {
        this.timeout = timeout;
    }

    public void setCacheEnabled(boolean cacheEnabled) {
        this.cacheEnabled = cacheEnabled;
    }
}

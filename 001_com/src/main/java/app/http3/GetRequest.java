/*
 * Builds an OkHttp GET request whose parameters travel in the query string. Parameters gathered
 * through addParam or addParams are appended by appendQueryParams to the host-prefixed address in
 * buildRequest. The result is stored back into url. equals and hashCode use that url and the
 * headers, so requests with the same parameters compare equal once both are built.
 */
package app.http3;

import android.net.Uri;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import okhttp3.Request;

import app.track.RequestBuilder;
import http.request.BaseRequest;
import net.jalvovia.HostProvider;

public final class GetRequest extends BaseRequest {

    /**
     * A repeated key keeps the last value; HashMap order sets the order of query pairs.
     */
    public Map<String, Object> params = new HashMap<>();

    private GetRequest(String url, String tag) {
        super(url, tag);
    }

    public static <K, V> String appendQueryParams(String url, Map<K, V> params) {
        // A null or empty map returns url unchanged, without parsing it.
        if (params == null || params.size() == 0) {
            return url;
        }
        Uri.Builder urlBuilder = Uri.parse(url).buildUpon();
        for (Map.Entry<K, V> entry : params.entrySet()) {
            V value = entry.getValue();
            // Uri.Builder encodes each key and value and appends them after any query already in
            // url. For example, "/list" with {page: 2} becomes "/list?page=2".
            urlBuilder.appendQueryParameter(entry.getKey().toString(), value.toString());
        }
        return urlBuilder.toString();
    }

    public static GetRequest create(String url, String tag) {
        return new GetRequest(url, tag);
    }

    @Override
    public RequestBuilder addParam(String key, Object value) {
        if (TextUtils.isEmpty(key)) {
            throw new IllegalArgumentException("key couldn't be empty!");
        }
        params.put(key, value);
        return this;
    }

    @Override
    public RequestBuilder addParams(Map<String, Object> params) {
        // Only null is rejected; an empty map adds nothing.
        if (params == null) {
            throw new IllegalArgumentException("map couldn't be empty or null");
        }
        this.params.putAll(params);
        return this;
    }

    @Override
    public Request buildRequest(HostProvider hostProvider) {
        Request.Builder requestBuilder = new Request.Builder();
        StringBuilder finalUrl = new StringBuilder();
        if (!TextUtils.isEmpty(tag) && null != hostProvider) {
            finalUrl.append(hostProvider.getHost(environment, tag));
        }
        // The host prefix goes first, then the query, and the full string replaces url.
        url = appendQueryParams(finalUrl.append(url).toString(), params);
        requestBuilder.headers(buildHeaders()).url(url).get();
        return requestBuilder.build();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || GetRequest.class != o.getClass()) {
            return false;
        }
        GetRequest request = (GetRequest) o;
        return TextUtils.equals(request.getUrl(), url) && buildHeaders().equals(request.buildHeaders());
    }

    @Override
    public String getUrl() {
        return this.url;
    }

    @Override
    public int hashCode() {
        return Objects.hash(url, buildHeaders());
    }
}

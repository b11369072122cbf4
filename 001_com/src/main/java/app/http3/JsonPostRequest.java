/*
 * Builds an OkHttp POST request whose body is the params map serialized to JSON with Gson.
 * buildRequest prefixes the host the HostProvider returns for the tag and environment, stores the
 * full address back into url, and calls toJsonBody. toJsonBody also records the JSON text in
 * bodyContent. equals and hashCode compare url, headers and bodyContent, so the body takes part in
 * equality only after the request is built or toJsonBody is called.
 */
package app.http3;

import android.text.TextUtils;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

import app.track.RequestBuilder;
import http.request.BaseRequest;
import net.jalvovia.HostProvider;

public final class JsonPostRequest extends BaseRequest {

    /**
     * Each entry becomes one member of the JSON object; a repeated key keeps the last value.
     */
    public Map<String, Object> params = new HashMap<>();
    private String bodyContent;

    protected JsonPostRequest(String url, String tag) {
        super(url, tag);
    }

    public static JsonPostRequest create(String url, String tag) {
        return new JsonPostRequest(url, tag);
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
        if (params == null) {
            throw new IllegalArgumentException("map couldn't be empty or null");
        }
        this.params.putAll(params);
        return this;
    }

    @Override
    public Request buildRequest(HostProvider hostProvider) {
        Request.Builder requestBuilder = new Request.Builder();
        StringBuffer finalUrl = new StringBuffer();
        // The host is prefixed only for a non-empty tag with a provider present.
        if (!TextUtils.isEmpty(tag) && null != hostProvider) {
            finalUrl.append(hostProvider.getHost(environment, tag));
        }
        finalUrl.append(url);
        // The full address replaces url, which equals and hashCode then compare.
        url = finalUrl.toString();
        requestBuilder.headers(buildHeaders()).url(url).post(toJsonBody());
        return requestBuilder.build();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || JsonPostRequest.class != o.getClass()) {
            return false;
        }
        JsonPostRequest request = (JsonPostRequest) o;
        return TextUtils.equals(request.getUrl(), url) && buildHeaders().equals(request.buildHeaders())
                && TextUtils.equals(bodyContent, request.bodyContent);
    }

    @Override
    public int hashCode() {
        return Objects.hash(url, buildHeaders(), bodyContent);
    }

    public RequestBody toJsonBody() {
        MediaType mediaType = MediaType.parse("application/json");
        // A new Gson is made per call. For {id: 5, name: "a"} the body is one object with members
        // id and name, in HashMap order.
        bodyContent = new Gson().toJson(params);
        return RequestBody.create(mediaType, bodyContent);
    }
}

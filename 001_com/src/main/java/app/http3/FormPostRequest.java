/*
 * Builds an OkHttp POST request whose body is form-urlencoded from a key/value map. Callers fill
 * params through addParam or addParams. buildRequest then prefixes the host the HostProvider
 * returns for the tag and environment, writes the combined address back into url, and encodes the
 * body through toFormBody. toFormBody also stores the encoded text in bodyContent. equals and
 * hashCode compare bodyContent together with url and headers, so the body counts toward equality
 * only after each request has been built.
 */
package app.http3;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

import app.track.RequestBuilder;
import http.request.BaseRequest;
import net.jalvovia.HostProvider;

public final class FormPostRequest extends BaseRequest {

    /**
     * Repeating a key keeps the last value. HashMap order decides the order of pairs in the body.
     */
    public Map<String, Object> params = new HashMap<>();
    private String bodyContent;

    protected FormPostRequest(String url, String tag) {
        super(url, tag);
    }

    public static FormPostRequest create(String url, String tag) {
        return new FormPostRequest(url, tag);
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
        // Only null is rejected; an empty map simply adds nothing.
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
        // The host is prefixed only when tag is non-empty and a provider is given; otherwise url
        // is used as it stands.
        if (!TextUtils.isEmpty(tag) && null != hostProvider) {
            finalUrl.append(hostProvider.getHost(environment, tag));
        }
        finalUrl.append(url);
        // The combined address replaces url, so getUrl, equals and hashCode see the full address
        // after building.
        url = finalUrl.toString();
        requestBuilder.headers(buildHeaders()).url(url).post(toFormBody());
        return requestBuilder.build();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || FormPostRequest.class != o.getClass()) {
            return false;
        }
        FormPostRequest request = (FormPostRequest) o;
        return TextUtils.equals(request.getUrl(), url) && buildHeaders().equals(request.buildHeaders())
                && TextUtils.equals(bodyContent, request.bodyContent);
    }

    @Override
    public int hashCode() {
        return Objects.hash(url, buildHeaders(), bodyContent);
    }

    public RequestBody toFormBody() {
        StringBuilder sb = new StringBuilder();
        Object val;
        int i = 0;
        // Keys are written as given, and only values are URL-encoded as UTF-8; "" + val turns a
        // null value into the text "null". For params {q: "a b", n: 2} the body is "q=a+b&n=2" or
        // "n=2&q=a+b", depending on HashMap order.
        for (String key : params.keySet()) {
            // i counts pairs already written, so "&" goes only between pairs; an empty map gives
            // an empty body.
            if (i > 0) {
                sb.append("&");
            }
            try {
                val = params.get(key);
                sb.append(String.format("%s=%s", key, URLEncoder.encode("" + val, "utf-8")));
            } catch (UnsupportedEncodingException ignored) {
            }
            i++;
        }
        MediaType mediaType = MediaType.parse("application/x-www-form-urlencoded; charset=utf-8");
        bodyContent = sb.toString();
        return RequestBody.create(mediaType, bodyContent);
    }
}

package app.track;

import java.util.Map;

import okhttp3.Headers;

/**
 * A request being put together (GetRequest, FormPostRequest, JsonPostRequest): its parameters and
 * headers. The TrackParamsBuilder calls add the parameters in the same way.
 */
public interface RequestBuilder extends TrackParamsBuilder {
    RequestBuilder addParam(String key, Object value);

    RequestBuilder addParams(Map<String, Object> params);

    RequestBuilder addHeaders(Map<String, String> headersMap);

    Headers buildHeaders();

    @Override
    default RequestBuilder putParam(String key, Object value) {
        return addParam(key, value);
    }

    @Override
    default RequestBuilder putAllParams(Map<String, Object> map) {
        return addParams(map);
    }
}

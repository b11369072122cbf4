/*
 * Cache entry holding headers, a body and an OkHttp ResponseBody, together with a timestamp and
 * reset and loading flags; clear empties the entry and marks it reset.
 */
package net.rentarex;

import com.vivo.turbo.core.WebCacheConfiguration;
import com.vivo.turbo.utils.TurboLog;

import java.util.Map;

import okhttp3.ResponseBody;

public class CachedResponse {

    private Map<String, String> headers;
    private byte[] body = null;

    public CachedResponse() {
        this.responseBody = null;
    }

    public ResponseBody getResponseBody() {
        return responseBody;
    }

    public byte[] getBody() {
        return this.body;
    }

    /**
     * Adds a wildcard Access-Control-Allow-Origin header into the stored map itself when that
     * header is missing; a null map is returned as null.
     */
    public Map<String, String> getHeaders() {
        if (headers != null && !headers.containsKey("Access-Control-Allow-Origin")) {
            headers.put("Access-Control-Allow-Origin", "*");
        }
        return headers;
    }

    private ResponseBody responseBody = null;

    private long timestamp = 0;

    public boolean isReset() {
        return reset;
    }

    public boolean isLoading() {
        return loading;
    }

    private boolean reset = false;
    private boolean loading;

    /**
     * Fresh while the timestamp is within 15 seconds of now in either direction: 10000 ms old is
     * fresh, 20000 ms old is stale. After clear the timestamp is 0, so the entry counts as stale.
     */
    public boolean isFresh() {
        return Math.abs(timestamp - System.currentTimeMillis()) <= 15000L;
    }

    public void clear() {
        this.headers = null;
        this.body = null;
        this.responseBody = null;
        this.timestamp = 0;
        this.reset = true;
        this.loading = false;
        if (WebCacheConfiguration.getInstance().isEnabled()) {
            TurboLog.d2("SyncLoadResponseBean", " 并行加速 缓存数据重置回收");
        }
    }
}

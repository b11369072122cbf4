/*
 * Exposes one okhttp call and its response as a MediaSource2. Every getter reads the current
 * response and falls back to -1, 0, null or an empty map once close has cleared it. Lengths come
 * from ContentRangeUtils applied to this object.
 */
package player.http;

import com.vivo.network.okhttp3.Call;
import com.vivo.network.okhttp3.Response;
import com.vivo.network.okhttp3.vivo.Interface.ICallExtension;
import com.vivo.popcorn.base.Utils;
import com.vivo.popcorn.io.MediaSource2;

import java.io.InputStream;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import app.media.http.ContentRangeUtils;

public class HttpConnection implements MediaSource2 {

    Call call;
    Response response;
    /**
     * Starts false, so a first setKeepAlive(false) sends nothing to the call.
     */
    private boolean keepAlive;

    HttpConnection(Call call, Response response) {
        this.call = call;
        this.response = response;
    }

    @Override
    public String getResponseHeader(String str) {
        Response response = this.response;
        if (response != null) {
            return response.header(str);
        }
        return null;
    }

    public void setKeepAlive(boolean keepAlive) {
        // The call is used through its ICallExtension type. The extension is invoked only when the
        // value changes, and not at all after close.
        ICallExtension call = this.call;
        if (call != null && this.keepAlive != keepAlive) {
            call.setKeepAliveEnable(keepAlive);
            this.keepAlive = keepAlive;
        }
    }

    @Override
    public void close() {
        // Both fields are copied and then nulled before any cleanup, so a second close finds
        // nothing to cancel or close.
        Call call = this.call;
        Response response = this.response;
        this.call = null;
        this.response = null;
        if (call != null) {
            call.cancel();
        }
        if (response != null) {
            // The body stream, the body and the response are each closed quietly, so an error in
            // one does not stop the others.
            Utils.closeQuietly(response.body().byteStream(), response.body(), response);
        }
    }

    @Override
    public long getTotal() {
        if (response != null) {
            return ContentRangeUtils.getTotalLength(this);
        }
        return -1;
    }

    @Override
    public String getProtocol() {
        if (response != null && response.protocol() != null) {
            return response.protocol().toString();
        }
        return null;
    }

    @Override
    public long getAvailable() {
        if (response != null) {
            return ContentRangeUtils.getContentLength(this);
        }
        return -1;
    }

    @Override
    public int getStatusCode() {
        if (response != null) {
            return response.code();
        }
        // 0 stands in for a status code once there is no response.
        return 0;
    }

    @Override
    public Map<String, List<String>> getResponseHeaders() {
        if (response != null) {
            return response.headers().toMultimap();
        }
        return Collections.emptyMap();
    }

    @Override
    public InputStream inputStream() {
        if (response != null) {
            return response.body().byteStream();
        }
        return null;
    }

    @Override
    public String url() {
        return response != null ? response.request().url().toString() : null;
    }

    @Override
    public String getMime() {
        return response != null ? response.header("content-type") : null;
    }

}

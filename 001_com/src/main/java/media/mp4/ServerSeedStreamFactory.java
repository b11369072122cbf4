/*
 * Opens a seed byte range with a blocking HTTP GET through a shared client chosen by app id, and
 * returns the response body stream on any 2xx status. The total length from Content-Range, when
 * positive, goes to setTotalSize, which subclasses can override to observe it.
 */
package media.mp4;

import com.vivo.network.okhttp3.OkHttpClient;
import com.vivo.network.okhttp3.Request;
import com.vivo.network.okhttp3.Response;

import java.io.IOException;
import java.io.InputStream;

import app.media.http.ContentRangeUtils;
import player.http.ClientFactory;
import player.log.ProxyLog;

public class ServerSeedStreamFactory implements SeedStreamFactory {
    private String url;
    private String appId;

    public ServerSeedStreamFactory(String url, String appId) {
        this.url = url;
        this.appId = appId;
    }

    @Override
    public InputStream openRange(long start, long end) throws IOException {
        ProxyLog.info("MovieSeedSteamServerFactory", "sample_video dowlown seed with server[" + start + "-" + end + "]");
        String url = this.url;
        OkHttpClient client = ClientFactory.getDefaultConnection(appId).getOkHttpClient();
        // An end of zero or below leaves the range open: 100 and -1 give 100-, while 0 and -1 give
        // 0-, for which no Range header is sent and the whole resource is requested.
        String rangeHeader = start + "-" + (end > 0 ? String.valueOf(end) : "");
        Request.Builder builder = new Request.Builder()
                .url(url);
        if (!"0-".equals(rangeHeader)) {
            builder.addHeader("Range", "bytes=" + rangeHeader);
        }
        Request request = builder.build();
        Response response = client.newCall(request).execute();
        int responseCode = response.code();
        if (responseCode >= 200 && responseCode <= 299) {
            long length = ContentRangeUtils.parseTotalLength(response.header("content-range"));
            if (length > 0) {
                setTotalSize(length);
            }
            // The response stays open here; closing the returned body stream releases it.
            return response.body().byteStream();
        }
        // Non-2xx responses are closed here before the error is thrown, so nothing is left open.
        response.close();
        throw new IOException("error response code:" + responseCode);
    }
}

/*
 * Fetches part of a remote file with one HTTP Range request covering the requested byte ranges
 * once they are merged, following 302 redirects. openChannel streams the body back, or hands
 * single-track groups to the interface's default. readMetadata downloads the whole span and copies
 * each requested range, in list order and back to back, into the caller's buffer.
 */
package media.mp4;

import android.text.TextUtils;
import android.util.Pair;

import com.vivo.network.okhttp3.OkHttpClient;
import com.vivo.network.okhttp3.Request;
import com.vivo.network.okhttp3.Response;
import com.vivo.popcorn.cache.Files;

import java.io.IOException;
import java.net.URL;
import java.nio.channels.Channels;
import java.nio.channels.ReadableByteChannel;
import java.util.ArrayList;
import java.util.List;

import player.http.ClientFactory;
import player.log.ProxyLog;

public class RangeStreamFactory implements MetadataChannelReader {
    private String url;
    private Files cacheFiles;

    public RangeStreamFactory(String url, Files cacheFiles) {
        this.url = url;
        this.cacheFiles = cacheFiles;
    }

    /**
     * 获取远程流响应
     * @return Pair<Response, Long>
     */
    private Pair<Response, Long> fetchRangeResponse(AppContext.RangeIndex fileIndex) throws IOException {
        // Ranges are (start, length) pairs; for example (1000, 500) becomes the header
        // "bytes=1000-1499". They must merge into exactly one span, or IllegalArgumentException is
        // thrown.
        List<Pair<Long, Long>> ranges = fileIndex.getRanges();
        List<Pair<Long, Long>> continues = MovieUtils.mergeRanges(new ArrayList<>(ranges));
        if (continues.size() == 1) {
            Pair<Long, Long> range = continues.get(0);
            ProxyLog.debug("DfaultMovieStreamFactory", "kestrel_video stream content:" + range);

            Response response = null;

            // 实现重定向和多次跳转支持
            String newUrl = this.url;
            OkHttpClient okHttpClient = ClientFactory.getDefaultConnection(cacheFiles.appId()).getOkHttpClient();
            int maxRetry = 20, retry = 0;
            // Follows at most 20 redirects. Only 302 counts as a redirect: any other non-2xx
            // closes the body and throws. A 302 with no Location ends the loop with a null
            // response, and so does running out of redirects.
            while (retry < maxRetry && response == null) {
                Response resp = okHttpClient.newCall(new Request.Builder()
                        .url(newUrl)
                        .addHeader("Range", "bytes=" + range.first + "-" + (range.first + range.second - 1))
                        .build()).execute();
                int code = resp.code();
                if (code == 302) {
                    String location = resp.header("Location");
                    if (resp.body() != null) {
                        resp.body().close();
                    }
                    if (TextUtils.isEmpty(location)) {
                        break;
                    }
                    // A relative Location is resolved against the URL just requested, so a
                    // path-only value keeps the current scheme and host.
                    newUrl = new URL(new URL(newUrl), location).toString();

                    retry++;
                } else {
                    if (code < 200 || code > 299) {
                        if (resp.body() != null) {
                            resp.body().close();
                        }
                        throw new IOException("error response code:" + code);
                    } else {
                        response = resp;
                    }
                }
            }

            // The span's start offset is returned so callers can turn absolute file offsets into
            // positions in the body. A 2xx body is left open for the caller.
            return new Pair<>(response, range.first);
        }

        throw new IllegalArgumentException("not continue");
    }

    @Override
    public ReadableByteChannel openChannel(AppContext.RangeIndex fileIndex, AppContext.GroupInfo groupInfo) throws IOException {
        // Groups whose first stream has one track use the interface's default instead of a network
        // request.
        if (groupInfo.getStreams().get(0).getTracks().size() == 1) {
            return MetadataChannelReader.super.openChannel(fileIndex, groupInfo);
        }
        ProxyLog.debug("DfaultMovieStreamFactory", "kestrel_video stream content by stream begin...");

        Response response = fetchRangeResponse(fileIndex).first;
        if (response == null) {
            throw new IOException("response is null");
        }

        // The caller owns the channel; closing it closes the response body.
        return Channels.newChannel(response.body().byteStream());
    }

    @Override
    public int readMetadata(AppContext.RangeIndex fileIndex, byte[] buf) throws IOException {
        ProxyLog.debug("DfaultMovieStreamFactory", "kestrel_video stream content by full bytes begin...");

        // IllegalArgumentException for ranges that don't merge comes from here, outside the try,
        // so it isn't wrapped.
        Pair<Response, Long> pair = fetchRangeResponse(fileIndex);
        Response response = pair.first;
        long offset = pair.second;

        int total = 0;
        try {
            if (response != null) {
                byte[] allBytes = response.body().bytes();
                ProxyLog.debug("DfaultMovieStreamFactory", "kestrel_video download content:" + allBytes.length);

                List<Pair<Long, Long>> ranges = fileIndex.getRanges();
                // Example: ranges (100, 10) and (110, 20) with offset 100 copy body[0..10) to
                // buf[0] and body[10..30) to buf[10], giving 30. buf must hold the sum of all
                // lengths.
                int insertOff = 0;
                for (Pair<Long, Long> range : ranges) {
                    // 把range替换到buf
                    System.arraycopy(allBytes, (int) (range.first - offset), buf, insertOff, range.second.intValue());
                    insertOff += range.second;
                    total += range.second;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw new IOException(e);
        }

        // Returns 0 when no response was obtained.
        return total;
    }

}

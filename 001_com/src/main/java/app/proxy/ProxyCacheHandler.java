/*
 * Serves one proxied media request from the local cache layer. writeResponse finds the CacheTask
 * for the request's cache key, opens a BytesReader from the requested start offset, and tags it
 * with request metadata. It then copies bytes to the player's stream, writing an HTTP status line
 * and headers just before the first chunk. release may run on another thread. It shares the
 * cancelled flag and the current source with the copy loop under lock, so closing the source ends
 * a blocked read.
 */
package app.proxy;

import android.text.TextUtils;

import com.vivo.mediacache.VideoProxyCacheManager;
import com.vivo.popcorn.base.Utils;
import com.vivo.popcorn.cache.BytesReader;
import com.vivo.popcorn.export.PlayerService;
import com.vivo.popcorn.proxy.ProxyRequest;
import com.vivo.popcorn.proxy.RequestParams;
import com.vivo.popcorn.proxy.ResponseWriter;

import fetch.CacheTask;

import java.io.EOFException;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

import player.log.ProxyLog;

public class ProxyCacheHandler extends ResponseWriter {
    private boolean cancelled = false;
    private BytesReader source = null;
    private Object lock = new Object();

    /**
     * Sets the flag before closing so the loop stops after the read that the close interrupts.
     */
    @Override
    public void release() {
        synchronized (lock) {
            cancelled = true;
            Utils.closeQuietly(source);
        }
    }

    @Override
    public void writeResponse(ProxyRequest proxyRequest, OutputStream outputStream) throws IOException {
        String cacheKey = RequestParams.getCacheKey(proxyRequest);
        String uniqueKey = RequestParams.getUniqueKey(proxyRequest);
        String proxyAppId = RequestParams.getAppId(proxyRequest);
        boolean useRange = RequestParams.useRangeRequest(proxyRequest);
        String proxyAppSeeId = RequestParams.getSeelUrl(proxyRequest);
        // The thread is named after the cache key and byte range so that a stuck proxy thread can
        // be identified.
        Thread.currentThread().setName("Proxy_processRequest_" + cacheKey + "_" + proxyRequest.getRangeStart()
                + "_" + proxyRequest.getRangeEnd());
        ProxyLog.error("HttpProxyCache", "processRequest start " + proxyRequest.getRangeStart() + "-" + proxyRequest.getRangeEnd()
                + " useRange " + useRange + " appId " + proxyAppId + " connKey " + uniqueKey + " diskId " + cacheKey);
        long rangeStart = proxyRequest.getRangeStart();
        CacheTask task = PlayerService.get(proxyAppId).proxyCache().innerCache(cacheKey);
        // The task's files get the request URL only when they exist and have no URI yet.
        if (task.getFiles() != null && TextUtils.isEmpty(task.getFiles().uri())) {
            task.setUri(proxyRequest.getUrl());
        }
        task.setAppId(proxyAppSeeId);
        String shareUrl = RequestParams.getShareUrl(proxyRequest);
        // A release that comes before this point returns before any fetch is opened.
        if (isCancelled()) {
            return;
        }
        // The mode argument is 1 without a share URL and 2 with one. Only in mode 2 is the URL
        // attached as the "share_url" extra.
        if (TextUtils.isEmpty(shareUrl)) {
            source = task.fetchRange(rangeStart, -1, 1);
        } else {
            source = task.fetchRange(rangeStart, -1, 2);
            source.putExtra("share_url", shareUrl);
        }
        source.putExtra("keepAliveCtrl", PlayerService.get(proxyAppId).proxyCache().keepAliveSwitch(uniqueKey));
        source.putExtra("cache_key", cacheKey);
        source.putExtra("unique_key", uniqueKey);
        source.putExtra("trans_params", RequestParams.getTransParams(proxyRequest));
        source.putExtra("appId", proxyAppId);
        source.putExtra("map_headers", proxyRequest.getHeaders());
        source.putExtra("use_range_request", useRange);
        // An already complete task triggers event 8 to the cache manager with the URL and total
        // length before any bytes are sent.
        if (task.complete()) {
            Map<String, Object> result = new HashMap<>();
            result.put("url", proxyRequest.getUrl());
            result.put("total_length", task.totalSize());
            VideoProxyCacheManager.get(proxyAppId).notifyProxyCacheInfo(8, result);
        }
        try {
            int readBytes;
            byte buffer[] = new byte[8192 / 2];
            String header = "";
            long sum = 0;
            long contentLength = -1;
            // The loop ends on cancellation or when read returns zero or less.
            while (!isCancelled() && (readBytes = source.read(buffer)) > 0) {
                // Headers are built once, after the first read, so totalSize is taken once the
                // source has produced data. For totalSize 1000 and rangeStart 200: Content-Length
                // 800, status 206, Content-Range bytes 200-999/1000. With rangeStart 0 the status
                // is 200 OK.
                if (TextUtils.isEmpty(header)) {
                    contentLength = task.totalSize() - rangeStart;
                    // The body runs to the last byte, so the announced end is totalSize - 1.
                    long rangeEnd = task.totalSize() - 1;

                    String contentMimeType = task.getAppId();
                    StringBuilder headerBuilder = new StringBuilder();
                    headerBuilder.append("HTTP/1.1").append(rangeStart > 0 ? " 206 PARTIAL CONTENT\n" : " 200 OK\n")
                            .append("Accept-Ranges: bytes\n")
                            .append(contentLength > 0 ? Utils.format("Content-Length: %d\n", contentLength) : "")
                            .append(TextUtils.isEmpty(contentMimeType) ? "" : Utils.format("Content-Type: %s\n", contentMimeType))
                            .append(task.totalSize() > 0
                                    ? Utils.format("Content-Range: bytes %s-%s/%s\n", rangeStart, rangeEnd, task.totalSize()) : "")
                            .append("\n"); // headers end

                    header = headerBuilder.toString();
                    ProxyLog.debug("DiskBytes", "header " + header);
                    outputStream.write(header.getBytes("UTF-8"));
                }
                outputStream.write(buffer, 0, readBytes);
                sum += readBytes;
            }
            outputStream.flush();
            // When not cancelled, no data at all (contentLength still -1) or a byte count short of
            // or beyond contentLength raises EOFException to the caller. For example, 600 of 800
            // bytes fails. The finally block still closes the source.
            if (!cancelled && (contentLength == -1 || sum != contentLength)) {
                throw new EOFException(" the data is incomplete contentLength = "
                        + contentLength + " sum = " + sum);
            }
        } finally {
            ProxyLog.error("HttpProxyCache", "processRequest end " + proxyRequest.getRangeStart() + "-"
                    + proxyRequest.getRangeEnd() + " appId " + proxyAppId
                    + " connKey " + uniqueKey + " diskId " + cacheKey);
            Utils.closeQuietly(source);
        }
    }

    /**
     * Read under the same lock that release writes with.
     */
    public boolean isCancelled() {
        synchronized (lock) {
            return cancelled;
        }
    }
}

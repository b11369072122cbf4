/*
 * Preloads one segment of a CacheTask's files. Callers configure it through the chained setters,
 * then call start(). start() replaces any running fetcher and sets the seed URI, cache key and
 * buffer limit on the task's Files. It then either reports an already cached segment straight to
 * the fetcher's listener or narrows the segment to the first uncached gap and starts a real fetch.
 * stopFetcher() stops the current fetcher and drops it.
 */
package fetch;

import com.vivo.popcorn.base.seg.Segment;
import com.vivo.popcorn.cache.Fetcher;
import com.vivo.popcorn.cache.Files;
import com.vivo.popcorn.cache.FetchListener;
import com.vivo.popcorn.proxy.RequestParams;

import java.util.Map;

public class SegmentDownloader {
    private CacheTask task;
    private Segment segment;
    private Fetcher fetcher;
    private Map<String, String> headers;
    private Map<String, Object> transParams;
    private String cacheKey;
    private Map<String, Object> preloadParams;
    private long limitBufferSize;

    public SegmentDownloader(CacheTask task) {
        this.task = task;
    }

    public SegmentDownloader setLimitBufferSize(long limitBufferSize) {
        this.limitBufferSize = limitBufferSize;
        return this;
    }

    public SegmentDownloader setSegment(Segment segment) {
        this.segment = segment;
        return this;
    }

    public SegmentDownloader setCacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
        return this;
    }

    public SegmentDownloader setPreloadParams(Map<String, Object> preloadParams) {
        this.preloadParams = preloadParams;
        return this;
    }

    public boolean isRunning(){
        return fetcher != null && fetcher.isRunning();
    }

    public SegmentDownloader setHeaders(Map<String, String> headers) {
        this.headers = headers;
        return this;
    }

    public void start() {
        // Stops the previous fetcher so that at most one is active for this downloader.
        stopFetcher();
        Files files = task.getFiles();
        if (files == null) {
            // Nothing is fetched until the task has Files. Any earlier fetcher has already been
            // stopped at this point.
            return;
        }
        // Reads transParams, so setTransParams must be called before start().
        files.setSeedUri(RequestParams.getSeelUrlFromParams(transParams));
        files.setCacheKey(cacheKey);
        files.setLimitBufferSize(limitBufferSize);
        // 1: range preload, 0: plain preload
        fetcher = files.newFetcher(RequestParams.useRangeRequestFromParams(preloadParams) ? 1 : 0);
        fetcher.putExtra("appId", files.appId());
        fetcher.putExtra("cache_key", task.getCacheKey());
        fetcher.putExtra("map_headers", headers);
        fetcher.putExtra("trans_params", transParams);
        fetcher.putExtra("is_preload", true);
        // Gives the fetcher the full requested segment first, so getFetchedSegment() below has a
        // segment to fill in for the cached case.
        fetcher.fetchSegment(segment, null);
        FetchListener listener = fetcher.getListener();
        Segment seg = fetcher.getFetchedSegment();
        // When the whole segment is already cached, no network fetch starts. The callbacks run
        // synchronously in the order begin, progress, success, finish.
        if (files.cached(segment)) {
            seg.end = segment.end;
            if (seg.invalidSize()) {
                // An open-ended or otherwise invalid request is closed at the last byte of the
                // file. For example, a length of 5000 gives an end of 4999.
                seg.end = files.length() - 1;
            }
            if (listener != null) {
                listener.onBegin(fetcher);
                listener.onProgress(fetcher);
                listener.onSuccess2(fetcher);
                listener.onFinish2(fetcher);
            }
        } else {
            // Looks for the first uncached gap from the requested start. If there is none, nothing
            // is started.
            Segment extra = files.blank(segment.start);
            if (extra == null) {
                return;
            }
            long start = extra.start;
            long end = extra.end;
            // Keeps the gap end unless it runs past a bounded requested end or the gap is
            // open-ended (-1). Example: a request for 0..999 with a gap at 500..2000 becomes
            // 500..999.
            end = (segment.end != -1 && end > segment.end) || end == -1 ? segment.end : end;
            if (start > end) {
                return;
            }
            // Writes the narrowed bounds back into the Segment object given to setSegment, so the
            // caller sees the changed start and end.
            segment.start = start;
            segment.end = end;
            fetcher.fetchSegment(segment, null);
            fetcher.start();

        }
    }

    public SegmentDownloader setTransParams(Map<String, Object> transParams) {
        this.transParams = transParams;
        return this;
    }

    public void stopFetcher() {
        if (fetcher != null) {
            fetcher.stop();
            fetcher = null;
        }
    }
}

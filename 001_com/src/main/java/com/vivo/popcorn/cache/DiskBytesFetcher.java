/*
 * Downloads one byte range of a media resource on a background FetchThread, copying each chunk to
 * an optional SegmentCallback sink and into the cache file at the same offset. fetchSegment sets
 * the range and the sink, start launches the thread, and connect waits on a BooleanSignal that the
 * thread raises once data can flow and again when the run ends. The thread either streams an HTTP
 * response or, when Files has a seed URI, has MovieUtils generate MP4 bytes into a channel.
 * Progress is kept in fetchedSegment and reported through FetchListener, and stop sets a flag that
 * both copy paths check.
 */
package com.vivo.popcorn.cache;

import android.text.TextUtils;

import com.vivo.mediabase.trace.TraceManager;
import com.vivo.playersdk.common.PlaySDKConfig;
import com.vivo.popcorn.base.Utils;
import com.vivo.popcorn.base.seg.Segment;
import com.vivo.popcorn.consts.StateDetail;
import com.vivo.popcorn.export.PlayerService;
import com.vivo.popcorn.io.DataSourceFactory;
import com.vivo.popcorn.io.SourceInfo;
import com.vivo.popcorn.io.ValuePair;
import com.vivo.popcorn.io.http.HttpDataSource;
import com.vivo.popcorn.io.http.HttpDataSpec;
import com.vivo.popcorn.proxy.RequestParams;

import app.popcorn.PopcornConfig;
import concurrent.signal.BooleanSignal;
import fetch.KeepAliveSwitch;
import media.mp4.CloseableListener;
import media.mp4.AppContext;
import media.mp4.MovieUtils;
import player.http.ClientFactory;
import player.log.ProxyLog;
import fetch.SegmentCallback;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.channels.WritableByteChannel;
import java.util.HashMap;
import java.util.Map;

public class DiskBytesFetcher implements Fetcher {
    /**
     * Cache entry that supplies the target file path, the source URI and the optional seed URI
     * that picks the fetch path.
     */
    private Files files;
    private FetchThread thread;
    private SegmentCallback sink;
    /**
     * Range set by fetchSegment; an end of -1 means open-ended, as the seeded channel's limit
     * check shows.
     */
    private Segment requestSegment;
    /**
     * Range written so far. Its start equals the request start and its end begins at start - 1, so
     * a request at 1000 starts as 1000..999 and becomes 1000..5095 after one 4096-byte chunk.
     */
    private Segment fetchedSegment;
    /**
     * Set once by stop and never cleared; isSeekable returns it, and both copy paths end when it
     * is set.
     */
    private boolean stopped;
    private KeepAliveSwitch keepAliveControl;
    /**
     * Signal shared with connect: start consumes it before each run, and the fetch thread signals
     * it when the source is ready and again in run's finally block.
     */
    private BooleanSignal executor;
    private Map<String, Object> extraMap;
    private FetchListener listener;
    /**
     * Wall-clock millis when copying began, -1 until then; getFetchedLength measures from it.
     */
    private long startTime = -1;

    public DiskBytesFetcher(Files files) {
        this.extraMap = new HashMap();
        this.files = files;
        // Sets requestSegment and fetchedSegment to an empty range at 0 with no sink, so segment()
        // and getFetchedSegment() are non-null before the first fetchSegment call.
        fetchSegment(new Segment(0, -1), (SegmentCallback) null);
        this.executor = new BooleanSignal();
    }


    /**
     * Called on the fetch thread after each chunk of the http response has been written.
     */
    protected void onChunkFetched(int count) {
    }

    private String getAppId() {
        return RequestParams.getAppIdFromParams(this.extraMap);
    }

    /**
     * Reads the keepAliveCtrl extra lazily and caches it once it has the right type; until then
     * each call returns null and looks again, so the extra may be added after construction.
     */
    private KeepAliveSwitch getKeepAliveControl() {
        if (this.keepAliveControl == null) {
            Object control = getExtra("keepAliveCtrl");
            if (KeepAliveSwitch.class.isInstance(control)) {
                this.keepAliveControl = (KeepAliveSwitch) control;
            }
        }
        return this.keepAliveControl;
    }

    /**
     * Runs a single fetch. start creates a new instance for each run, so the http source, file
     * handle and seeded flag begin empty each time.
     */
    private class FetchThread extends Thread {
        /**
         * Error detail, set only for a non-2xx HTTP status; run falls back to code 1001 when it is
         * null.
         */
        private StateDetail stateDetail;
        private HttpDataSource http;
        private HttpDataSpec spec;
        private RandomAccessFile file;
        /**
         * Volatile because the generator's onTotalSize callback writes it while info() may be
         * called from other threads.
         */
        private volatile SourceInfo sourceInfo;
        /**
         * Picks what getSourceInfo reports: the synthesized info when true, the http info
         * otherwise.
         */
        private boolean seeded;

        FetchThread() {
        }

        /**
         * Streams the requested range over HTTP into the sink and the cache file; any error is
         * thrown to run, which reports it.
         */
        private void fetchHttp() throws Exception {
            int statusCode;
            this.stateDetail = null;
            if (!isSeekable()) {
                // Releases a source left from an earlier call before a fresh one is made.
                if (this.http != null) {
                    this.http.close();
                }
                this.http = DataSourceFactory.http();
                this.spec = DataSourceFactory.Specs.http(DiskBytesFetcher.this.getAppId());
                this.spec.setExtra(RequestParams.getTransParamsFromParams(DiskBytesFetcher.this.extraMap));
                this.spec.setDiskId(RequestParams.getCacheKeyFromParams(DiskBytesFetcher.this.extraMap));
                Map<String, String> headers = RequestParams.getMapHeaders(DiskBytesFetcher.this.extraMap);
                // The user agent comes from the request headers, trying the exact key and then the
                // lowercase key, and otherwise falls back to the SDK default for the real app id.
                String ua = "";
                if (headers != null && headers.containsKey("User-Agent")) {
                    ua = headers.get("User-Agent");
                } else if (headers != null && headers.containsKey("user-agent")) {
                    ua = headers.get("user-agent");
                } else {
                    ua = PlaySDKConfig.getInstance().getDefaultUserAgent(PopcornConfig.getInstance(DiskBytesFetcher.this.getAppId()).getRealAppId());
                }
                this.spec.addHeader(new ValuePair("User-Agent", ua));
                // A share URL from the params takes priority over the cache entry's own URI.
                String url2 = RequestParams.getShareUrlFromParams(DiskBytesFetcher.this.extraMap);
                if (TextUtils.isEmpty(url2)) {
                    url2 = DiskBytesFetcher.this.files.uri();
                }
                // Resets progress to an empty range at the request start before any bytes arrive.
                DiskBytesFetcher.this.fetchedSegment.start = DiskBytesFetcher.this.requestSegment.start;
                DiskBytesFetcher.this.fetchedSegment.end = DiskBytesFetcher.this.fetchedSegment.start - 1;
                this.spec.setUrl(url2);
                this.spec.setOffset(DiskBytesFetcher.this.requestSegment.start, DiskBytesFetcher.this.requestSegment.end);
                // onRedirect is sent before the connection is opened.
                if (DiskBytesFetcher.this.listener != null) {
                    DiskBytesFetcher.this.listener.onRedirect(DiskBytesFetcher.this.self());
                }
                Object connKey = DiskBytesFetcher.this.getExtra("unique_key");
                if (String.class.isInstance(connKey)) {
                    TraceManager.getInstance().addPlaybackPathTrace((String) connKey, "d_be");
                }
                // Checked again because stop may have been called while the spec was being built.
                if (!DiskBytesFetcher.this.isSeekable()) {
                    this.http.open(this.spec, false);
                    // Lets connect return as soon as the connection opens, before the status
                    // check; a later failure still reaches the listener through run.
                    DiskBytesFetcher.this.executor.signal();
                    statusCode = this.http.info().statusCode();
                    // Only 2xx statuses are accepted. The error detail adds 3000 to the status, so
                    // 404 becomes 3404.
                    if (statusCode < 200 || statusCode > 299) {
                        this.stateDetail = new StateDetail(statusCode + 3000);
                        throw new Exception("ConnectError " + statusCode + " " + this.http.info().statusMessage() + " connkey " + connKey);
                    }
                    if (DiskBytesFetcher.this.listener != null) {
                        DiskBytesFetcher.this.listener.onStart2(DiskBytesFetcher.this.self());
                    }
                    // A negative available or total counts as an error; stateDetail stays null
                    // here, so run reports code 1001.
                    if (this.http.info().available() < 0 || this.http.info().total() < 0) {
                        long available = this.http.info().available();
                        throw new Exception("error available " + available + " or error total " + this.http.info().total() + " connKey " + connKey);
                    }
                    // Kept so a stopped fetch can still be judged complete against the length the
                    // server reported.
                    long reportLength = this.http.info().available();
                    // When absent, the cache file is created along with its parent directories,
                    // then positioned at the request start so bytes land at the same offsets they
                    // have in the resource.
                    if (this.file == null) {
                        File targetFile = new File(DiskBytesFetcher.this.files.path());
                        if (!targetFile.exists()) {
                            targetFile.getParentFile().mkdirs();
                            targetFile.createNewFile();
                        }
                        this.file = new RandomAccessFile(DiskBytesFetcher.this.files.path(), "rw");
                        this.file.seek(DiskBytesFetcher.this.requestSegment.start);
                    }
                    byte[] buffer = new byte[4096];
                    // The sink is read once here, and the loop writes to this reference for the
                    // whole response.
                    SegmentCallback sink2 = DiskBytesFetcher.this.sink;
                    KeepAliveSwitch control = DiskBytesFetcher.this.getKeepAliveControl();
                    boolean keepAlive = false;
                    ProxyLog.warn("BytesFetcherDisk", "request appId " + DiskBytesFetcher.this.getAppId() + " segment " + DiskBytesFetcher.this.requestSegment + " fetched " + DiskBytesFetcher.this.fetchedSegment + " connKey " + connKey);
                    DiskBytesFetcher.this.startTime = System.currentTimeMillis();
                    // Copy the response into the sink and the cache file until stopped or drained
                    while (true) {
                        // stop is checked before every read, so at most the chunk already being
                        // read is copied after it is called.
                        if (DiskBytesFetcher.this.isSeekable()) {
                            break;
                        }
                        int count = this.http.read(buffer);
                        // A count of zero or less ends the copy and is taken as the end of the
                        // response.
                        if (count <= 0) {
                            break;
                        }
                        // Each chunk goes to the sink before it goes to the file, and
                        // fetchedSegment.end then points at the last byte written.
                        if (sink2 != null) {
                            sink2.write(buffer, 0, count);
                        }
                        this.file.write(buffer, 0, count);
                        DiskBytesFetcher.this.fetchedSegment.end += (long) count;
                        if (DiskBytesFetcher.this.listener != null) {
                            DiskBytesFetcher.this.listener.onProgress(DiskBytesFetcher.this.self());
                        }
                        // Only this path calls the hook; writes on the seeded channel do not.
                        DiskBytesFetcher.this.onChunkFetched(count);
                        // The switch is asked with the fetched end after each chunk, and its
                        // answer, or false when no switch is set, is applied to the client every
                        // time.
                        if (control != null) {
                            keepAlive = control.keepAlive(DiskBytesFetcher.this.fetchedSegment.end, true);
                        }
                        if (keepAlive) {
                            ProxyLog.debug("BytesFetcherDisk", "keep alive  connkey " + connKey);
                        }
                        ClientFactory.setKeepAliveEnabled(DiskBytesFetcher.this.getAppId(), this.http, keepAlive);
                    }
                    ProxyLog.info("BytesFetcherDisk", "write end segment " + DiskBytesFetcher.this.requestSegment + " fetched " + DiskBytesFetcher.this.fetchedSegment + " connkey " + connKey);
                    // Success is reported when the fetch was not stopped, or when it was stopped
                    // after fetchedSegment's length already equalled the length the server
                    // reported.
                    if (DiskBytesFetcher.this.listener != null && (!DiskBytesFetcher.this.isSeekable() || DiskBytesFetcher.this.fetchedSegment.length() == reportLength)) {
                        DiskBytesFetcher.this.listener.onSuccess2(DiskBytesFetcher.this.self());
                    }
                }
            }
        }

        /**
         * Produces the range from MP4 bytes generated by MovieUtils instead of an HTTP response.
         * The thread is named executeWithSeed while this runs, and the old name is restored when
         * it is non-empty.
         */
        private void fetchWithSeed() throws IOException {
            String name = Thread.currentThread().getName();
            Thread.currentThread().setName("executeWithSeed");
            try {
                // Set first, so getSourceInfo switches to the synthesized info even if generation
                // fails.
                this.seeded = true;
                this.stateDetail = null;
                this.spec = DataSourceFactory.Specs.http(DiskBytesFetcher.this.getAppId());
                this.spec.setExtra(RequestParams.getTransParamsFromParams(DiskBytesFetcher.this.extraMap));
                this.spec.setDiskId(RequestParams.getCacheKeyFromParams(DiskBytesFetcher.this.extraMap));
                Map<String, String> headers = RequestParams.getMapHeaders(DiskBytesFetcher.this.extraMap);
                String ua = "";
                // Unlike fetchHttp, this path checks only the exact User-Agent key and ignores any
                // share URL; the url is always the entry's own URI.
                if (headers != null && headers.containsKey("User-Agent")) {
                    ua = headers.get("User-Agent");
                } else {
                    ua = PlaySDKConfig.getInstance().getDefaultUserAgent(PopcornConfig.getInstance(DiskBytesFetcher.this.getAppId()).getRealAppId());
                }
                this.spec.addHeader(new ValuePair("User-Agent", ua));
                String url = DiskBytesFetcher.this.files.uri();
                DiskBytesFetcher.this.fetchedSegment.start = DiskBytesFetcher.this.requestSegment.start;
                DiskBytesFetcher.this.fetchedSegment.end = DiskBytesFetcher.this.fetchedSegment.start - 1;
                this.spec.setUrl(url);
                this.spec.setOffset(DiskBytesFetcher.this.requestSegment.start, DiskBytesFetcher.this.requestSegment.end);
                Object connKey = DiskBytesFetcher.this.getExtra("unique_key");
                if (String.class.isInstance(connKey)) {
                    TraceManager.getInstance().addPlaybackPathTrace((String) connKey, "d_be");
                }
                // Same lazy open as fetchHttp: create the file when absent, then seek to the
                // request start.
                if (this.file == null) {
                    File targetFile = new File(DiskBytesFetcher.this.files.path());
                    if (!targetFile.exists()) {
                        targetFile.getParentFile().mkdirs();
                        targetFile.createNewFile();
                    }
                    this.file = new RandomAccessFile(DiskBytesFetcher.this.files.path(), "rw");
                    this.file.seek(DiskBytesFetcher.this.requestSegment.start);
                }
                // On this path the keep-alive answer is only logged, because no HttpDataSource is
                // opened.
                KeepAliveSwitch control = DiskBytesFetcher.this.getKeepAliveControl();
                ProxyLog.warn("BytesFetcherDisk", "request appId " + DiskBytesFetcher.this.getAppId() + " segment " + DiskBytesFetcher.this.requestSegment + " fetched " + DiskBytesFetcher.this.fetchedSegment + " connKey " + connKey + " with seed");
                DiskBytesFetcher.this.startTime = System.currentTimeMillis();
                SegmentCallback sink2 = DiskBytesFetcher.this.sink;

                // Receives the generated MP4 bytes and forwards them to the sink and the cache file
                WritableByteChannel writableByteChannel = new WritableByteChannel() {
                    // Closing the channel closes the sink.
                    @Override
                    public void close() {
                        if (sink2 != null) {
                            sink2.close();
                        }
                    }

                    // Open while the fetch is not stopped and the sink, if there is one, is not
                    // closed.
                    @Override
                    public boolean isOpen() {
                        return DiskBytesFetcher.FetchThread.this.isOpen2();
                    }

                    // Each call copies all remaining bytes of src, so the count it returns tells
                    // the generator the buffer was fully used.
                    @Override
                    public int write(ByteBuffer src) throws IOException {
                        // Throwing is how stop or a closed sink aborts generation. Writes are
                        // accepted while the request is open-ended or the fetched end is below the
                        // request end; for 0..999, once the end reaches 999 the next write throws.
                        if (!isOpen()) {
                            throw new IOException("close buffer");
                        } else if (DiskBytesFetcher.this.requestSegment.end == -1 || DiskBytesFetcher.this.fetchedSegment.end < DiskBytesFetcher.this.requestSegment.end) {
                            // array() requires a heap buffer with a backing array. It is read from
                            // position() for remaining() bytes, and the buffer's position is then
                            // advanced past them.
                            byte[] buffer = src.array();
                            int offset = src.position();
                            int count = src.remaining();
                            if (sink2 != null) {
                                sink2.write(buffer, offset, count);
                            }
                            if (FetchThread.this.file != null) {
                                FetchThread.this.file.write(buffer, offset, count);
                            }
                            src.position(offset + count);
                            DiskBytesFetcher.this.fetchedSegment.end += (long) count;
                            if (DiskBytesFetcher.this.listener != null) {
                                DiskBytesFetcher.this.listener.onProgress(DiskBytesFetcher.this.self());
                            }
                            boolean keepAlive = false;
                            if (control != null) {
                                keepAlive = control.keepAlive(DiskBytesFetcher.this.fetchedSegment.end, true);
                            }
                            if (keepAlive) {
                                ProxyLog.debug("BytesFetcherDisk", "vivo_video keep alive url > " + url + " connkey " + connKey);
                            }
                            return count;
                        } else {
                            throw new IOException("reached limit size, segment end:" + DiskBytesFetcher.this.requestSegment.end + ", feteched end:" + DiskBytesFetcher.this.fetchedSegment.end);
                        }
                    }
                };
                // Receives size and status callbacks from the generator; only onTotalSize and
                // isClosed affect the fetch.
                CloseableListener closeableListener = new CloseableListener() {
                    @Override
                    public void onTotalSize(long size) {
                        // Builds the response info an HTTP fetch would give: the total from the
                        // generator, the requested range length as available, and a 206 status.
                        SourceInfo info = new SourceInfo();
                        info.setTotal(size);
                        info.setUrl(DiskBytesFetcher.FetchThread.this.spec.url());
                        info.setMime("video/mp4");
                        info.setAvailable(DiskBytesFetcher.this.requestSegment.length());
                        info.setStatusCode(206);
                        FetchThread.this.sourceInfo = info;
                        // Signals only after sourceInfo is stored, so when connect returns, info()
                        // is already non-null.
                        DiskBytesFetcher.this.executor.signal();
                        // On this path onRedirect and onStart2 are sent together once the size is
                        // known.
                        if (DiskBytesFetcher.this.listener != null) {
                            DiskBytesFetcher.this.listener.onRedirect(DiskBytesFetcher.this.self());
                            DiskBytesFetcher.this.listener.onStart2(DiskBytesFetcher.this.self());
                        }
                    }

                    // Lets the generator stop once the fetch is stopped or the sink closes.
                    @Override
                    public boolean isClosed() {
                        return !DiskBytesFetcher.FetchThread.this.isOpen2();
                    }

                    // Generator errors are only logged here and do not end the fetch on their own.
                    @Override
                    public void onError(Exception e, Object sources) {
                        ProxyLog.infoWithException("BytesFetcherDisk", "vivo_video onerror", e);
                    }

                    @Override
                    public void onInfoCount(int count) {
                    }

                    @Override
                    public void onInfoLoaded(AppContext.GroupInfo group, AppContext.RangeIndex range, int index) {
                    }
                };
                // A start of 0 or less generates from the beginning; otherwise the start is passed
                // to the generator, narrowed to int.
                if (DiskBytesFetcher.this.requestSegment.start <= 0) {
                    MovieUtils.generateMp4(DiskBytesFetcher.this.files, url, writableByteChannel, closeableListener);
                } else {
                    MovieUtils.generateMp4AtPosition(DiskBytesFetcher.this.files, (int) DiskBytesFetcher.this.requestSegment.start, url, writableByteChannel, closeableListener);
                }
                ProxyLog.info("BytesFetcherDisk", "write end segment " + DiskBytesFetcher.this.requestSegment + " fetched " + DiskBytesFetcher.this.fetchedSegment + " connkey " + connKey);
                // Success here needs only that the fetch was not stopped; there is no length check
                // as in fetchHttp.
                if (DiskBytesFetcher.this.listener != null && !DiskBytesFetcher.this.isSeekable()) {
                    DiskBytesFetcher.this.listener.onSuccess2(DiskBytesFetcher.this.self());
                }
            } finally {
                if (!TextUtils.isEmpty(name)) {
                    Thread.currentThread().setName(name);
                }
            }
        }

        /**
         * Null before a response exists or, on the seeded path, until onTotalSize has run.
         */
        private SourceInfo getSourceInfo() {
            if (this.seeded) {
                return this.sourceInfo;
            }
            if (this.http != null) {
                return this.http.info();
            }
            return null;
        }

        private boolean isOpen2() {
            if (DiskBytesFetcher.this.stopped) {
                return false;
            }
            SegmentCallback sink2 = DiskBytesFetcher.this.sink;
            if (sink2 != null) {
                return !sink2.closed();
            }
            return true;
        }

        /**
         * Runs one fetch, and the finally block's cleanup runs whatever path was taken or error
         * occurred.
         */
        @Override
        public void run() {
            try {
                // A fetch stopped before the thread ran goes straight to cleanup and still gets
                // onStop2 and onFinish2.
                if (!DiskBytesFetcher.this.isSeekable()) {
                    if (DiskBytesFetcher.this.listener != null) {
                        DiskBytesFetcher.this.listener.onBegin(DiskBytesFetcher.this.self());
                    }
                    // A null Files or an empty seed URI selects HTTP; otherwise the MP4 is
                    // generated from the seed.
                    if (DiskBytesFetcher.this.files == null || TextUtils.isEmpty(DiskBytesFetcher.this.files.seedUri())) {
                        fetchHttp();
                    } else {
                        fetchWithSeed();
                    }
                }
            } catch (Exception e) {
                ProxyLog.warnWithException("BytesFetcherDisk", e.getMessage(), e);
                ProxyLog.warn("BytesFetcherDisk", "exception segment " + DiskBytesFetcher.this.requestSegment + " fetched " + DiskBytesFetcher.this.fetchedSegment);
                // Errors after stop are not reported. A cloned stateDetail carries the HTTP
                // status; any other failure is reported as code 1001 with the exception.
                if (DiskBytesFetcher.this.listener != null && !DiskBytesFetcher.this.isSeekable()) {
                    DiskBytesFetcher.this.listener.onError3(DiskBytesFetcher.this.self(), this.stateDetail != null ? this.stateDetail.clone() : new StateDetail(1001, e));
                }
            } finally {
                // Signalled again so connect does not wait forever when the run failed or stopped
                // before the source was ready.
                DiskBytesFetcher.this.executor.signal();
                // The sink field is cleared, then the sink, the http source and the cache file are
                // closed quietly.
                SegmentCallback sink2 = DiskBytesFetcher.this.sink;
                DiskBytesFetcher.this.sink = null;
                Utils.closeQuietly(sink2, this.http, this.file);
                // At the end the listener gets onStop2 only when stopped, then onFinish2 in every
                // case.
                if (DiskBytesFetcher.this.isSeekable() && DiskBytesFetcher.this.listener != null) {
                    DiskBytesFetcher.this.listener.onStop2(DiskBytesFetcher.this.self());
                }
                if (DiskBytesFetcher.this.listener != null) {
                    DiskBytesFetcher.this.listener.onFinish2(DiskBytesFetcher.this.self());
                }
                // The proxy cache's cleaner is told about the cache file after every run,
                // including failed or stopped ones.
                PlayerService.get(DiskBytesFetcher.this.getAppId()).proxyCache().cleaner().onFileDownloaded(new File(DiskBytesFetcher.this.files.path()));
            }
        }
    }

    /**
     * Sets the range and sink that the next run uses and resets progress to empty at the range
     * start; it neither starts nor stops a thread, so call it before start.
     */
    @Override
    public void fetchSegment(Segment segment, SegmentCallback callback) {
        this.requestSegment = segment;
        this.sink = callback;
        this.fetchedSegment = new Segment();
        this.fetchedSegment.start = this.requestSegment.start;
        this.fetchedSegment.end = this.requestSegment.start - 1;
    }

    /**
     * Waits on the shared signal; an interrupt or any other Throwable from the wait becomes an
     * IOException.
     */
    @Override
    public void connect() throws IOException {
        try {
            this.executor.await();
        } catch (Throwable th) {
            throw new IOException("INTERRUPTED_EXCEPTION", th);
        }
    }

    /**
     * Returns the milliseconds elapsed since copying began in the latest run, or 0 while startTime
     * is still -1.
     */
    @Override
    public long getFetchedLength() {
        return this.startTime > 0 ? System.currentTimeMillis() - this.startTime : 0L;
    }


    /**
     * Returns the backing map itself, so changes made through it are seen by the fetch thread.
     */
    @Override
    public Map<String, Object> extras() {
        return this.extraMap;
    }

    /**
     * Delegates to the current thread, or returns null before start.
     */
    @Override
    public SourceInfo info() {
        if (this.thread != null) {
            return this.thread.getSourceInfo();
        }
        return null;
    }

    @Override
    public HttpDataSource getDataSource() {
        if (this.thread != null) {
            return this.thread.http;
        }
        return null;
    }

    @Override
    public Segment segment() {
        return this.requestSegment;
    }

    /**
     * Starts a run only when the fetcher is not stopped and no thread is alive, so repeated calls
     * during a run do nothing. The signal is consumed before the thread starts, so later signals
     * come from this run.
     */
    @Override
    public synchronized void start() {
        if (!this.stopped && (this.thread == null || !this.thread.isAlive())) {
            this.thread = new FetchThread();
            this.executor.consume();
            this.thread.start();
        }
    }

    /**
     * Marks the fetcher stopped once and closes the keep-alive switch; the thread sees the flag on
     * its own and is neither interrupted nor joined.
     */
    @Override
    public synchronized void stop() {
        if (!this.stopped) {
            this.stopped = true;
            KeepAliveSwitch control = getKeepAliveControl();
            if (control != null) {
                control.close();
            }
        }
    }

    @Override
    public boolean isRunning() {
        return this.thread != null && this.thread.isAlive();
    }

    /**
     * Empty or null keys return null.
     */
    public Object getExtra(String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        return this.extraMap.get(key);
    }

    @Override
    public Segment getFetchedSegment() {
        return this.fetchedSegment;
    }

    /**
     * Returns only the stopped flag, which the fetch thread checks to end early.
     */
    @Override
    public boolean isSeekable() {
        return this.stopped;
    }


    @Override
    public void setListener(FetchListener fetchListener) {
        this.listener = fetchListener;
    }

    @Override
    public FetchListener getListener() {
        return this.listener;
    }

    /**
     * Merges the given entries over the existing ones; null is ignored.
     */
    @Override
    public void putExtras(Map<String, Object> map) {
        if (map != null) {
            this.extraMap.putAll(map);
        }
    }

    /**
     * Empty or null keys are ignored, and a null value removes the key instead of storing null.
     */
    @Override
    public void putExtra(String key, Object value) {
        if (!TextUtils.isEmpty(key)) {
            if (value == null) {
                this.extraMap.remove(key);
            } else {
                this.extraMap.put(key, value);
            }
        }
    }

    /**
     * Gives the inner thread a reference to the outer fetcher for listener calls.
     */
    private DiskBytesFetcher self() {
        return this;
    }
}

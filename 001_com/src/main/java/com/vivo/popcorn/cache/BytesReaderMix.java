/*
 * Serves reads of one cached resource by mixing bytes already on disk with bytes streamed by a
 * background fetcher. read first drains the fetcher's buffer when the cursor lies inside that
 * fetcher's segment, then falls back to the local file through a RandomAccessFile, and when
 * neither yields data it starts a new fetcher for the blank segment at the cursor. Each fetcher
 * writes into the shared buffer, and the buffer is closed and renewed every time a fetcher is
 * replaced. The cursor advances only by bytes actually returned. close may race with read, so read
 * rechecks the closed flag before starting a new fetcher.
 */
package com.vivo.popcorn.cache;

import android.text.TextUtils;

import com.vivo.playersdk.xyvodsdk.PCdnSdkManager;
import com.vivo.popcorn.base.Utils;
import com.vivo.popcorn.base.seg.Segment;
import com.vivo.popcorn.export.PlayerService;
import com.vivo.popcorn.proxy.RequestParams;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.HashMap;
import java.util.Map;

import player.log.ProxyLog;
import reader.ReadBuffer;
import fetch.SegmentCallback;
import reader.SegmentReader;

public class BytesReaderMix implements BytesReader, SegmentReader{
    private Files files;
    private Segment segment;
    /**
     * Read cursor. It is set once by begin to the segment start and advanced in read's finally
     * block by each non-negative result.
     */
    private long position;
    /**
     * Sink the active fetcher writes into. After close it is swapped for a fresh instance from
     * renew, so a new fetcher never shares state with the stopped one.
     */
    private SegmentCallback buffer;
    private RandomAccessFile file;
    private Map<String, Object> extras = new HashMap<>();
    private boolean closed;
    /**
     * Guards closed and file in close and closed(), so read observes a close made on another
     * thread.
     */
    private Object lock = new Object();
    private Fetcher fetcher;

    public BytesReaderMix(Files files) {
        this.files = files;
        PCdnSdkManager instance = PCdnSdkManager.getInstance();
        // Link mode is 2 when PCDN is enabled for this app id, otherwise 0. It is handed to the
        // buffer along with a fixed 512000.
        int linkMode = instance.isUsePCdn(files.appId()) ? 2 : 0;
        this.buffer = new ReadBuffer(512000, linkMode);
        // Reports the cache file as touched to the proxy cache cleaner as soon as the reader
        // exists.
        PlayerService.get(files.appId()).proxyCache().cleaner().onFileTouched(new File(files.path()), true);
    }

    @Override
    public void putExtra(String key, Object value) {
        // Empty or null keys are ignored, and a null value removes the key. Later fetchers receive
        // the map as it stands when they are created.
        if (TextUtils.isEmpty(key)) return;
        if (null != value) {
            extras.put(key, value);
        } else {
            extras.remove(key);
        }
    }

    @Override
    public void flush() {
        // If nothing is blank at the cursor, flush does nothing and any running fetcher keeps
        // going.
        Segment tempSegment2 = files.blank(position);
        if (tempSegment2 != null) {
            if (fetcher != null){
                fetcher.stop();
                buffer.close();
                buffer = buffer.renew();
            }
            // Type 1 asks for a range-request fetcher and 0 for a plain one, decided from the
            // extras at this moment.
            int fetcherType = RequestParams.useRangeRequestFromParams(extras) ? 1 : 0;
            fetcher = files.newFetcher(fetcherType);
            fetcher.fetchSegment(tempSegment2, buffer);
            fetcher.putExtras(extras);
            fetcher.start();
        }
    }

    @Override
    public void close() {
        synchronized (lock) {
            closed = true;
            Utils.closeQuietly(file);
            if (fetcher != null){
                fetcher.stop();
                buffer.close();
            }
            file = null;
        }
    }

    public boolean closed() {
        synchronized (lock) {
            return closed;
        }
    }

    @Override
    public void begin(Segment segment) {
        // Only the first segment is accepted. Later calls return early, so they cannot reset the
        // cursor after reading has begun.
        if (this.segment != null) {
            return;
        }
        this.segment = segment;
        this.position = segment.start;
    }

    @Override
    public int read(byte[] bytes) {
        if (closed()) {
            return -1;
        } else {
            Fetcher tempFetcher;
            int result = -1;
            int n;
            try {
                // A cursor past the end of the resource ends the stream before either the buffer
                // or the file is touched.
                if (files.isCursorOutBounds(position)) {
                    return -1;
                }

                tempFetcher = this.fetcher;
                // Limited means the cursor falls inside the running fetcher's segment, so buffered
                // network data is preferred over the file.
                boolean limited = tempFetcher != null && tempFetcher.segment().contains(position);

                if (limited) {
                    n = buffer.readInto(bytes, this);
                    if (n > -1) {
                        result = n;
                        return result;
                    }
                    result = n;
                }

                long avail = files.available(position);
                if (avail > 0) {
                    try {
                        if (null == file) {
                            file = new RandomAccessFile(files.path(), "r");
                        }
                        file.seek(position);

                        // Caps the read to the caller's array. For example, 1,000,000 available
                        // bytes with an 8192-byte array reads 8192.
                        if (avail > bytes.length) {
                            avail = bytes.length;
                        }

                        tempFetcher = this.fetcher;
                        // While a non-seekable fetcher is still streaming, the disk read stops at
                        // that fetcher's segment start. For example, with position 100, 50
                        // available and a segment start of 120, only 20 bytes are read.
                        if (tempFetcher != null && !tempFetcher.isSeekable() && !buffer.closed()) {
                            long range = tempFetcher.segment().start;
                            if (position < range && (position + avail) > range) {
                                avail = range - position;
                                ProxyLog.error("BytesReaderMix", " otherdownload update the files " + files.cacheKey());
                            }
                        }

                        result = file.read(bytes, 0, (int)avail);
                    } catch (Exception e) {
                        ProxyLog.warnWithException("BytesReaderMix", e.getMessage(), e);
                        Utils.closeQuietly(file);
                        file = null;
                    }
                }

                if (result > -1) {
                    return result;
                } else {
                    // No data was read, so the handle is released and will be reopened on demand.
                    if (file != null){
                        Utils.closeQuietly(file);
                        file = null;
                    }

                    if (files.isCursorOutBounds(position)) {
                        return -1;
                    }
                    if (closed()) {
                        return -1;
                    } else if (limited) {
                        fetcher.stop();
                        buffer.close();
                        buffer = buffer.renew();
                        fetcher = null;
                        return -1;
                    } else {
                        Segment segment = files.blank(position);
                        if (null != segment){
                            // The blank segment is trimmed to begin exactly at the cursor, so the
                            // fetch does not re-download bytes before it.
                            segment.start = position;
                            if (fetcher != null){
                                fetcher.stop();
                                buffer.close();
                                buffer = buffer.renew();
                            }
                            int fetcherType = RequestParams.useRangeRequestFromParams(extras) ? 1 : 0;
                            fetcher = files.newFetcher(fetcherType); //创建fetcher并运行线程
                            fetcher.fetchSegment(segment, buffer);
                            fetcher.putExtras(extras);
                            Fetcher tempFetcher2 = fetcher;
                            // Checked after the fetcher is built but before it starts, so a close
                            // made meanwhile does not leave a running fetcher behind.
                            if (closed()) {
                                fetcher = null;
                                return -1;
                            }
                            tempFetcher2.start();
                            // Only a non-seekable fetcher is read from immediately. A seekable one
                            // leaves result at -1 for this call.
                            if (!tempFetcher2.isSeekable()) {
                                result = buffer.readInto(bytes, this);
                            }
                        }
                    }
                }
            } finally {
                // Runs on every exit path, including the early returns, so the cursor always
                // matches the bytes handed out.
                if (result > -1) {
                    position += (long) result;
                }
            }
            return result;
        }
    }

    @Override
    public Segment segment() {
        return segment;
    }

    @Override
    public void setSpeed(int threadCount, int maxSpeedThreshold) {
        // Only a LimitedSegmentFetcher accepts a limit. For other fetchers the call does nothing.
        if(fetcher != null && fetcher instanceof LimitedSegmentFetcher) {
            ((LimitedSegmentFetcher) fetcher).setSpeedLimit(maxSpeedThreshold);
        }
    }

    @Override
    public long position() {
        return position;
    }
}

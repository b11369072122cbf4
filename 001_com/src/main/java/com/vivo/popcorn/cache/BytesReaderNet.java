/*
 * Network-only reader that streams a resource straight from a fetcher without reading cached bytes
 * from disk. skip positions a fetcher, reusing the current one when its segment already starts at
 * the requested offset and otherwise building one for the blank segment at the cursor. It then
 * connects the fetcher and derives how many bytes will be served from the response status and
 * sizes. read(bytes, offset, length) then pulls from the shared buffer while the cursor is inside
 * the fetcher's segment. begin resets the cursor together with segment and headerSegment, and it
 * is called whenever skip or flush installs a new fetcher.
 */
package com.vivo.popcorn.cache;

import android.text.TextUtils;

import com.vivo.mediabase.LogEx;
import com.vivo.playersdk.xyvodsdk.PCdnSdkManager;
import com.vivo.popcorn.base.Utils;
import com.vivo.popcorn.base.seg.Segment;
import com.vivo.popcorn.consts.PlayerException;
import com.vivo.popcorn.io.DataSource;
import com.vivo.popcorn.proxy.RequestParams;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import reader.ReadBuffer;
import fetch.SegmentCallback;
import reader.SegmentReader;

public class BytesReaderNet implements BytesReader, SegmentReader{
    private Files files;
    private Segment segment; //表示新创建的段，其start值为position
    private Segment headerSegment; //起点为position的空段
    private long position;
    /**
     * Written by the active fetcher. It is closed and renewed whenever that fetcher is replaced.
     */
    private SegmentCallback buffer;
    private RandomAccessFile file;
    private Map<String, Object> extras = new HashMap<>(); //参数列表
    private boolean closed;
    /**
     * Guards the closed flag and the file handle in close and closed().
     */
    private Object lock = new Object();
    private Fetcher fetcher;

    public BytesReaderNet(Files files) {
        this.files = files;
        PCdnSdkManager instance = PCdnSdkManager.getInstance();
        // Uses link mode 2 when PCDN is enabled for the app and 0 otherwise, as the mixed reader
        // does.
        int linkMode = instance.isUsePCdn(files.appId()) ? 2 : 0;
        this.buffer = new ReadBuffer(512000, linkMode);
    }

    @Override
    public long skip(long offset, long length) throws IOException {
        Fetcher currentFetcher = null;
        long skipLen= -1;
        LogEx.i("BytesReaderNet", " open start = "+offset+ " length = "+length);
        if (closed()) {
            return skipLen;
        }
        boolean isRangeRequest = RequestParams.useRangeRequestFromParams(extras);
        int fetcherType = isRangeRequest ? 1 : 0;
        currentFetcher = fetcher;

        // The current fetcher is replaced only when none exists or its segment does not start at
        // offset. The replacement's segment starts at the cursor.
        if (currentFetcher == null || currentFetcher.segment().start != offset){
            Segment segment = files.blank(position);
            if (null != segment){
                segment.start = position;
                Fetcher tempFetcher = fetcher;
                if (tempFetcher != null){
                    tempFetcher.stop();
                    buffer.close();
                    buffer = buffer.renew();
                }
                // Moves the cursor, segment and headerSegment onto the new segment before the
                // fetcher begins filling the buffer.
                begin(segment);
                fetcher = files.newFetcher(fetcherType); //创建fetcher并运行线程
                fetcher.fetchSegment(segment, buffer);
                fetcher.putExtras(extras);
                currentFetcher = fetcher;

                // A close made during setup prevents the fetcher from starting, and -1 is
                // returned.
                if (closed()) {
                    fetcher = null;
                    return skipLen;
                }
                currentFetcher.start();
            }
        }
        if (currentFetcher != null) {
            // Both a reused and a new fetcher are connected before their response info is
            // inspected. If info stays null, -1 is returned.
            currentFetcher.connect();
            if (currentFetcher.info() != null) {
                int statusCode = currentFetcher.info().statusCode();
                // Only 2xx statuses yield a length. Any other status is raised as a
                // PlayerException carrying that code.
                if (statusCode >= 200 && statusCode <= 299) {
                    // A length of -1 means open-ended, so the result is total minus offset. For
                    // example, a total of 10000 at offset 4000 gives 6000, and an offset at or
                    // past the total gives -1.
                    if (length == -1) {
                        skipLen = currentFetcher.info().total() - offset;
                        if (skipLen <= 0) {
                            skipLen = -1;
                        }
                    } else {
                        // A range request is capped by the fetcher's segment length and a plain
                        // one by the bytes the response reports as available. For example, length
                        // 1000 against a 600-byte segment gives 600.
                        if (isRangeRequest) {
                            skipLen = Math.min(length, currentFetcher.segment().length());
                        } else {
                            skipLen = Math.min(length, currentFetcher.info().available());
                        }
                    }
                } else {
                    throw new PlayerException(statusCode, "", null);
                }
            }
        }
        return skipLen;
    }

    @Override
    public void putExtra(String key, Object value) {
        if (TextUtils.isEmpty(key)) return;
        if (null != value) {
            extras.put(key, value);
        } else {
            extras.remove(key);
        }
    }

    @Override
    public void flush() {
        Segment tempSegment = files.blank(position); //如果获取不到新段则tempSegment = null
        if (tempSegment != null) {
            if (fetcher != null){
                fetcher.stop();
                buffer.close();
                buffer = buffer.renew();
            }
            // Unlike the mixed reader, flush here resets the cursor to the new segment's start.
            begin(tempSegment);
            int fetcherType = RequestParams.useRangeRequestFromParams(extras) ? 1 : 0;
            fetcher = files.newFetcher(fetcherType); //创建fetcher并运行线程
            fetcher.fetchSegment(tempSegment, buffer);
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

    /**
     * Returns the live response headers of the active fetcher's data source, or an empty map
     * before any fetcher or data source exists.
     */
    public Map<String, List<String>> getResponseHeaders() {
        if (fetcher != null && fetcher.getDataSource() != null) {
            DataSource dataSource = fetcher.getDataSource();
            return dataSource.info().responseHeaders();
        }
        return Collections.emptyMap();
    }

    @Override
    public void begin(Segment segment) {
        // Each call overwrites the previous segment, so skip and flush can move the cursor freely.
        this.segment = segment;
        this.position = segment.start;
        headerSegment = new Segment();
        headerSegment.start = segment.start;
        headerSegment.end = segment.start-1;
    }

    @Override
    public int read(byte[] bytes) {
        return -1;
    }

    @Override
    public Segment segment() {
        return segment;
    }

    @Override
    public int read(byte[] bytes, int offset, int length) {
        if (closed()) {
            return -1;
        } else {
            int result = -1;
            try {
                if (files.isCursorOutBounds(position)) {
                    return -1;
                }

                // Data comes only from the buffer of the fetcher whose segment covers the cursor.
                // Outside that segment the result is -1, with no disk fallback and no new fetch.
                boolean inFetcherSegment = fetcher != null && fetcher.segment().contains(position);
                if (inFetcherSegment) {
                    result = buffer.read(bytes, offset, length, this);
                    if (result > -1) {
                        return result;
                    }
                }
            } finally {
                // Advances the cursor on every exit that returned bytes, including the early
                // return inside the try.
                if (result > -1) {
                    position += (long) result;
                }
            }
            return -1;
        }
    }

    @Override
    public void setSpeed(int threadCount, int maxSpeedThreshold) {
        if(fetcher != null && fetcher instanceof LimitedSegmentFetcher) {
            ((LimitedSegmentFetcher) fetcher).setSpeedLimit(maxSpeedThreshold);
        }
    }

    @Override
    public long position() {
        return position;
    }
}

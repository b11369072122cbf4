/*
 * Contract for a component that downloads byte ranges of a cached resource. It is connected and
 * started, and it reports progress through its FetchListener. It exposes the segment fetched so
 * far, the source info and a string-keyed extras map.
 */
package com.vivo.popcorn.cache;

import com.vivo.popcorn.base.seg.Segment;
import com.vivo.popcorn.io.DataSource;
import com.vivo.popcorn.io.SourceInfo;

import java.io.IOException;
import java.util.Map;

import fetch.SegmentCallback;

public interface Fetcher {
    void connect() throws IOException;

    void fetchSegment(Segment segment, SegmentCallback callback);

    Segment getFetchedSegment();

    long getFetchedLength();

    FetchListener getListener();

    void putExtra(String key, Object data);

    void putExtras(Map<String, Object> extra);

    void start();

    void stop();

    boolean isRunning();

    @Deprecated
    DataSource getDataSource();

    boolean isSeekable();

    SourceInfo info();

    Segment segment();

    Map<String, Object> extras();

    void setListener(FetchListener listener);
}

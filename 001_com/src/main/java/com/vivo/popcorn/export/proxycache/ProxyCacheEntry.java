/*
 * Represents one cached resource for a cache key. It wraps the Files store that ProxyCacheManager
 * assigns and hands out BytesReader sources that read from disk, a shared file, the network or a
 * mix. submit builds a configured source and parks it as currentSource. A later fetchRange with a
 * matching range and mode takes over that parked reader instead of opening a new one, and cancel
 * closes it. Every access to currentSource holds lock. When files is null, the getters return
 * defaults (false, 0, -1 or null) and the setters return null.
 */
package com.vivo.popcorn.export.proxycache;

import com.google.gson.Gson;
import com.vivo.popcorn.base.Utils;
import com.vivo.popcorn.base.seg.Segment;
import com.vivo.popcorn.cache.BytesReader;
import com.vivo.popcorn.cache.BytesReaderMix;
import com.vivo.popcorn.cache.BytesReaderNet;
import com.vivo.popcorn.cache.Files;
import com.vivo.popcorn.export.PlayerService;

import fetch.CacheTask;
import fetch.SegmentDownloader;

import java.util.Map;

public class ProxyCacheEntry implements CacheTask<ProxyCacheEntry> {
    String appId;
    String cacheKey;
    Files files;
    /**
     * Preloader bound to this entry and created with it, so it exists even when files is null.
     */
    SegmentDownloader preload = new SegmentDownloader(this);
    boolean rangeRequest;

    /**
     * Guards currentSource, the one reader this entry holds at a time.
     */
    private Object lock = new Object();
    private BytesReader currentSource;

    ProxyCacheEntry() {}

    @Override
    public Files getFiles() {
        return files;
    }

    @Override
    public String getCacheKey() {
        return cacheKey;
    }

    @Override
    public boolean complete() {
        return files != null ? files.complete() : false;
    }

    @Override
    public ProxyCacheEntry setAppId(String appId) {
        if(files == null) {
            return null;
        }
        files.setSeedUri(appId);
        return this;
    }

    @Override
    public void cancel() {
        synchronized (lock) {
            Utils.closeQuietly(currentSource);
            currentSource = null;
        }
    }

    @Override
    public ProxyCacheEntry setUri(String uri) {
        if(files == null) {
            return null;
        }
        files.setUri(uri);
        return this;
    }

    @Override
    public long length() {
        return files != null ? files.available(0L) : 0;
    }

    @Override
    public String path() {
        return files != null ? files.path() : null;
    }

    @Override
    public SegmentDownloader preload() {
        return preload;
    }

    @Override
    public String segment() {
        return files != null ? new Gson().toJson(files.fetched()) : null;
    }

    @Override
    public long totalSize() {
        return files != null ? files.totalSize() : -1;
    }

    /**
     * Only modes 3 (network) and 1 (auto) get a prepared source; any other mode yields null, so
     * submit leaves nothing parked. The reader is begun on [start, end], its extras are attached,
     * and flush is called before it is returned.
     */
    private BytesReader createSource(long start, long end, int mode, String uniqueKey, Map<String, Object> transParams, Map<String, String> headers) {
        // 仅网络(3)和自动切换(1)模式
        if (mode != 3 && mode != 1) {
            return null;
        }
        BytesReader source = fetchRange(start, end, mode);
        if (source == null) {
            return null;
        }
        Segment segment = new Segment();
        segment.start = start;
        segment.end = end;
        source.begin(segment);
        // The switch is looked up by uniqueKey in this app's ProxyCacheManager and is null when
        // none was registered under that key.
        source.putExtra("keepAliveCtrl", PlayerService.get(appId).proxyCache().keepAliveSwitch(uniqueKey));
        source.putExtra("cache_key", cacheKey);
        source.putExtra("unique_key", uniqueKey);
        source.putExtra("trans_params", transParams);
        source.putExtra("appId", appId);
        source.putExtra("use_range_request", rangeRequest);
        source.putExtra("map_headers", headers);
        source.flush();
        return source;
    }

    @Override
    public BytesReader fetchRange(long start, long end, int mode) {
        if(files == null) {
            return null;
        }

        BytesReader source = null;
        // Modes 2 and 0 always open a new reader. For mode 3 and the default branch, a parked
        // reader is taken over only if all of these hold: it is the matching reader type, it
        // starts at start (auto mode also needs it to end at end), and its position is still at
        // the segment start. Otherwise it is closed. In every case the finally clears
        // currentSource, so the caller owns what is returned. Example: after submit(100, 200, 3,
        // ...), fetchRange(100, 500, 3) reuses the reader because end is not compared, while
        // fetchRange(100, 200, 1) closes it and opens a mixed reader.
        switch (mode) {
            case 2: // 共享文件
                source = files.openShare(start, end);
                break;
            case 3: // 纯网络
                synchronized (lock) {
                    try {
                        if(currentSource != null) {
                            if(!(currentSource instanceof BytesReaderNet)
                                    || currentSource.segment().start != start
                                    || currentSource.position() != currentSource.segment().start) {
                                Utils.closeQuietly(currentSource);
                            } else {
                                source = currentSource;
                                // This break leaves the switch, but the finally below still runs
                                // and drops the field's reference.
                                break;
                            }
                        }
                    } finally {
                        currentSource = null;
                    }
                }
                source = files.openNet(start, end);
                break;
            // This branch handles 1 and every mode other than 0, 2 and 3; case 0 below is still
            // matched by value even though it follows default.
            default: // 自动切换模式
                synchronized (lock) {
                    try {
                        if(currentSource != null) {
                            if(!(currentSource instanceof BytesReaderMix)
                                    || currentSource.segment().start != start
                                    || currentSource.segment().end != end
                                    || currentSource.position() != currentSource.segment().start) {
                                Utils.closeQuietly(currentSource);
                            } else {
                                source = currentSource;
                                break;
                            }
                        }
                    } finally {
                        currentSource = null;
                    }
                }
                source = files.open(start, end);
                break;
            case 0: // 磁盘
                source = files.openDisk(start, end);
                break;
        }
        return source;
    }

    @Override
    public BytesReader getFetcher() {
        synchronized (lock) {
            return currentSource;
        }
    }

    @Override
    public ProxyCacheEntry setPreload(boolean rangeRequest) {
        this.rangeRequest = rangeRequest;
        return this;
    }

    @Override
    public void submit(long start, long end, int mode, String uniqueKey, Map<String, Object> extraParams, Map<String, String> headers) {
        // Any parked reader is closed before the new one is built. createSource runs under this
        // same reentrant lock, so its fetchRange sees nothing parked and opens a fresh reader.
        synchronized (lock) {
            if(currentSource != null) {
                Utils.closeQuietly(currentSource);
                currentSource = null;
            }

            currentSource = createSource(start, end, mode, uniqueKey, extraParams, headers);
        }
    }

    @Override
    public String getAppId() {
        return files != null ? files.contentType() : null;
    }
}

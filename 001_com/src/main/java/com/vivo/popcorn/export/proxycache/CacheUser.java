/*
 * Public view of one cache entry: uri, sizes, completion, path, preloader and fetched segments.
 */
package com.vivo.popcorn.export.proxycache;

import fetch.SegmentDownloader;

public interface CacheUser<M extends CacheUser> {
    M setUri(String uri);
    long length();
    long totalSize();
    boolean complete();
    String path();
    SegmentDownloader preload();
    String segment();
}

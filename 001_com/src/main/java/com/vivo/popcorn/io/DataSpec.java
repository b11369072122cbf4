package com.vivo.popcorn.io;

import com.vivo.popcorn.proxy.RangeHeader;

/**
 * What a data source reads: the url of one app id and the byte span [start, end] of it. An end
 * below zero leaves the span open to the end of the resource.
 */
public class DataSpec {
    private final String appId;
    private String url;
    private long start;
    private long end = -1;

    public DataSpec(String appId) {
        this.appId = appId;
    }

    public String appId() {
        return appId;
    }

    public String url() {
        return url;
    }

    public DataSpec setUrl(String url) {
        this.url = url;
        return this;
    }

    public DataSpec setOffset(long start, long end) {
        this.start = start;
        this.end = end;
        return this;
    }

    public RangeHeader.ByteRange range() {
        return new RangeHeader.ByteRange(start, end);
    }
}

package com.vivo.popcorn.io.http;

import com.vivo.popcorn.io.DataSpec;
import com.vivo.popcorn.io.ValuePair;
import com.vivo.popcorn.proxy.RangeHeader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * An http request for a byte span of a url: its headers (the Range header is made from the span),
 * query parameters, cache disk id and the extra values reported with the request.
 */
public class HttpDataSpec extends DataSpec {
    private final List<ValuePair> headers = new ArrayList<>();
    private final List<ValuePair> params = new ArrayList<>();
    private String diskId;
    private Map<String, Object> extra;
    private boolean ignoreRedirect;

    public HttpDataSpec(String appId) {
        super(appId);
    }

    @Override
    public HttpDataSpec setUrl(String url) {
        super.setUrl(url);
        return this;
    }

    @Override
    public HttpDataSpec setOffset(long start, long end) {
        super.setOffset(start, end);
        return this;
    }

    public HttpDataSpec addHeader(ValuePair header) {
        headers.add(header);
        return this;
    }

    /**
     * The added headers followed by the Range header of the span, e.g. "bytes=100-" or
     * "bytes=0-1".
     */
    public List<ValuePair> headers() {
        List<ValuePair> all = new ArrayList<>(headers);
        RangeHeader.ByteRange range = range();
        all.add(new ValuePair("Range", "bytes=" + range.getStart() + "-"
                + (range.getEnd() >= 0 ? String.valueOf(range.getEnd()) : "")));
        return all;
    }

    public List<ValuePair> params() {
        return params;
    }

    public String diskId() {
        return diskId;
    }

    public HttpDataSpec setDiskId(String diskId) {
        this.diskId = diskId;
        return this;
    }

    public Map<String, Object> extra() {
        return extra;
    }

    public HttpDataSpec setExtra(Map<String, Object> extra) {
        this.extra = extra;
        return this;
    }

    public boolean isIgnoreRedirect() {
        return ignoreRedirect;
    }

    public HttpDataSpec setIgnoreRedirect(boolean ignoreRedirect) {
        this.ignoreRedirect = ignoreRedirect;
        return this;
    }
}

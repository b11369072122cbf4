package com.norsabex.android.sdk.net.entity.s2c;

import java.io.Serializable;

/**
 * Download details of the companion app package: its size and version as received, and the URL
 * to fetch it from.
 */
public class S2cDownloadInfo implements Serializable {
    private String size;
    private String version;
    private String url;

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}

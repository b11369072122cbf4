/*
 * Serializable holder for a version code and a size, both kept as strings, with a toString that
 * prints both in single quotes for logging.
 */
package com.norsabex.android.sdk.net.entity.s2c;

import java.io.Serializable;

public class DownLoadInfoResponse implements Serializable {
    /**
     * Explicit serial version; changing it makes instances serialized under the old value fail to
     * deserialize.
     */
    private static final long serialVersionUID = -8506535517307369211L;

    private String versionCode;
    private String size;

    public String getSize() {
        return size;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }


    @Override
    public String toString() {
        return "DownLoadInfoResponse{" +
                "versionCode='" + versionCode + '\'' +
                ", size='" + size + '\'' +
                '}';
    }
}

/*
 * Pairs a host with a signature and a timestamp in seconds, and reports whether that signature
 * should be treated as unusable.
 */
package com.vivo.network.okhttp3.vivo.httpdns;

import android.text.TextUtils;

public class SignModel {
    private static final int ONE_HOUR = 3600;
    private String mHost;
    private String mSign;
    private long mTimestamp;

    public SignModel(long timestamp, String host, String sign) {
        this.mTimestamp = timestamp;
        this.mHost = host;
        this.mSign = sign;
    }

    public String getHost() {
        return this.mHost;
    }

    public String getSign() {
        return this.mSign;
    }

    public long getTimestamp() {
        return this.mTimestamp;
    }

    /**
     * Invalid when less than an hour remains before the timestamp (e.g. now+3000 s), when the
     * timestamp has already passed, or when the sign is empty; now+7200 s with a non-empty sign is
     * valid.
     */
    public boolean isInvalid() {
        return this.mTimestamp - (System.currentTimeMillis() / 1000) < 3600 || TextUtils.isEmpty(this.mSign);
    }

    public void setHost(String host) {
        this.mHost = host;
    }

    public void setSign(String sign) {
        this.mSign = sign;
    }

    public void setTimestamp(long timestamp) {
        this.mTimestamp = timestamp;
    }
}

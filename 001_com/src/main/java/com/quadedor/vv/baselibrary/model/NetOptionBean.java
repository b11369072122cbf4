/*
 * Records one network request's url, response body size and duration. The constructor does not set
 * durationTime, so it stays 0 until assigned.
 */
package com.quadedor.vv.baselibrary.model;

import androidx.annotation.Keep;

@Keep
public class NetOptionBean {
    public long durationTime;
    public String requestUrl;
    public int responseBodySize;

    public NetOptionBean(String requestUrl, int responseBodySize) {
        this.requestUrl = requestUrl;
        this.responseBodySize = responseBodySize;
    }

    @Override
    public String toString() {
        return "NetOptionBean{" +
                "requestUrl='" + requestUrl + '\'' +
                ", responseBodySize=" + responseBodySize +
                ", durationTime=" + durationTime +
                '}';
    }
}

/*
 * Mutable record for one report request: URL, request type, params, size, type, failure time, try
 * count and last try time, all public fields.
 */
package com.vivo.mirafen.news.advertisement;

import java.util.Map;

/**
 * 上报实体
 */
public class UpData {
    /**
     * Values for the type field, which defaults to 0, TYPE_NORMAL.
     */
    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_AD = 1;
    public static final int TYPE_AD_WITH_NO_RETRY = 2;

    /**
     * 上报失败时间
     */
    public long failTime;

    /**
     * 上报尝试次数
     */
    public int tryNum;

    public String url;

    public int requestType;

    public long size;

    public int type;

    public Map<String, String> params;

    /**
     * 最后尝试时间
     */
    public long lastTryTime;

    @Override
    public String toString() {
        // Labels failTime as lastFailTime and leaves out size, type and lastTryTime.
        return "UpData [lastFailTime=" + failTime + ", tryNum=" + tryNum
                + ", url=" + url + ", requestType=" + requestType
                + ", params=" + params + "]";
    }
}

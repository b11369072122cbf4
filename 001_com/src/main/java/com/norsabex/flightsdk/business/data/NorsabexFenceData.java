/*
 * Plain mutable holder for one pushed fence record: a trace ID, an in/out value, timing fields,
 * category, coordinates, shop and POI IDs, a status and a nested ExtraData. Every setter stores
 * its argument unchecked. Unset fields keep Java defaults (0, 0.0 or null), so readers cannot tell
 * an unset number from a real zero.
 */
package com.norsabex.flightsdk.business.data;

/**
 * umetrip服务端推送的数据
 */

public class NorsabexFenceData {

    /**
     * 值进
     */
    public static final int IN_PORT = 1;

    /**
     * 值出
     */
    public static final int OUT_PORT = 2;

    /**
     * 决策id
     */
    private String traceId;

    /**
     * The class declares IN_PORT (1) and OUT_PORT (2) for this field, but setValue accepts any
     * int, and the default 0 matches neither.
     */
    private int value;

    private long expireTime;

    private int categoryId;

    private double latitude;

    private double longitude;

    private String shopName;

    private long poiId;

    private long parentId;

    private int status;

    /**
     * Null until setExtra is called. toString then prints extra=null, and getExtra().getIata()
     * would throw, so callers need a null check.
     */
    private ExtraData extra;

    private long enterTime;

    public int getCategoryId() {
        return categoryId;
    }

    public long getEnterTime() {
        return enterTime;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public ExtraData getExtra() {
        return extra;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public long getParentId() {
        return parentId;
    }

    public long getPoiId() {
        return poiId;
    }

    public String getShopName() {
        return shopName;
    }

    public int getStatus() {
        return status;
    }

    public String getTraceId() {
        return traceId;
    }

    public int getValue() {
        return value;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public void setEnterTime(long enterTime) {
        this.enterTime = enterTime;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public void setExtra(ExtraData extra) {
        this.extra = extra;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setParentId(long parentId) {
        this.parentId = parentId;
    }

    public void setPoiId(long poiId) {
        this.poiId = poiId;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    public void setValue(int value) {
        this.value = value;
    }

    /**
     * String fields are wrapped in single quotes, and extra is rendered through
     * ExtraData.toString, e.g. value=1, traceId='t1', ..., extra=ExtraData{iata='ABC'}. A null
     * string field prints as 'null' inside the quotes.
     */
    @Override
    public String toString() {
        return "NorsabexFenceData{" +
                "value=" + value +
                ", traceId='" + traceId + '\'' +
                ", expireTime=" + expireTime +
                ", categoryId=" + categoryId +
                ", latitude=" + latitude +
                ", longitude=" + longitude +
                ", shopName='" + shopName + '\'' +
                ", poiId=" + poiId +
                ", parentId=" + parentId +
                ", status=" + status +
                ", extra=" + extra +
                ", enterTime=" + enterTime +
                '}';
    }

    /**
     * Nested static, so instances are created without an outer NorsabexFenceData and attached
     * through setExtra.
     */
    public static class ExtraData {

        private String iata;

        public String getIata() {
            return iata;
        }

        public void setIata(String iata) {
            this.iata = iata;
        }

        @Override
        public String toString() {
            return "ExtraData{" +
                    "iata='" + iata + '\'' +
                    '}';
        }
    }
}

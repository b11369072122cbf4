/*
 * Records how one DNS lookup was answered and, for HTTP DNS, the scheme, server IP, HTTP response
 * code and parse status. VivoCustomDnsForPlayer and HttpDnsResolver write these fields during a
 * lookup, and the caller reads them afterwards.
 */
package com.vivo.popcorn.io.dns;

public class DnsMonitorForPlayer {
    public static final int DNS_TYPE_DB_CACHE = 2;
    public static final int DNS_TYPE_HTTP = 3;
    public static final int DNS_TYPE_LOCAL = 4;
    public static final int DNS_TYPE_MEMORY_CACHE = 1;
    /**
     * Stays -1 until a lookup succeeds; VivoCustomDnsForPlayer.lookUp writes the literals 1 to 4,
     * which match the DNS_TYPE_ constants above.
     */
    private int mDnsType = -1;
    private String mHttpDnsScheme = "";
    private String mHttpDnsServerIp = "";
    /**
     * Both codes stay -1 if no HTTP DNS request or parse step sets them.
     */
    private int mHttpDnsResponseCode = -1;
    private int mHttpDnsStatusCode = -1;

    public int getHttpDnsResponseCode() {
        return mHttpDnsResponseCode;
    }

    public String getHttpDnsScheme() {
        return mHttpDnsScheme;
    }

    public String getHttpDnsServerIp() {
        return mHttpDnsServerIp;
    }

    public int getHttpDnsStatusCode() {
        return mHttpDnsStatusCode;
    }

    public int getHttpDnsType() {
        return mDnsType;
    }

    public void setHttpDnsResponseCode(int responseCode) {
        mHttpDnsResponseCode = responseCode;
    }

    public void setHttpDnsScheme(String scheme) {
        mHttpDnsScheme = scheme;
    }

    public void setHttpDnsServerIp(String ip) {
        mHttpDnsServerIp = ip;
    }

    public void setHttpDnsStatusCode(int statusCode) {
        mHttpDnsStatusCode = statusCode;
    }

    public void setHttpDnsType(int type) {
        mDnsType = type;
    }
}

// Stand-in for the Onething XYVod PCDN SDK (com.onething.xyvod; not served by any registry): the native engine is
// absent: INIT and RELEASE answer -1, URL_REWRITE hands the URL back unchanged, GET_INFO has no counters ("{}").
package com.onething.xyvod;

public final class XYVodSDK {
    private XYVodSDK() { }

    public static int INIT() { return -1; }

    public static int RELEASE() { return -1; }

    public static String URL_REWRITE(String url, int flags) { return url; }

    public static String GET_INFO(String info) { return "{}"; }

    public static void NETWORK_CHANGED(int networkType) { }
}

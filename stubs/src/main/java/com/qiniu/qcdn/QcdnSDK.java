// Stand-in for the Qiniu QCDN PCDN SDK (com.qiniu.qcdn.QcdnSDK; not served by any registry): the native engine is
// absent, so start/stop only track the state and the URL makers hand the URL back unchanged (played straight from the CDN).
package com.qiniu.qcdn;

public final class QcdnSDK {
    private static volatile int token;
    private static volatile String workspace;
    private static volatile int logLevel;
    private static volatile boolean started;

    private QcdnSDK() { }

    public static void setToken(int value) { token = value; }

    public static void setWorkspace(String path) { workspace = path; }

    public static void setLogLevel(int level) { logLevel = level; }

    public static void start() { started = true; }

    public static void stop() { started = false; }

    public static String getDownloadUrl(String url, String extra) { return url; }

    public static String getVodUrl(String url, String extra) { return url; }

    public static void onNetWorkChanged() { }
}

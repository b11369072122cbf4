// Stand-in for the vivo HTTP DNS SDK (com.vivo.httpdns; no registry serves it; BaseCollector/DnsOptions stand in the tree):
// the SDK's logger, handed on to android.util.Log; logEnabled follows the "HttpDns" tag's debug level.
package com.vivo.httpdns.log;

import android.util.Log;

public final class HttpDnsLogger {
    public static boolean logEnabled = Log.isLoggable("HttpDns", Log.DEBUG);

    private HttpDnsLogger() { }

    public static void debug(String tag, String msg) { Log.d(tag, String.valueOf(msg)); }

    public static void warn(String tag, String msg) { Log.w(tag, String.valueOf(msg)); }
}

// Missing class of the tree's vivo HTTP DNS SDK code (com.vivo.httpdns, written from its callers here): the service
// entry. There is no HTTP DNS server here, so every lookup answers null and callers fall back to the system DNS; the
// app's collector is set up once the service is initialised, and hears no events.
package com.vivo.httpdns;

import android.content.Context;

import com.vivo.httpdns.log.HttpDnsLogger;

public final class HttpDnsService {
    private static final String TAG = "HttpDnsService";
    private static volatile Context sContext;
    private static volatile BaseCollector sCollector;

    private HttpDnsService() {
    }

    public static synchronized void init(Context context) {
        if (context == null) {
            return;
        }
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        initCollector();
    }

    public static synchronized void setCollector(BaseCollector collector) {
        sCollector = collector;
        initCollector();
    }

    private static void initCollector() {
        BaseCollector collector = sCollector;
        Context context = sContext;
        if (collector != null && context != null) {
            collector.init(context);
        }
    }

    /** The addresses HTTP DNS knows for host: none (null). */
    public static String[] getIpsByHostSync(String host) {
        if (HttpDnsLogger.logEnabled) {
            HttpDnsLogger.debug(TAG, "no http dns for " + host);
        }
        return null;
    }

    public static String[] getIpsByHostSync(String host, DnsOptions options) {
        return getIpsByHostSync(host);
    }
}

// Stand-in for the vivo network SDK (com.vivo.network.okhttp3: a relocated OkHttp 3 with vivo additions; not served
// by any registry). Handed on to the served OkHttp 4.12 (okhttp3.*): version strings.
package com.vivo.network.okhttp3.internal;

public final class Version {
    private Version() { }

    public static String userAgent() { return "okhttp/4.12.0"; }

    /** The network SDK version sent to the SDK's config server (this stand-in's own number). */
    public static String networkSdkVersion() { return "0.0.0-standin"; }
}

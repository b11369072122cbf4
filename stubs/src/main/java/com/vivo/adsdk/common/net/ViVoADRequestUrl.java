// Stand-in for the vivo ad SDK (com.vivo.adsdk; not served by any registry):
// the ad server's addresses. The stand-in SDK talks to no ad server: its requests to these
// addresses answer "no ad" without a connection.
package com.vivo.adsdk.common.net;

public final class ViVoADRequestUrl {
    private ViVoADRequestUrl() {}
    public static final String QUERY_CONFIG_URL = "adsdk://config";
    public static final String QUERY_SPLASH_PRE_REQ_AD_URL = "adsdk://splash/prereq";
    public static final String QUERY_AD_URL = "adsdk://ad";
}

/*
 * Holds a static trust-all flag set through setTrustAll and passes OkHttp builders through
 * httpsBuilder unchanged.
 */
package com.quadedor.vv.netlibrary.internal;

import com.vivo.network.okhttp3.OkHttpClient;

public class HttpsConfig {

    private static boolean sIsTrustedAll;

    public static void setTrustAll(boolean trustAll) {
        sIsTrustedAll = trustAll;
    }

    public static OkHttpClient.Builder httpsBuilder(OkHttpClient.Builder builder) {
        return builder;
    }

}

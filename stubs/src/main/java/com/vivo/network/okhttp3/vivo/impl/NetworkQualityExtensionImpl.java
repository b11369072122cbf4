// Stand-in for the vivo network SDK (com.vivo.network.okhttp3.vivo: vivo additions to a relocated OkHttp 3; not served
// by any registry): the network-environment parameters (client IP, operator...) the SDK's server sent; no server
// answers here, so there are none (null).
package com.vivo.network.okhttp3.vivo.impl;

import org.json.JSONObject;

public class NetworkQualityExtensionImpl {
    private static final NetworkQualityExtensionImpl INSTANCE = new NetworkQualityExtensionImpl();

    public static NetworkQualityExtensionImpl getInstance() { return INSTANCE; }

    public JSONObject getNetEnvironmentParams() { return null; }
}

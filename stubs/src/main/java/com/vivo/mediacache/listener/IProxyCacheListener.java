// Stand-in for the vivo media proxy-cache library (com.vivo.mediacache; no registry serves it; its manager and server stand in the tree):
// hears the proxy cache's events (code and details).
package com.vivo.mediacache.listener;

import java.util.Map;

public interface IProxyCacheListener {
    void onProxyCacheInfo(int code, Map<String, Object> info);
}

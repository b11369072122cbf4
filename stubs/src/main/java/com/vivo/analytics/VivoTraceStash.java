// Stand-in for the vivo analytics SDK (com.vivo.analytics; no registry serves it; its trace stash and web commands stand in the tree):
// the current page trace id: no trace is recorded here, so the callback hears "" at once.
package com.vivo.analytics;

import com.vivo.analytics.listener.TraceIdCallback;

public final class VivoTraceStash {
    private VivoTraceStash() { }

    public static void requestCurrentTraceId(TraceIdCallback callback) {
        if (callback != null) callback.onTraceId("");
    }
}

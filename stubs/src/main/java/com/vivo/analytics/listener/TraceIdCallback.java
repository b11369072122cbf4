// Stand-in for the vivo analytics SDK (com.vivo.analytics; no registry serves it; its trace stash and web commands stand in the tree):
// the answer to a trace-id request.
package com.vivo.analytics.listener;

public interface TraceIdCallback {
    void onTraceId(String traceId);
}

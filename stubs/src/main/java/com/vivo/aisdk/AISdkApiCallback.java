// Stand-in for the vivo AI SDK (com.vivo.aisdk; no registry serves it; its awareness/scene frames stand in the tree):
// the answer to an SDK call: code (200 success), message, api type, timing, results.
package com.vivo.aisdk;

import com.vivo.aisdk.model.ApiStat;

public interface AISdkApiCallback {
    void onAiResult(int code, String msg, int apiType, ApiStat apiStat, Object... results);

    /** The form without a message. */
    default void onAiResult(int code, int apiType, ApiStat apiStat, Object... results) {
        onAiResult(code, null, apiType, apiStat, results);
    }
}

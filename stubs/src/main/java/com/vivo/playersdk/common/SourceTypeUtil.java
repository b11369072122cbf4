// Stand-in for the vivo player SDK (com.vivo.playersdk; not served by any registry):
// tells a local source from a network one.
package com.vivo.playersdk.common;

import com.vivo.playersdk.model.PlayerParams;

public final class SourceTypeUtil {
    private SourceTypeUtil() {}
    public static boolean isLocalSource(PlayerParams params) {
        if (params == null) return false;
        if (params.getFileDescriptor() != null) return true;
        String url = params.getPlayUrl();
        return url != null && (url.startsWith("/") || url.startsWith("file:") || url.startsWith("content:") || url.startsWith("asset:"));
    }
}

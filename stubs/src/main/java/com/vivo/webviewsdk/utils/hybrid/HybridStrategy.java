// Stand-in for com.vivo.webviewsdk.utils.hybrid.HybridStrategy of the vivo webview SDK (not served
// by any registry): hands the page address to the hybrid (quick app) engine for its IP lookup. No
// hybrid engine runs in this build, so nothing is sent.
package com.vivo.webviewsdk.utils.hybrid;

import android.content.Context;

public class HybridStrategy {
    public static void updateHybridIpAddress(Context context, String url, String packageName) {
    }
}

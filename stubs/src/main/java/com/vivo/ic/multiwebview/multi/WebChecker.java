// Stand-in for the maker's multi-web-view SDK WebChecker: switches the SDK's shared ("singularity")
// web core on for a page. The platform web view has no such core, so the switch is only recorded.
package com.vivo.ic.multiwebview.multi;

import android.content.Context;

public final class WebChecker {

    private static volatile boolean sSingularityEnabled;

    private WebChecker() {
    }

    public static void setSingularityEnable(Context context, boolean enable) {
        sSingularityEnabled = enable;
    }
}

/*
 * Adapts the platform RenderProcessGoneDetail, which exists from API level 26, to the package's
 * own RenderProcessGoneDetail type. Below level 26, or when the detail is null, didCrash returns
 * false and rendererPriorityAtExit returns 0.
 */
package com.vivo.v5.system;

import android.os.Build;

import com.vivo.v5.webkit.RenderProcessGoneDetail;

public final class SystemRenderProcessGoneDetail extends RenderProcessGoneDetail {
    android.webkit.RenderProcessGoneDetail platformDetail;

    SystemRenderProcessGoneDetail(android.webkit.RenderProcessGoneDetail detail) {
        this.platformDetail = detail;
    }

    @Override
    public final boolean didCrash() {
        if (Build.VERSION.SDK_INT >= 26 && platformDetail != null) {
            return platformDetail.didCrash();
        } else {
            return false;
        }
    }

    @Override
    public final int rendererPriorityAtExit() {
        if (Build.VERSION.SDK_INT >= 26 && platformDetail != null) {
            return platformDetail.rendererPriorityAtExit();
        } else {
            return 0;
        }
    }
}

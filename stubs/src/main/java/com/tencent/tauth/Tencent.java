// Stand-in for the QQ open SDK (com.tencent.tauth.Tencent): QQ is not there and nobody is signed in. shareToQQ
// answers onError(-6, "QQ not installed") on the main thread; activity results carry nothing.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class Tencent {
    public static final int ERROR_QQ_NOT_INSTALLED = -6;
    private final String appId;

    private Tencent(String appId) { this.appId = appId; }

    public static Tencent createInstance(String appId, Context context) { return new Tencent(appId); }

    public void shareToQQ(Activity activity, Bundle params, final IUiListener listener) {
        if (listener == null) return;
        new Handler(Looper.getMainLooper()).post(() ->
                listener.onError(new UiError(ERROR_QQ_NOT_INSTALLED, "QQ not installed", "no QQ on this device")));
    }

    /** No QQ activity ever answers, so there is no result to hand on. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) { return false; }

    public void releaseResource() { }
}

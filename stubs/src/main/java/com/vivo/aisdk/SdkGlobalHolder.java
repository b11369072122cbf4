// Stand-in for the vivo AI SDK (com.vivo.aisdk; no registry serves it; its awareness/scene frames stand in the tree):
// what init was given (context, app id, user id, callback, stat switches) and the main-thread handler.
package com.vivo.aisdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.vivo.aisdk.support.LogUtils;

public final class SdkGlobalHolder {
    private static final SdkGlobalHolder INSTANCE = new SdkGlobalHolder();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile Context context;
    private volatile String appId;
    private volatile String userId;
    private volatile AISdkApiCallback callback;
    private volatile boolean stat;
    private volatile boolean apiStatEnable;
    private volatile boolean serviceAvailable;

    private SdkGlobalHolder() { }

    public static SdkGlobalHolder getInstance() { return INSTANCE; }

    void set(Context context, String appId, String userId, AISdkApiCallback callback, boolean stat, boolean apiStatEnable) {
        this.context = context;
        this.appId = appId;
        this.userId = userId;
        this.callback = callback;
        this.stat = stat;
        this.apiStatEnable = apiStatEnable;
    }

    public Context getContext() { return context; }
    public String getAppId() { return appId; }
    public String getUserId() { return userId; }
    public AISdkApiCallback getCallback() { return callback; }
    public boolean isStat() { return stat; }
    public boolean isApiStatEnable() { return apiStatEnable; }
    public Handler getMainHandler() { return mainHandler; }

    /** Whether the AI engine service can serve this SDK: the engine is not part of this host, so never. */
    public boolean checkServiceVersion() {
        serviceAvailable = false;
        LogUtils.d("SdkGlobalHolder", "no AI engine service");
        return serviceAvailable;
    }

    public boolean isServiceAvailable() { return serviceAvailable; }
}

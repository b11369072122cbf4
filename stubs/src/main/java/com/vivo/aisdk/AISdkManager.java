// Stand-in for the vivo AI SDK (com.vivo.aisdk; no registry serves it; its awareness/scene frames stand in the tree):
// init keeps the set-up and answers the callback on the main thread: the AI engine service is not part of this host,
// so the answer is 300 (no service). useAwareness hands out the tree's awareness frame (made by name, one per process).
package com.vivo.aisdk;

import android.app.Application;
import android.content.Context;

import com.vivo.aisdk.router.IFrame;
import com.vivo.aisdk.support.LogUtils;

import java.lang.reflect.Constructor;

public final class AISdkManager {
    private static final String AWARENESS_FRAME = "com.vivo.aisdk.awareness.AwarenessFrame";
    private static volatile IFrame sAwareness;

    private AISdkManager() { }

    public static IFrame useAwareness() {
        if (sAwareness == null) {
            synchronized (AISdkManager.class) {
                if (sAwareness == null) {
                    try {
                        Constructor<?> c = Class.forName(AWARENESS_FRAME).getDeclaredConstructor();
                        c.setAccessible(true);
                        sAwareness = (IFrame) c.newInstance();
                    } catch (Throwable t) {
                        LogUtils.e("AISdkManager", "no awareness frame: " + t);
                    }
                }
            }
        }
        return sAwareness;
    }

    public static final class Builder {
        private Context context;
        private Application application;
        private String appId;
        private String userId;
        private AISdkApiCallback callback;
        private boolean stat;
        private boolean apiStatEnable;

        public Builder context(Context context) { this.context = context; return this; }
        public Builder application(Application application) { this.application = application; return this; }
        public Builder appId(String appId) { this.appId = appId; return this; }
        public Builder userId(String userId) { this.userId = userId; return this; }
        public Builder callback(AISdkApiCallback callback) { this.callback = callback; return this; }
        public Builder stat(boolean stat) { this.stat = stat; return this; }
        public Builder apiStatEnable(boolean enable) { this.apiStatEnable = enable; return this; }

        public void init() {
            Context c = application != null ? application : context;
            if (c != null && c.getApplicationContext() != null) c = c.getApplicationContext();
            SdkGlobalHolder holder = SdkGlobalHolder.getInstance();
            holder.set(c, appId, userId, callback, stat, apiStatEnable);
            final boolean ok = c != null && holder.checkServiceVersion();
            final AISdkApiCallback cb = callback;
            LogUtils.i("AISdkManager", "init " + (ok ? "ok" : "no AI engine service"));
            if (cb != null) {
                holder.getMainHandler().post(() -> cb.onAiResult(ok ? AISdkConstant.CODE_SUCCESS : AISdkConstant.CODE_SERVICE_NOT_EXIST,
                        ok ? "success" : "service not exist", 0, null));
            }
        }
    }
}

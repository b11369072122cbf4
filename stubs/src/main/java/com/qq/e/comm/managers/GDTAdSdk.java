// Stand-in for the Tencent GDT ads SDK (com.qq.e; not served by any registry): the SDK is absent: start tells the listener
// onStartFailed on the main thread, and the manager gives empty buyer ids and SDK infos.
package com.qq.e.comm.managers;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;

public final class GDTAdSdk {
    public interface OnStartListener {
        void onStartSuccess();

        void onStartFailed(Exception e);
    }

    public static final class GDTAdManger {
        GDTAdManger() { }

        public String getBuyerId(Map<String, Object> map) { return ""; }

        public String getSDKInfo(String posId) { return ""; }
    }

    private static final GDTAdManger MANAGER = new GDTAdManger();
    private static volatile String sAppId;

    private GDTAdSdk() { }

    public static void initWithoutStart(Context context, String appId) { sAppId = appId; }

    public static void start(final OnStartListener listener) {
        if (listener == null) return;
        new Handler(Looper.getMainLooper()).post(() -> listener.onStartFailed(new IllegalStateException("GDT ads SDK not available")));
    }

    public static GDTAdManger getGDTAdManger() { return MANAGER; }
}

// Stand-in for the Tencent GDT ads SDK (com.qq.e; not served by any registry): a native-ad loader; the absent SDK has no ad, so
// every loadData is answered onNoAD(5004, "no ad") on the main thread.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.comm.util.AdError;

public class NativeUnifiedAD {
    public static final int ERROR_NO_AD = 5004;
    private final String posId;
    private final NativeADUnifiedListener listener;
    private final String token;

    public NativeUnifiedAD(Context context, String posId, NativeADUnifiedListener listener) { this(context, posId, listener, null); }

    public NativeUnifiedAD(Context context, String posId, NativeADUnifiedListener listener, String token) {
        this.posId = posId;
        this.listener = listener;
        this.token = token;
    }

    public String getPosId() { return posId; }

    public void loadData(int count) {
        if (listener == null) return;
        new Handler(Looper.getMainLooper()).post(() -> listener.onNoAD(new AdError(ERROR_NO_AD, "no ad")));
    }
}

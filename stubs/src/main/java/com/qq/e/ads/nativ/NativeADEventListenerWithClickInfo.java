// Stand-in for the Tencent GDT ads SDK (com.qq.e; not served by any registry): hears a native ad's exposure, clicks and errors.
package com.qq.e.ads.nativ;

import android.view.View;

import com.qq.e.comm.util.AdError;

public interface NativeADEventListenerWithClickInfo {
    void onADExposed();

    void onADClicked(View view);

    void onADError(AdError error);

    void onADStatusChanged();
}

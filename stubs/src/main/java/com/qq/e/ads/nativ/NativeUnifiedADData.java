// Stand-in for the Tencent GDT ads SDK (com.qq.e; not served by any registry): a loaded native ad (none is ever loaded here).
package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.ads.nativ.widget.NativeAdContainer;

import java.util.List;

public interface NativeUnifiedADData {
    String getTitle();
    String getDesc();
    String getIconUrl();
    String getImgUrl();
    List<String> getImgList();
    int getAdPatternType();
    int getPictureWidth();
    int getPictureHeight();
    int getVideoDuration();
    boolean isAppAd();
    AppMiitInfo getAppMiitInfo();

    void bindAdToView(Context context, NativeAdContainer container, FrameLayout.LayoutParams params, List<View> clickViews, List<View> customClickViews);

    void setNativeAdEventListener(NativeADEventListenerWithClickInfo listener);

    void destroy();
}

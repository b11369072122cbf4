// Stand-in for the Tencent GDT ads SDK (com.qq.e; not served by any registry): the layout an ad's views are bound in.
package com.qq.e.ads.nativ.widget;

import android.content.Context;
import android.widget.FrameLayout;

public class NativeAdContainer extends FrameLayout {
    public NativeAdContainer(Context context) { super(context); }
}

// Stand-in for the Tencent GDT ads SDK (com.qq.e; not served by any registry): the layout an ad's video plays in.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.widget.FrameLayout;

public class MediaView extends FrameLayout {
    public MediaView(Context context) { super(context); }
}

// Stand-in for the vivo ad SDK (com.vivo.adsdk; not served by any registry): the base view of a
// bidding native ad. The app only receives it in its feedback-click callback.
package com.vivo.adsdk.ads.unified.nativead.view.bidding;

import android.content.Context;
import android.widget.FrameLayout;

public class BaseBiddingNativeView extends FrameLayout {
    public BaseBiddingNativeView(Context context) {
        super(context);
    }
}

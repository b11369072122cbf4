// Stand-in for the vivo ad SDK (com.vivo.adsdk; not served by any registry):
// the SDK's download button view for immersive ads (a plain container here).
package com.vivo.adsdk.ads.immersive;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdDownLoadButton extends FrameLayout {
    public AdDownLoadButton(Context context) { super(context); }

    public AdDownLoadButton(Context context, AttributeSet attrs) { super(context, attrs); }
}

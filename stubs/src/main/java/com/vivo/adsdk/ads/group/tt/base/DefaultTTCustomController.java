// Stand-in for the vivo ad SDK (com.vivo.adsdk; not served by any registry): the privacy controller it gives the
// Pangle SDK; the host grants no privacy permission (as VcustomCondition answers), so every question is "no".
package com.vivo.adsdk.ads.group.tt.base;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTCustomController;

public class DefaultTTCustomController extends TTCustomController {
    private final Context context;

    public DefaultTTCustomController(Context context) { this.context = context; }

    public Context getContext() { return context; }
}

// Stand-in for the vivo ad SDK (com.vivo.adsdk; not served by any registry):
// display texts taken from an ADModel.
package com.vivo.adsdk.ads.unified.nativead;

import android.text.TextUtils;

import com.vivo.adsdk.common.model.ADModel;

public final class DataProcessUtil {
    private static final String DEFAULT_AD_TAG = "广告";

    private DataProcessUtil() {}

    /** The ad's own label text, else the default "广告" tag. */
    public static String getAdTagText(ADModel model) {
        if (model != null && !TextUtils.isEmpty(model.getAdText())) return model.getAdText();
        return DEFAULT_AD_TAG;
    }
}

/*
 * Data for one labelled action entry with icons. The three-argument constructor sets a single
 * iconResId and leaves the light and dark ids at 0. The four-argument one sets the light and dark
 * ids and leaves iconResId at 0. Because Android resource ids are non-zero, the non-zero icon
 * fields show which constructor was used.
 */
package com.quadedor.vv.ad.model;

import androidx.annotation.Keep;

@Keep
public class UgcSdkAdMoreItemBean {
    public int actionId;
    public int labelResId;
    public int iconResId;
    public int iconResIdDark;
    public int iconResIdLight;

    public UgcSdkAdMoreItemBean(int actionId, int labelResId, int iconResId) {
        this.actionId = actionId;
        this.labelResId = labelResId;
        this.iconResId = iconResId;
    }

    /**
     * The light icon comes before the dark icon in the arguments, the reverse of the field
     * declaration order.
     */
    public UgcSdkAdMoreItemBean(int actionId, int labelResId, int iconResIdLight, int iconResIdDark) {
        this.actionId = actionId;
        this.labelResId = labelResId;
        this.iconResIdLight = iconResIdLight;
        this.iconResIdDark = iconResIdDark;
    }
}

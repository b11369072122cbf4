package com.vivo.hiboard.basemodules.utils;

import android.view.View;

import com.vivo.hiboard.basemodules.util.DeviceUtils;
import com.vivo.mirafen.util.BlurStyleHelper;

/**
 * Styles the parts that setting pages share with the system preference pages.
 */
public class PreferenceUtils {
    /**
     * Gives divider the look of the system setting pages: where those pages drop their dividers
     * the line is hidden, otherwise it takes the system's line height and colour. Style 0 is
     * the line between two groups of a page, the one style the pages ask for.
     */
    public static void setDividerStyle(View divider, int style) {
        if (divider == null || style != 0) {
            return;
        }
        if (DeviceUtils.shouldHideDividers(divider.getContext())) {
            divider.setVisibility(View.GONE);
        } else {
            BlurStyleHelper.INSTANCE.applyDividerStyle(divider);
        }
    }
}

package com.vivo.hiboard.common.ui;

import android.widget.TextView;

import com.torviria.core.utils.TextStyleUtils;

/** Text style helpers of the older news widgets. */
public class ViewUtils {
    /** Sets the font weight (TextStyleUtils weights; 0 is the regular style). */
    public static void applyTextStyle(TextView textView, int weight) {
        if (weight == 0) {
            TextStyleUtils.applyTextStyle(textView);
        } else {
            TextStyleUtils.applyTextStyle(textView, weight);
        }
    }
}

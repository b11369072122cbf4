// Stand-in for the vivo ad SDK (com.vivo.adsdk; not served by any registry): a text view drawn inside a rounded stroke (color, width);
// setText2 sets its text.
package com.vivo.adsdk.ads.unified.common;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.widget.TextView;

public class StrokeTextView extends TextView {
    public StrokeTextView(Context context) { super(context); }

    public void setStroke(int color, int width) {
        GradientDrawable bg = new GradientDrawable();
        bg.setStroke(width, color);
        bg.setCornerRadius(getResources().getDisplayMetrics().density * 4);
        setBackground(bg);
    }

    public void setText2(CharSequence text) { setText(text); }
}

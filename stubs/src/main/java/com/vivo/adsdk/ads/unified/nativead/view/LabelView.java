// Stand-in for the vivo ad SDK (com.vivo.adsdk; not served by any registry): a row of small label chips under an ad (its
// style's label list); dark mode switches the chip text color.
package com.vivo.adsdk.ads.unified.nativead.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

public class LabelView extends LinearLayout {
    private static final int LIGHT_TEXT = 0x99000000;
    private static final int DARK_TEXT = 0x99FFFFFF;
    private int textColor = LIGHT_TEXT;

    public LabelView(Context context) { this(context, null); }

    public LabelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    /** One chip per non-empty label; none clears the row. */
    public void setLabelData(List<String> labels) {
        removeAllViews();
        if (labels == null) return;
        float d = getResources().getDisplayMetrics().density;
        for (String label : labels) {
            if (label == null || label.isEmpty()) continue;
            TextView chip = new TextView(getContext());
            chip.setText(label);
            chip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            chip.setTextColor(textColor);
            chip.setPadding((int) (4 * d), 0, (int) (4 * d), 0);
            GradientDrawable bg = new GradientDrawable();
            bg.setStroke(Math.max(1, (int) d / 2), textColor);
            bg.setCornerRadius(2 * d);
            chip.setBackground(bg);
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.setMarginEnd((int) (4 * d));
            addView(chip, lp);
        }
    }

    public void changeDarkMode(int uiMode, boolean isNightMode) {
        textColor = isNightMode ? DARK_TEXT : LIGHT_TEXT;
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof TextView) ((TextView) getChildAt(i)).setTextColor(textColor);
        }
    }
}

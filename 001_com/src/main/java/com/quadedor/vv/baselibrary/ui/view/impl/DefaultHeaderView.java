/*
 * Builds a fixed title bar in code with a back arrow at the start and a one-line title centred
 * over the whole bar. All sizes are given in dp and converted with the display density. The two
 * child views are returned by the getters, so callers can set the click action and the text.
 */
package com.quadedor.vv.baselibrary.ui.view.impl;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadedor.vv.baselibrary.ui.view.HeaderView;
import com.quadedor.vv.export.R;

/**
 * The title bar a page gets when it makes none of its own: a back arrow at the start and the
 * title in the middle.
 */
public class DefaultHeaderView extends HeaderView {
    private static final int BAR_HEIGHT_DP = 56;
    private static final int BUTTON_SIZE_DP = 48;

    private final ImageView backButton;
    private final TextView titleView;

    public DefaultHeaderView(Context context) {
        super(context);
        int barHeight = dp(BAR_HEIGHT_DP);
        // Only a minimum is set, so the bar may still grow taller than 56 dp.
        setMinimumHeight(barHeight);

        backButton = new ImageView(context);
        backButton.setImageResource(R.drawable.ic_title_back_arrow_black);
        backButton.setScaleType(ImageView.ScaleType.CENTER);
        // The arrow is 48 dp wide and as tall as the bar, so the whole end of the bar takes the
        // tap.
        LayoutParams backParams = new LayoutParams(dp(BUTTON_SIZE_DP), barHeight);
        backParams.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
        addView(backButton, backParams);

        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        titleView.setSingleLine(true);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setGravity(Gravity.CENTER);
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, barHeight);
        titleParams.gravity = Gravity.CENTER;
        // Margins equal to the button width on both sides keep the centred title clear of the
        // arrow and keep it centred. Long titles are cut with an ellipsis at the end.
        titleParams.leftMargin = dp(BUTTON_SIZE_DP);
        titleParams.rightMargin = dp(BUTTON_SIZE_DP);
        addView(titleView, titleParams);
    }

    @Override
    public View getLeftButton() {
        return backButton;
    }

    @Override
    public TextView getTitleView() {
        return titleView;
    }

    private int dp(int value) {
        // The cast truncates: 56 dp at density 2.75 gives 154 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }
}

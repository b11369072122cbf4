/*
 * Styles a ProgressBar from the theme once it is constructed: an indeterminate drawable and an
 * interpolator when the theme defines them, plus a fixed minimum size on both axes.
 */
package com.vivo.frameworksupportLib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.vivo.frameworksupportLib.util.DensityUtils;
import com.vivo.frameworksupportLib.util.theme.ThemeStyleProvider;

/**
 * 兼容的ProgressBar控件。
 */
public class CompatProgressBar extends ProgressBar {
    public CompatProgressBar(Context context) {
        super(context);
        init(context);
    }

    public CompatProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);

    }

    public CompatProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        int fg = ThemeStyleProvider.get(context).getProgressIndeterminateRes();
        // 0 means the theme has no indeterminate drawable, so the inherited one stays.
        if (fg != 0) {
            setIndeterminateDrawable(context.getResources().getDrawable(fg));
        }
        // Both minimums are 20dp, converted to pixels by DensityUtils for the screen density.
        setMinimumHeight(DensityUtils.dpToPx(context, 20.0F));
        setMinimumWidth(DensityUtils.dpToPx(context, 20.0F));

        int interpolatorId = ThemeStyleProvider.get(context).getProgressInterpolatorRes();
        // setInterpolator(Context, int) loads the interpolator resource by id; it is skipped when
        // the theme returns 0.
        if (interpolatorId != 0) {
            setInterpolator(context, interpolatorId);
        }
    }

}

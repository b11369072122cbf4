package com.torviria.widget.components.progress;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.torviria.core.utils.VThemeIconUtils;

/**
 * The library's loading circle: an indeterminate progress bar whose looping animation can be
 * paused ({@link #closeRepeat()}) and resumed ({@link #openRepeat(Context, int)}). The moving
 * part takes the system theme colour unless following it is turned off and colours are given
 * with {@link #setLoadingColor(int, int)}.
 */
public class VProgressBar extends ProgressBar {
    private static final String TAG = "VProgressBar";

    /** Style the bar was built with (0: the default circle). */
    private int mStyle;
    /** The looping animation was stopped by closeRepeat. */
    private boolean isStopRepeat;
    private boolean mFollowSystemColor = true;
    private int mLoadingColor;
    private int mPointColor;

    public VProgressBar(Context context) {
        this(context, null);
    }

    public VProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.progressBarStyle);
    }

    public VProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public VProgressBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mStyle = defStyleRes;
        setIndeterminate(true);
        applyColor();
    }

    /** The drawable shown now (the looping one while indeterminate). */
    public Drawable getDrawable() {
        return isIndeterminate() ? getIndeterminateDrawable() : getProgressDrawable();
    }

    /** Stops the looping animation; the bar keeps its current frame. */
    public void closeRepeat() {
        isStopRepeat = true;
        Drawable d = getDrawable();
        if (d instanceof Animatable) {
            ((Animatable) d).stop();
        }
    }

    /** Starts the looping animation again after {@link #closeRepeat()}. */
    public void openRepeat(Context context, int style) {
        isStopRepeat = false;
        mStyle = style;
        Drawable d = getDrawable();
        if (d instanceof Animatable && isShown()) {
            ((Animatable) d).start();
        }
    }

    public boolean isStopRepeat() {
        return isStopRepeat;
    }

    /** Whether the moving part takes the system theme colour (on by default). */
    public void setFollowSystemColor(boolean follow) {
        mFollowSystemColor = follow;
        applyColor();
    }

    public void enableFollowSystemColor(boolean follow) {
        setFollowSystemColor(follow);
    }

    /**
     * Colours of the circle: {@code loadingColor} for the ring, {@code pointColor} for the moving
     * part (0: the ring colour). Used while the system colour is not followed.
     */
    public void setLoadingColor(int loadingColor, int pointColor) {
        mLoadingColor = loadingColor;
        mPointColor = pointColor;
        applyColor();
    }

    public void setLoaingColor(int loadingColor, int pointColor) {
        setLoadingColor(loadingColor, pointColor);
    }

    /** Diameter of the circle in px; the bar is measured to exactly this size. */
    public void setIndicatorSize(int sizePx) {
        setMinWidth(sizePx);
        setMaxWidth(sizePx);
        setMinHeight(sizePx);
        setMaxHeight(sizePx);
        requestLayout();
    }

    /** Width of the ring in px, applied when the circle is drawn as a ring shape. */
    public void setTrackThickness(int thicknessPx) {
        Drawable d = getDrawable();
        if (d instanceof GradientDrawable) {
            ((GradientDrawable) d).setThickness(thicknessPx);
            invalidate();
        }
    }

    private void applyColor() {
        int color = 0;
        if (mFollowSystemColor) {
            color = VThemeIconUtils.getThemeMainColor(getContext());
        } else if (mPointColor != 0) {
            color = mPointColor;
        } else {
            color = mLoadingColor;
        }
        if (color != 0) {
            setIndeterminateTintList(ColorStateList.valueOf(color));
        }
        if (mLoadingColor != 0) {
            setProgressBackgroundTintList(ColorStateList.valueOf(mLoadingColor));
        }
    }
}

/*
 * Text view that keeps separate light and dark text colors and backgrounds, read from XML
 * attributes in setCustomProperty. applyResource applies one set according to NightModeUtils2's
 * night-mode check and records the chosen mode in mLastIsDark. It runs on attach and from
 * setLightDarkTextColor; detaching clears mLastIsDark. An explicit background drawable wins over
 * one built from the radius level, solid color and stroke settings.
 */
package com.quadedor.news.base.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.quadedor.news.base.utils.RoundedCornerUtils;
import com.quadedor.news.base.utils.NightModeUtils2;
import com.quadedor.news.bundle.R;
import com.torviria.core.utils.VRoundedCornerDrawable;

import app.log4.LogUtil2;

import skin.ResourceAware;

public class KNTextView extends AppCompatTextView implements ResourceAware {
    private static final String TAG = "KNTextView";
    /**
     * Null means resources have not been applied since the last detach; otherwise it holds the
     * mode used by the last applyResource.
     */
    protected Boolean mLastIsDark;
    private int mLightTextColor;
    private int mDarkTextColor;
    private Drawable mLightBackground;
    private Drawable mDarkBackground;
    private int mG2Level;
    private int mSolidColorLight;
    private int mSolidColorDark;
    private int mStrokeColorLight;
    private int mStrokeColorDark;
    private int mStrokeWidth;


    /**
     * Does not call setCustomProperty, so mG2Level stays 0 rather than the -1 fallback used for
     * XML, and all colors and drawables are unset.
     */
    public KNTextView(@NonNull Context context) {
        super(context);
    }

    @Override
    public void applyResource() {
        boolean isDark = NightModeUtils2.isNightModeActive(getContext());
        mLastIsDark = isDark;
        if (isDark) {
            // A color of 0 stands for unset and leaves the current text color alone, so a fully
            // transparent color cannot be chosen this way.
            if (mDarkTextColor != 0) {
                setTextColor(mDarkTextColor);
            }
            if (mDarkBackground != null) {
                setBackground(mDarkBackground);
            } else {
                // With no explicit drawable, a rounded background is built from the level and
                // colors; if the helper returns null, setBackground is skipped and the previous
                // background stays.
                VRoundedCornerDrawable drawable = RoundedCornerUtils.createRoundedDrawableByLevel(
                        getContext(), mG2Level, mSolidColorDark, mStrokeColorDark, mStrokeWidth);
                if (drawable != null) {
                    setBackground(drawable);
                }
            }
        } else {
            if (mLightTextColor != 0) {
                setTextColor(mLightTextColor);
            }
            if (mLightBackground != null) {
                setBackground(mLightBackground);
            } else {
                VRoundedCornerDrawable drawable = RoundedCornerUtils.createRoundedDrawableByLevel(
                        getContext(), mG2Level, mSolidColorLight, mStrokeColorLight, mStrokeWidth);
                if (drawable != null) {
                    setBackground(drawable);
                }
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // 未支持夜间模式，且非首次加载的话，不重新刷新
        if (!NightModeUtils2.isNightModeSupported() && null != mLastIsDark) {
            return;
        }
        applyResource();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mLastIsDark = null;
    }

    /**
     * Falls back to 0, null, or -1 for the radius level; if reading throws, fields read before the
     * failure keep their new values, the rest keep their old ones, and the error is logged.
     */
    public void setCustomProperty(Context context, AttributeSet attrs) {
        TypedArray a = null;
        try {
            a = context.obtainStyledAttributes(attrs, R.styleable.KNTextView);
            mLightTextColor = a.getColor(R.styleable.KNTextView_kn_textview_light_text_color, 0);
            mDarkTextColor = a.getColor(R.styleable.KNTextView_kn_textview_dark_text_color, 0);
            mLightBackground = a.getDrawable(R.styleable.KNTextView_kn_textview_light_background);
            mDarkBackground = a.getDrawable(R.styleable.KNTextView_kn_textview_dark_background);
            mG2Level = a.getInteger(R.styleable.KNTextView_kn_textview_g2_radius_level, -1);
            mSolidColorLight = a.getColor(R.styleable.KNTextView_kn_textview_solid_color_light, 0);
            mSolidColorDark = a.getColor(R.styleable.KNTextView_kn_textview_solid_color_dark, 0);
            mStrokeColorLight = a.getColor(R.styleable.KNTextView_kn_textview_stroke_color_light, 0);
            mStrokeColorDark = a.getColor(R.styleable.KNTextView_kn_textview_stroke_color_dark, 0);
            // The dimension is in pixels and rounded to an int, so 1.5 px becomes a 2 px stroke.
            mStrokeWidth = Math.round(a.getDimension(R.styleable.KNTextView_kn_textview_stroke_width, 0));
        } catch (Exception e) {
            LogUtil2.errorWithThrowable(TAG, "setCustomProperty", e);
        } finally {
            if (null != a) {
                a.recycle();
            }
        }

        NightModeUtils2.disableNightMode(this);
    }

    /**
     * Applies immediately, attached or not; a 0 argument leaves that mode's current text color
     * unchanged.
     */
    public void setLightDarkTextColor(int light, int dark) {
        mLightTextColor = light;
        mDarkTextColor = dark;

        applyResource();
    }

    public KNTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setCustomProperty(context, attrs);
    }

    public KNTextView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setCustomProperty(context, attrs);
    }
}

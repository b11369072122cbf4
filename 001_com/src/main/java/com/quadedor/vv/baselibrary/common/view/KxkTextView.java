/*
 * Text view that chooses its text color and background from a light set or a dark set.
 * setCustomProperty reads those sets from XML attributes, and applyResource applies one of them.
 * The mode comes from ViewUtils.isNightMode unless setForceDark has been called, and the chosen
 * mode is kept in mLastIsDark so onAttachedToWindow can skip a repeat pass. For each mode an
 * explicit drawable wins; otherwise DrawableFactory builds a rounded drawable from the level,
 * solid color, stroke color and stroke width. The three setters store new values and reapply at
 * once.
 */
package com.quadedor.vv.baselibrary.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.quadedor.vv.export.R;
import com.torviria.core.utils.VRoundedCornerDrawable;

import utils.ViewUtils;

import skin.ResourceAware;

import drawable.DrawableFactory;

/**
 * 圆角背景
 */
public class KxkTextView extends AppCompatTextView implements ResourceAware {
    /**
     * Radius level passed to DrawableFactory: -1 when the XML attribute is absent, but 0 for views
     * built with the one-argument constructor, which reads no attributes.
     */
    private int mG2Level;
    private int mLightTextColor;
    private int mDarkTextColor;
    private Drawable mLightBackground;
    private Drawable mDarkBackground;
    private int mSolidColorLight;
    private int mSolidColorDark;
    private int mStrokeColorLight;
    private int mStrokeColorDark;
    private int mStrokeWidth;
    /**
     * Once true, applyResource treats every pass as dark; nothing in this class sets it back to
     * false.
     */
    private boolean mForceDark;
    /**
     * Null until applyResource first runs; after that, the mode it last applied.
     */
    protected Boolean mLastIsDark;


    /**
     * Views created this way skip setCustomProperty, so they hold no attribute values and are not
     * passed to ViewUtils.register.
     */
    public KxkTextView(@NonNull Context context) {
        super(context);
    }

    public KxkTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setCustomProperty(context, attrs);
    }

    public KxkTextView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setCustomProperty(context, attrs);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // 已应用过资源且无需重新应用时跳过
        if (!ViewUtils.shouldApplyOnAttach() && mLastIsDark != null) {
            return;
        }
        applyResource();
    }

    @Override
    public void applyResource() {
        boolean isDark = ViewUtils.isNightMode(this.getContext());
        if (mForceDark) {
            isDark = true;
        }
        mLastIsDark = isDark;
        if (isDark) {
            // 0 is the getColor default for an absent attribute and here means keep the current
            // text color, so fully transparent black can't be applied through this path.
            if (mDarkTextColor != 0) {
                setTextColor(mDarkTextColor);
            }

            if (mDarkBackground != null) {
                setBackground(mDarkBackground);
            } else {
                // If the factory returns null, the background already on the view stays.
                VRoundedCornerDrawable drawable = DrawableFactory.createRoundedDrawable(this.getContext(), mG2Level,
                        mSolidColorDark, mStrokeColorDark, mStrokeWidth);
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
                VRoundedCornerDrawable drawable = DrawableFactory.createRoundedDrawable(this.getContext(), mG2Level,
                        mSolidColorLight, mStrokeColorLight, mStrokeWidth);
                if (drawable != null) {
                    setBackground(drawable);
                }
            }
        }
    }

    public void setCustomProperty(Context context, AttributeSet attrs) {
        TypedArray typedArray = null;
        try {
            // Attributes missing from attrs keep the defaults given below: 0 for colors and width,
            // -1 for the radius level, null for drawables.
            typedArray = context.obtainStyledAttributes(attrs, R.styleable.KxkTextView);
            mLightTextColor = typedArray.getColor(R.styleable.KxkTextView_kxk_textview_light_text_color, 0);
            mDarkTextColor = typedArray.getColor(R.styleable.KxkTextView_kxk_textview_dark_text_color, 0);
            mLightBackground = typedArray.getDrawable(R.styleable.KxkTextView_kxk_textview_light_background);
            mDarkBackground = typedArray.getDrawable(R.styleable.KxkTextView_kxk_textview_dark_background);
            mG2Level = typedArray.getInteger(R.styleable.KxkTextView_kxk_textview_g2_radius_level, -1);

            mSolidColorLight = typedArray.getColor(R.styleable.KxkTextView_kxk_textview_solid_color_light, 0);
            mSolidColorDark = typedArray.getColor(R.styleable.KxkTextView_kxk_textview_solid_color_dark, 0);
            mStrokeColorLight = typedArray.getColor(R.styleable.KxkTextView_kxk_textview_stroke_color_light, 0);
            mStrokeColorDark = typedArray.getColor(R.styleable.KxkTextView_kxk_textview_stroke_color_dark, 0);
            // getDimension yields pixels as a float; Math.round turns 1.5 into 2 and 2.4 into 2.
            mStrokeWidth = Math.round(typedArray.getDimension(R.styleable.KxkTextView_kxk_textview_stroke_width, 0F));
        } finally {
            if (typedArray != null) {
                // Recycling in finally releases the array even if one of the getters throws.
                typedArray.recycle();
            }
        }
        // Called only after every field is filled, so ViewUtils receives a view with its parsed
        // values.
        ViewUtils.register(this);
    }

    /**
     * 设置强制使用暗黑模式颜色
     */
    public void setForceDark() {
        mForceDark = true;
        // Reapplies right away so the dark set shows without waiting for the next attach.
        applyResource();
    }

    /**
     * 设置不同色彩模式对应的字体颜色
     */
    public void setLightDarkTextColor(int lightTextColor, int darkTextColor) {
        mLightTextColor = lightTextColor;
        mDarkTextColor = darkTextColor;
        applyResource();
    }

    /**
     * 设置不同色彩模式对应的背景颜色
     */
    public void setTextBackGround(Drawable lightBackground, Drawable darkBackground) {
        mLightBackground = lightBackground;
        mDarkBackground = darkBackground;
        applyResource();
    }
}

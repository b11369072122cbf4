/*
 * A text view whose size can be capped by a font-size level, read from the kn_text_size_limit
 * attribute or set in code. Constructors that take attributes read the level and apply it at once.
 * After that, setTextSize(float) routes each new size through TextFontSizeUtils while a level is
 * set, and applies the plain size otherwise. The one-argument constructor reads no attributes, so
 * the level stays -1 until setTextSizeLimitLevel is called. A helper also scales compound
 * drawables before attaching them.
 */
package com.quadedor.news.base.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.quadedor.news.base.utils.TextFontSizeUtils;
import com.quadedor.news.bundle.R;

/**
 * 通用文字，设置"kn_text_size_limit"可以控制可变字体大小
 */

public class KNCommonTextView extends KNTextView {
    // 字体层级限制(不超过7)，-1表示不参与限制
    private int mTextSizeLimitLevel = -1;

    public KNCommonTextView(Context context) {
        super(context);
    }

    public KNCommonTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setCustomProperty(context, attrs);
    }

    public KNCommonTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setCustomProperty(context, attrs);
    }

    /**
     * Only levels other than -1 and no greater than 7 are passed on; any other level leaves the
     * current size untouched.
     */
    private void resetTextSizeLimitLevel() {
        if (mTextSizeLimitLevel != -1 && mTextSizeLimitLevel <= 7) {
            TextFontSizeUtils.limitTextLevel(getContext(), this, mTextSizeLimitLevel);
        }
    }

    private void resetTextSizeLimitLevel(float fontSize) {
        if (mTextSizeLimitLevel != -1 && mTextSizeLimitLevel <= 7) {
            TextFontSizeUtils.setTextSizeLimited(getContext(), this, fontSize, mTextSizeLimitLevel);
            return;
        }
        super.setTextSize(fontSize);
    }

    /**
     * compound drawable 的 bound 为原图设置放大或缩小的比例
     *
     * @param scale  原图的缩放比例, 大于1表示缩小, 小于1表示放大
     */
    public void setCompoundDrawablesRelativeWithScale(@Nullable Drawable left, @Nullable Drawable top,
                                                      @Nullable Drawable right, @Nullable Drawable bottom, float scale) {
        // Each bound is the intrinsic size divided by scale, then truncated. For example, a 48 px
        // icon gets 24 px with scale 2 and 96 px with scale 0.5.
        if (left != null) {
            left.setBounds(0, 0, (int) (left.getIntrinsicWidth() / scale), (int) (left.getIntrinsicHeight() / scale));
        }
        if (top != null) {
            top.setBounds(0, 0, (int) (top.getIntrinsicWidth() / scale), (int) (top.getIntrinsicHeight() / scale));
        }
        if (right != null) {
            right.setBounds(0, 0, (int) (right.getIntrinsicWidth() / scale), (int) (right.getIntrinsicHeight() / scale));
        }
        if (bottom != null) {
            bottom.setBounds(0, 0, (int) (bottom.getIntrinsicWidth() / scale), (int) (bottom.getIntrinsicHeight() / scale));
        }
        setCompoundDrawablesRelative(left, top, right, bottom);
    }

    @Override
    public void setCustomProperty(Context context, AttributeSet attrs) {
        super.setCustomProperty(context, attrs);
        TypedArray a = null;
        try {
            a = context.obtainStyledAttributes(attrs, R.styleable.KNCommonTextView);
            // A missing attribute gives -1, meaning no limit.
            mTextSizeLimitLevel = a.getInteger(R.styleable.KNCommonTextView_kn_text_size_limit, -1);
        } finally {
            if (a != null) {
                a.recycle();
            }
        }
        // The level is applied after the TypedArray is recycled, once its value is known.
        resetTextSizeLimitLevel();
    }

    @Override
    public void setTextSize(float size) {
        // With no valid limit level set, the size is applied as given.
        resetTextSizeLimitLevel(size);
    }

    public void setTextSizeLimitLevel(int level) {
        mTextSizeLimitLevel = level;
        resetTextSizeLimitLevel();
    }

    @Override
    public final void setTextSize(int unit, float size) {
        super.setTextSize(unit, size);
    }
}

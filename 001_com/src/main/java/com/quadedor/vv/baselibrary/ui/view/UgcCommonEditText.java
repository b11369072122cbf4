/*
 * An edit text that can cap its text size by a limit level from the edit_size_limit attribute or a
 * setter. When its context is an Activity, it hands the sizing to DeviceUtils.
 */
package com.quadedor.vv.baselibrary.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.quadedor.vv.baselibrary.common.view.KxkEditText;
import com.quadedor.vv.export.R;

import textsize.DeviceUtils;

public class UgcCommonEditText extends KxkEditText {
    private Context mContext;
    /**
     * Any value other than -1 that is at most 7 turns the limit on; -1, the default, and values
     * above 7 leave sizing untouched.
     */
    private int mTextSizeLimitLevel = -1;

    public UgcCommonEditText(Context context) {
        super(context);
        mContext = context;
    }

    public UgcCommonEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        TypedArray a = null;

        try {
            a = context.obtainStyledAttributes(attrs, R.styleable.UgcCommonEditText);
            mTextSizeLimitLevel = a.getInteger(R.styleable.UgcCommonEditText_edit_size_limit, -1);
        } finally {
            if (a != null) {
                a.recycle();
            }
        }

        // Applied once, after the attribute is read. The one-argument constructor skips this, and
        // setTextSizeLimitLevel only stores the level without reapplying it.
        resetTextSizeLimitLevel();
    }

    private void resetTextSizeLimitLevel() {
        if (mTextSizeLimitLevel != -1 && mTextSizeLimitLevel <= 7) {
            if (!(mContext instanceof Activity)) {
                return;
            }
            DeviceUtils.adjustTextSizeLevel((Activity)mContext, this, mTextSizeLimitLevel);
        }
    }

    private void resetTextSizeLimitLevel(float size) {
        if (mTextSizeLimitLevel != -1 && mTextSizeLimitLevel <= 7) {
            if (!(mContext instanceof Activity)) {
                return;
            }
            DeviceUtils.adjustTextSizeLevelWithSize((Activity)mContext, this, size, mTextSizeLimitLevel);
        }
    }

    public void setTextSizeLimitLevel(int textSizeLimitLevel) {
        mTextSizeLimitLevel = textSizeLimitLevel;
    }

    @Override
    @Deprecated
    public final void setTextSize(int unit, float size) {
        super.setTextSize(unit, size);
    }

    @Override
    public void setTextSize(float size) {
        // With an active level and an Activity context, the size goes to DeviceUtils instead of
        // the superclass. For example, level 3 routes through adjustTextSizeLevelWithSize, while
        // level 8 or -1 sets the size directly.
        if (mTextSizeLimitLevel != -1 && mTextSizeLimitLevel <= 7 && mContext instanceof Activity) {
            resetTextSizeLimitLevel(size);
        } else {
            super.setTextSize(size);
        }
    }
}

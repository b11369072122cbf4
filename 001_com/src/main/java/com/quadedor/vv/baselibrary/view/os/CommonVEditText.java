/*
 * Edit text that can cap its text size through DeviceUtils. The limit level comes from the
 * edit_size_limit attribute or from setTextSizeLimitLevel. When the level is set, at most 7, and
 * the context is an Activity, the constructor applies the cap and setTextSize(float) goes through
 * it. Otherwise the size is set directly.
 */
package com.quadedor.vv.baselibrary.view.os;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.quadedor.vv.baselibrary.common.view.KxkEditText;
import com.quadedor.vv.export.R;

import device.DeviceUtils;

public class CommonVEditText extends KxkEditText {

    private Context mContext;
    /**
     * -1 means no limit, and levels above 7 are ignored by both reset methods.
     */
    private int mTextSizeLimitLevel = -1;

    public CommonVEditText(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    @SuppressLint("CustomViewStyleable")
    public CommonVEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;

        TypedArray ta = null;
        try {
            ta = context.obtainStyledAttributes(attrs, R.styleable.UgcCommonEditText);
            mTextSizeLimitLevel = ta.getInteger(R.styleable.UgcCommonEditText_edit_size_limit, -1);
        } finally {
            if (ta != null) {
                ta.recycle();
            }
        }

        resetTextSizeLimitLevel();
    }

    public CommonVEditText(Context context) {
        this(context, null);
    }

    private void resetTextSizeLimitLevel() {
        if (mTextSizeLimitLevel != -1 && mTextSizeLimitLevel <= 7 && mContext instanceof Activity) {
            DeviceUtils.adjustTextSizeLimit((Activity) mContext, this, mTextSizeLimitLevel);
        }
    }

    /**
     * Example: level 3 in an Activity passes the requested size and the level to DeviceUtils.
     * Level -1, or a non-Activity context, sets the size unchanged.
     */
    private void resetTextSizeLimitLevel(float size) {
        if (mTextSizeLimitLevel != -1 && mTextSizeLimitLevel <= 7 && mContext instanceof Activity) {
            DeviceUtils.adjustTextSizeLimitWithSize((Activity) mContext, this, size, mTextSizeLimitLevel);
        } else {
            super.setTextSize(size);
        }
    }

    /**
     * Only stores the level; it takes effect on the next setTextSize(float) call and leaves the
     * current size as it is.
     */
    public void setTextSizeLimitLevel(int textSizeLimitLevel) {
        mTextSizeLimitLevel = textSizeLimitLevel;
    }

    /**
     * This method is final, so subclasses cannot reroute it; this unit-based path sets the size
     * without applying the limit.
     */
    @Deprecated
    @Override
    public final void setTextSize(int unit, float size) {
        super.setTextSize(unit, size);
    }

    @Override
    public void setTextSize(float textSize) {
        resetTextSizeLimitLevel(textSize);
    }

}

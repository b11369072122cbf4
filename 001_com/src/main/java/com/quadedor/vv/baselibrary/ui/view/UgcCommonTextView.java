/*
 * A text view that caps its text size by a limit level taken from the text_size_limit attribute or
 * a setter. It resolves an Activity from its context through ViewUtils2 and lets DeviceUtils apply
 * the limit, falling back to normal sizing when no limit applies or no Activity is found.
 */
package com.quadedor.vv.baselibrary.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.quadedor.vv.baselibrary.common.view.KxkTextView;
import com.quadedor.vv.export.R;

import utils.ViewUtils2;

import device.DeviceUtils;

public class UgcCommonTextView extends KxkTextView {
    private Context mContext;
    private int mTextSizeLimitLevel = -1;

    public UgcCommonTextView(Context context) {
        super(context);
        mContext = context;
    }

    public UgcCommonTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        setCustomProperty(context, attrs);
    }

    public UgcCommonTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        setCustomProperty(context, attrs);
    }

    /**
     * Called from both attribute constructors after the superclass has read its own attributes. It
     * reads the level, defaulting to -1, and applies it at once.
     */
    @Override
    public void setCustomProperty(Context context, AttributeSet attrs) {
        super.setCustomProperty(context, attrs);
        TypedArray a = null;

        try {
            a = context.obtainStyledAttributes(attrs, R.styleable.UgcCommonTextView);
            mTextSizeLimitLevel = a.getInteger(R.styleable.UgcCommonTextView_text_size_limit, -1);
        } finally {
            if (a != null) {
                a.recycle();
            }
        }

        resetTextSizeLimitLevel();
    }

    @Override
    public final void setTextSize(int unit, float size) {
        super.setTextSize(unit, size);
    }

    @Override
    public void setTextSize(float size) {
        resetTextSizeLimitLevel(size);
    }

    private void resetTextSizeLimitLevel() {
        if (mTextSizeLimitLevel != -1 && mTextSizeLimitLevel <= 7) {
            Activity activity = ViewUtils2.getActivity(mContext);
            if (activity == null) {
                return;
            }
            DeviceUtils.adjustTextSizeLimit(activity, this, mTextSizeLimitLevel);
        }
    }

    /**
     * Only stores the level; it takes effect on the next setTextSize(float) call.
     */
    public void setTextSizeLimitLevel(int textSizeLimitLevel) {
        mTextSizeLimitLevel = textSizeLimitLevel;
    }

    /**
     * The limited path returns early. Every other case, including a disabled level or no Activity
     * found, reaches super.setTextSize.
     */
    private void resetTextSizeLimitLevel(float size) {
        if (mTextSizeLimitLevel != -1 && mTextSizeLimitLevel <= 7) {
            Activity activity = ViewUtils2.getActivity(mContext);
            if (activity != null) {
                DeviceUtils.adjustTextSizeLimitWithSize(activity, this, size, mTextSizeLimitLevel);
                return;
            }
        }
        super.setTextSize(size);
    }
}

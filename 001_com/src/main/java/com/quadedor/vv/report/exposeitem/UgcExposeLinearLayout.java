/*
 * ExposableLinearLayout whose exposure option can be swapped per instance; by default every
 * instance returns the same static option with threshold 100.
 */
package com.quadedor.vv.report.exposeitem;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.vivo.expose.model.CustomPromptlyOption;
import com.vivo.expose.view.ExposableLinearLayout;

/**
 * 可自定义曝光选项的LinearLayout
 */
public class UgcExposeLinearLayout extends ExposableLinearLayout {

    private static final CustomPromptlyOption CUSTOM_OPTION = new CustomPromptlyOption().setThreshold(100);

    private CustomPromptlyOption mPromptlyOption = CUSTOM_OPTION;

    public UgcExposeLinearLayout(Context context) {
        super(context);
    }

    /**
     * Changes only this view's reference and leaves the shared default as it is; a null argument
     * is stored as given and returned by getPromptlyOption.
     */
    public void setPromptlyOption(CustomPromptlyOption option) {
        mPromptlyOption = option;
    }

    @Override
    public CustomPromptlyOption getPromptlyOption() {
        return mPromptlyOption;
    }

    public UgcExposeLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public UgcExposeLinearLayout(Context context, @Nullable AttributeSet attrs,
                                 int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

}

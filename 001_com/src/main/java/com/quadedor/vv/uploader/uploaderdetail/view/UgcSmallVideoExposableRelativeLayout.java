/*
 * A relative layout for small-video items that takes part in exposure tracking and, through
 * PromptlyExposable, supplies its own exposure option.
 */
package com.quadedor.vv.uploader.uploaderdetail.view;

import expose.PromptlyExposable;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.vivo.expose.model.ExposeOption;
import com.vivo.expose.view.ExposableRelativeLayout;

public class UgcSmallVideoExposableRelativeLayout extends ExposableRelativeLayout implements PromptlyExposable {
    /**
     * One option is created once and returned for every instance; its threshold is set to 100 in
     * place of whatever the default option holds.
     */
    private static final ExposeOption CUSTOM_OPTION = new ExposeOption().setThreshold(100);

    public UgcSmallVideoExposableRelativeLayout(Context context) {
        super(context);
    }

    public UgcSmallVideoExposableRelativeLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public UgcSmallVideoExposableRelativeLayout(Context context, @Nullable AttributeSet attrs,
                                               int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public ExposeOption getPromptlyOption() {
        return CUSTOM_OPTION;
    }
}

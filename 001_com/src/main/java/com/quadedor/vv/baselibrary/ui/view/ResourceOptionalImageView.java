/*
 * ImageView that passes itself with 0 to ViewUtils.setNightMode when built through either
 * constructor taking an AttributeSet; the one-argument constructor skips that call, so a view
 * created in code gets no such setting.
 */
package com.quadedor.vv.baselibrary.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import utils.ViewUtils;

/**
 * 资源可选的图片控件
 */
public class ResourceOptionalImageView extends ImageView {
    public ResourceOptionalImageView(Context context) {
        super(context);
    }

    public ResourceOptionalImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public ResourceOptionalImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        ViewUtils.setNightMode(this, 0);
    }

}

/*
 * Image view on MaskImageView that gets the press alpha effect from ViewExtensionsKtKt when it is
 * built; the one-argument constructor delegates here with null attrs.
 */
package com.vivo.mirafen.util;

import android.content.Context;
import android.util.AttributeSet;

import com.vivo.mirafen.ui.widget.ViewExtensionsKtKt;
import com.vivo.mirafen.widget.MaskImageView;

/**
 * 自定义ImageView控件
 */
public class ClickAlphaImageView extends MaskImageView {

    /**
        * 自定义ImageView控件
     * @param mContext Context
     */
    public ClickAlphaImageView(Context mContext) {
            this(mContext, null);
    }

    /**
        * 自定义ImageView控件
     * @param mContext Context信息
     * @param attrs attrs信息
     */
    public ClickAlphaImageView(Context mContext, AttributeSet attrs) {
            super(mContext, attrs);
            // Runs after super, so the effect is attached to a fully constructed view.
            ViewExtensionsKtKt.setPressAlphaEffect(this);

    }
}

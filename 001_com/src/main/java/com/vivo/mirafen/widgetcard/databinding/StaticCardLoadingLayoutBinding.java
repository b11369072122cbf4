package com.vivo.mirafen.widgetcard.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.vivo.mirafen.card.cardimpl.customcard.common.widget.MiraFenStaticCardParent;

/**
 * Binding for a layout whose root is a MiraFenStaticCardParent; getRoot returns that typed view
 * without a cast.
 */
public final class StaticCardLoadingLayoutBinding implements ViewBinding {
    @NonNull
    private MiraFenStaticCardParent rootView;

    @NonNull
    @Override
    public MiraFenStaticCardParent getRoot() {
        return rootView;
    }

}

package com.vivo.mirafen.widgetcard.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.vivo.mirafen.card.cardimpl.widgetcard.view.MiraFenWidgetWrapperView;

/**
 * Binding for a layout whose root is a MiraFenWidgetWrapperView; getRoot returns that typed view
 * without a cast.
 */
public final class WidgetErrorBinding implements ViewBinding {
    @NonNull
    private MiraFenWidgetWrapperView rootView;

    @NonNull
    @Override
    public MiraFenWidgetWrapperView getRoot() {
        return rootView;
    }

}

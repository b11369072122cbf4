package com.vivo.mirafen.widgetcard.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.vivo.mirafen.card.cardimpl.widgetcard.view.MirafenOS4WidgetWrapperView;

/**
 * Binding for a layout whose root is a MirafenOS4WidgetWrapperView; getRoot returns that typed
 * view without a cast.
 */
public final class Os4WidgetcardWrapperLayoutBinding implements ViewBinding {
    @NonNull
    private MirafenOS4WidgetWrapperView rootView;

    @NonNull
    @Override
    public MirafenOS4WidgetWrapperView getRoot() {
        return rootView;
    }

}

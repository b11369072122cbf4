/*
 * Implements ViewBinding with the root typed as JoviDragWrapperView, so getRoot exposes that
 * view's own methods without a cast.
 */
package com.vivo.mirafen.widgetcard.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.vivo.mirafen.card.cardimpl.widgetcard.view.JoviDragWrapperView;

public final class WidgetcardJoviAdviceBinding implements ViewBinding {
    @NonNull
    private JoviDragWrapperView rootView;

    @NonNull
    @Override
    public JoviDragWrapperView getRoot() {
        return rootView;
    }
}

/*
 * Implements ViewBinding with the root typed as BellaVelDragWrapperView, so getRoot gives callers
 * that view's own methods without any cast.
 */
package com.vivo.mirafen.widgetcard.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.vivo.mirafen.card.cardimpl.widgetcard.editsheet.ui.BellaVelDragWrapperView;

public final class WidgetcardBellaVelItemBinding implements ViewBinding {
    @NonNull
    private BellaVelDragWrapperView rootView;

    @NonNull
    @Override
    public BellaVelDragWrapperView getRoot() {
        return rootView;
    }
}

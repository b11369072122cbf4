/*
 * Exposes the layout's root as a StackWidgetsWrapperView: rootView holds it and getRoot returns it
 * with that exact type, so callers need no cast.
 */
package com.vivo.mirafen.widgetcard.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.vivo.mirafen.card.cardimpl.widgetcard.view.StackWidgetsWrapperView;

public final class StackWidgetsContainerBinding implements ViewBinding {
    @NonNull
    private StackWidgetsWrapperView rootView;

    @NonNull
    @Override
    public StackWidgetsWrapperView getRoot() {
        return rootView;
    }

}

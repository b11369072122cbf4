/*
 * Exposes the layout's root as a CustomDragWrapperView: rootView holds it and getRoot returns it
 * with that exact type, so callers need no cast.
 */
package com.vivo.mirafen.widgetcard.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.vivo.mirafen.card.cardimpl.customcard.common.widget.CustomDragWrapperView;

public final class StaticCardContainerBinding implements ViewBinding {
    @NonNull
    private CustomDragWrapperView rootView;

    @NonNull
    @Override
    public CustomDragWrapperView getRoot() {
        return rootView;
    }

}

/*
 * Exposes the layout's root as a QSDragWrapperView: rootView holds it and getRoot returns it with
 * that exact type, so callers need no cast.
 */
package com.vivo.mirafen.widgetcard.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.vivo.mirafen.card.cardimpl.widgetcard.view.QSDragWrapperView;

public final class QsDragWrapperViewLayoutBinding implements ViewBinding {
    @NonNull
    private QSDragWrapperView rootView;

    @NonNull
    @Override
    public QSDragWrapperView getRoot() {
        return rootView;
    }

}

/*
 * Exposes the layout's root as a WidgetRemoveTipControlView: rootView holds it and getRoot returns
 * it with that exact type, so callers need no cast.
 */
package com.vivo.mirafen.widgetcard.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.vivo.mirafen.card.cardimpl.widgetcard.view.WidgetRemoveTipControlView;

public final class WidgetRemoveControllerBinding implements ViewBinding {
    @NonNull
    private WidgetRemoveTipControlView rootView;

    @NonNull
    @Override
    public WidgetRemoveTipControlView getRoot() {
        return rootView;
    }

}

/*
 * Exposes the layout's root as a WidgetDownloadControlView: rootView holds it and getRoot returns
 * it with that exact type, so callers need no cast.
 */
package com.vivo.mirafen.widgetcard.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.vivo.mirafen.card.cardimpl.widgetcard.view.WidgetDownloadControlView;

public final class WidgetDonloadControllerBinding implements ViewBinding {
    @NonNull
    private WidgetDownloadControlView rootView;

    @NonNull
    @Override
    public WidgetDownloadControlView getRoot() {
        return rootView;
    }

}

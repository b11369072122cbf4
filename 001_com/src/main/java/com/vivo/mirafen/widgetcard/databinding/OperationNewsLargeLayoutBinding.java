/*
 * Exposes the layout's root as a NewsLargeView: rootView holds it and getRoot returns it with that
 * exact type, so callers need no cast.
 */
package com.vivo.mirafen.widgetcard.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.vivo.mirafen.operation.opype.largebanner.newsLarge.ui.NewsLargeView;

public final class OperationNewsLargeLayoutBinding implements ViewBinding {
    @NonNull
    private NewsLargeView rootView;

    @NonNull
    @Override
    public NewsLargeView getRoot() {
        return rootView;
    }

}

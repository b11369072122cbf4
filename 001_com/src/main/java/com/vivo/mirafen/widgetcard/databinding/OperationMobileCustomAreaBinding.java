/*
 * Exposes the layout's root as a MobileCustomContainer: rootView holds it and getRoot returns it
 * with that exact type, so callers need no cast.
 */
package com.vivo.mirafen.widgetcard.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.vivo.mirafen.operation.mobilecustom.ui.MobileCustomContainer;

public final class OperationMobileCustomAreaBinding implements ViewBinding {
    @NonNull
    private MobileCustomContainer rootView;

    @NonNull
    @Override
    public MobileCustomContainer getRoot() {
        return rootView;
    }
}

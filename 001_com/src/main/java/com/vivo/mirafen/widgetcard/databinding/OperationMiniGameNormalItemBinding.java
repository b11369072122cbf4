/*
 * Exposes the layout's root as a MiniGameMultiItemView: rootView holds it and getRoot returns it
 * with that exact type, so callers need no cast.
 */
package com.vivo.mirafen.widgetcard.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.vivo.mirafen.operation.opype.miniGame.ui.MiniGameMultiItemView;

public final class OperationMiniGameNormalItemBinding implements ViewBinding {
    @NonNull
    private MiniGameMultiItemView rootView;

    @NonNull
    @Override
    public MiniGameMultiItemView getRoot() {
        return rootView;
    }

}

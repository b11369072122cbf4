/*
 * Exposes the layout's root as a MiniGameLargeItemView: rootView holds it and getRoot returns it
 * with that exact type, so callers need no cast.
 */
package com.vivo.mirafen.widgetcard.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.vivo.mirafen.operation.opype.largebanner.miniGameLarge.ui.MiniGameLargeItemView;

public final class OperationMiniGameLargeItemViewBinding implements ViewBinding {
    @NonNull
    private MiniGameLargeItemView rootView;

    @NonNull
    @Override
    public MiniGameLargeItemView getRoot() {
        return rootView;
    }

}

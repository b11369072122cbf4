/*
 * Exposes the layout's root as a MiniGameLargeView: rootView holds it and getRoot returns it with
 * that exact type, so callers need no cast.
 */
package com.vivo.mirafen.widgetcard.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.vivo.mirafen.operation.opype.largebanner.miniGameLarge.ui.MiniGameLargeView;

public final class OperationMiniGameLargeLayoutBinding implements ViewBinding {
    @NonNull
    private MiniGameLargeView rootView;

    @NonNull
    @Override
    public MiniGameLargeView getRoot() {
        return rootView;
    }

}

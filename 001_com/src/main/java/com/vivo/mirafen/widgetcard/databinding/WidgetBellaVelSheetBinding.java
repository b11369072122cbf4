/*
 * Implements ViewBinding over a plain View root; getRoot returns the rootView field as-is, with no
 * narrower type for callers.
 */
package com.vivo.mirafen.widgetcard.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class WidgetBellaVelSheetBinding implements ViewBinding {
    @NonNull
    private View rootView;

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }

}

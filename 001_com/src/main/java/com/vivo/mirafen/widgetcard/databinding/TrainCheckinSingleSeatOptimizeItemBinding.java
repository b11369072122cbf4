/*
 * Implements ViewBinding over a RelativeLayout root; getRoot returns the rootView field typed as
 * RelativeLayout rather than as a plain View.
 */
package com.vivo.mirafen.widgetcard.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class TrainCheckinSingleSeatOptimizeItemBinding implements ViewBinding {
    @NonNull
    private RelativeLayout rootView;

    @NonNull
    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }

}

/*
 * Implements ViewBinding for a layout rooted in a LinearLayout; getRoot returns the rootView
 * field, and the class holds no child view references.
 */
package com.vivo.hiboard.widgetcard.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 *Card express button layout binding class.
 */
@SuppressWarnings({"PMD.CompareObjectsWithEquals", "PMD.IdenticalCatchBranches"})
public final class JovicardExpressMultiButtonLayoutBinding implements ViewBinding {
    @NonNull
    private LinearLayout rootView;

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

}

/*
 * Implements ViewBinding for a tips layout rooted in a RelativeLayout; getRoot returns the
 * rootView field, and the class holds no other view references.
 */
package com.vivo.hiboard.widgetcard.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Card traincard guotie offline tips binding class.
 */
@SuppressWarnings({"PMD.CompareObjectsWithEquals", "PMD.IdenticalCatchBranches"})
public final class JovicardMirafenTraincardGuotieOfflineTipsBinding implements ViewBinding {
    @NonNull
    private RelativeLayout rootView;

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }
}

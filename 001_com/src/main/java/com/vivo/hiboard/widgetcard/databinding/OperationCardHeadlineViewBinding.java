/*
 * Implements ViewBinding with a root typed as View; getRoot returns the rootView field, and no
 * child views are held.
 */
package com.vivo.hiboard.widgetcard.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Operation card headline view binding class.
 */
@SuppressWarnings({"PMD.CompareObjectsWithEquals", "PMD.IdenticalCatchBranches"})
public final class OperationCardHeadlineViewBinding implements ViewBinding {
    @NonNull
    private View rootView;

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

}

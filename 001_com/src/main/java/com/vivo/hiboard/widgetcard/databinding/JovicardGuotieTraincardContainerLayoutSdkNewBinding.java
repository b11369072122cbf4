/*
 * Implements ViewBinding for another LinearLayout-rooted container layout; getRoot returns the
 * rootView field, and no child views are looked up or kept.
 */
package com.vivo.hiboard.widgetcard.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Card guotie traincard container layout sdk new binding class.
 */
@SuppressWarnings({"PMD.CompareObjectsWithEquals", "PMD.IdenticalCatchBranches"})
public final class JovicardGuotieTraincardContainerLayoutSdkNewBinding implements ViewBinding {
    @NonNull
    private LinearLayout rootView;

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }
}

/*
 * Implements ViewBinding for a container layout rooted in a LinearLayout; the rootView field is
 * the only state, and getRoot returns it as stored.
 */
package com.vivo.hiboard.widgetcard.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Card guotie traincard container layout sdk binding class.
 */
@SuppressWarnings({"PMD.CompareObjectsWithEquals", "PMD.IdenticalCatchBranches"})
public final class JovicardGuotieTraincardContainerLayoutSdkBinding implements ViewBinding {
    @NonNull
    private LinearLayout rootView;

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }
}

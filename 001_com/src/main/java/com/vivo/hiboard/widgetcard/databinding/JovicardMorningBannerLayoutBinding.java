/*
 * Implements ViewBinding for a banner layout rooted in RoundedRelativeLayout; getRoot returns the
 * rootView field typed as that class, with no child views bound.
 */
package com.vivo.hiboard.widgetcard.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.vivo.mirafen.ui.widget.viewgroup.RoundedRelativeLayout;

/**
 * Card morning banner layout binding class.
 */
@SuppressWarnings({"PMD.CompareObjectsWithEquals", "PMD.IdenticalCatchBranches"})
public final class JovicardMorningBannerLayoutBinding implements ViewBinding {
    @NonNull
    private RoundedRelativeLayout rootView;

    @Override
    @NonNull
    public RoundedRelativeLayout getRoot() {
        return rootView;
    }

}

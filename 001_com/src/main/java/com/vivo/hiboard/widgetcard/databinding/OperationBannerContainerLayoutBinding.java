/*
 * Implements ViewBinding for a layout whose root is a BannerContainer; getRoot returns the
 * rootView field typed as that class, with no child lookups.
 */
package com.vivo.hiboard.widgetcard.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.vivo.mirafen.operation.BannerContainer;

/**
 * Operation banner container layout binding class.
 */
@SuppressWarnings({"PMD.CompareObjectsWithEquals", "PMD.IdenticalCatchBranches"})
public final class OperationBannerContainerLayoutBinding implements ViewBinding {
    @NonNull
    private BannerContainer rootView;

    @Override
    @NonNull
    public BannerContainer getRoot() {
        return rootView;
    }

}

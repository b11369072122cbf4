/*
 * Implements ViewBinding for a tips layout rooted in ChinaRailwayTipsLayout; getRoot returns the
 * rootView field typed as that class, with no child lookups.
 */
package com.vivo.hiboard.widgetcard.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.vivo.mirafen.card.cardimpl.recommandcard.traincard.ChinaRailwayTipsLayout;

/**
 * Card traincard12306 tips binding class.
 */
@SuppressWarnings({"PMD.CompareObjectsWithEquals", "PMD.IdenticalCatchBranches"})
public final class JovicardMirafenTraincard12306TipsBinding implements ViewBinding {
    @NonNull
    private ChinaRailwayTipsLayout rootView;

    @Override
    @NonNull
    public ChinaRailwayTipsLayout getRoot() {
        return rootView;
    }

}

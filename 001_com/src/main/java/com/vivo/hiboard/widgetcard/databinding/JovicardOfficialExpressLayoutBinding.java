/*
 * Implements ViewBinding for a layout rooted in OfficialExpressCard; getRoot returns the rootView
 * field with that narrower type, and no child views are looked up.
 */
package com.vivo.hiboard.widgetcard.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.vivo.mirafen.card.cardimpl.recommandcard.officialexpress.OfficialExpressCard;

/**
 * Card official express layout binding class.
 */
@SuppressWarnings({"PMD.CompareObjectsWithEquals", "PMD.IdenticalCatchBranches"})
public final class JovicardOfficialExpressLayoutBinding implements ViewBinding {
    @NonNull
    private OfficialExpressCard rootView;

    @Override
    @NonNull
    public OfficialExpressCard getRoot() {
        return rootView;
    }

}

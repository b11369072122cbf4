/*
 * Implements ViewBinding for a layout rooted in JoviAdviceUpgradeGuideCard; getRoot returns the
 * rootView field with that narrower type, and no child views are bound.
 */
package com.vivo.hiboard.widgetcard.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.vivo.mirafen.card.cardimpl.recommandcard.upgradeguidecard.JoviAdviceUpgradeGuideCard;

/**
 * Card jovi upgrade guide layout binding class.
 */
@SuppressWarnings({"PMD.CompareObjectsWithEquals", "PMD.IdenticalCatchBranches"})
public final class JovicardJoviUpgradeGuideLayoutBinding implements ViewBinding {
    @NonNull
    private JoviAdviceUpgradeGuideCard rootView;

    @Override
    @NonNull
    public JoviAdviceUpgradeGuideCard getRoot() {
        return rootView;
    }

}

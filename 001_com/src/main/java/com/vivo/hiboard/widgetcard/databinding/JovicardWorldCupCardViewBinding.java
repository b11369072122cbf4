/*
 * Implements ViewBinding for a card view whose root is a WorldCupView; getRoot returns the
 * rootView field typed as that class, with no other members.
 */
package com.vivo.hiboard.widgetcard.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.vivo.mirafen.card.cardimpl.recommandcard.officialexpress.cardstyle.WorldCupView;

/**
 * Card world cup card view binding class.
 */
@SuppressWarnings({"PMD.CompareObjectsWithEquals", "PMD.IdenticalCatchBranches"})
public final class JovicardWorldCupCardViewBinding implements ViewBinding {
    @NonNull
    private WorldCupView rootView;

    @Override
    @NonNull
    public WorldCupView getRoot() {
        return rootView;
    }

}

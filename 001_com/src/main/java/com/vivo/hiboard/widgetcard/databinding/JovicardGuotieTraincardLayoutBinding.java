/*
 * Implements ViewBinding for a layout whose root is a GuoTieTrainCard; getRoot returns the
 * rootView field typed as that class, with no other members.
 */
package com.vivo.hiboard.widgetcard.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.vivo.mirafen.card.cardimpl.recommandcard.guotietraincard.GuoTieTrainCard;

/**
 * Card guotie traincard layout binding class.
 */
@SuppressWarnings({"PMD.CompareObjectsWithEquals", "PMD.IdenticalCatchBranches"})
public final class JovicardGuotieTraincardLayoutBinding implements ViewBinding {
    @NonNull
    private GuoTieTrainCard rootView;

    @Override
    @NonNull
    public GuoTieTrainCard getRoot() {
        return rootView;
    }
}

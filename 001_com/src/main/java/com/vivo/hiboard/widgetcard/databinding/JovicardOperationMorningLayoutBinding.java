/*
 * Implements ViewBinding for a layout whose root is a MorningNewsView; getRoot returns the
 * rootView field, and the class binds no child views.
 */
package com.vivo.hiboard.widgetcard.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.vivo.mirafen.card.cardimpl.recommandcard.operationcard.opType.morningnews.MorningNewsView;

/**
 * Card operation morning layout binding class.
 */
@SuppressWarnings({"PMD.CompareObjectsWithEquals", "PMD.IdenticalCatchBranches"})
public final class JovicardOperationMorningLayoutBinding implements ViewBinding {
    @NonNull
    private MorningNewsView rootView;

    @Override
    @NonNull
    public MorningNewsView getRoot() {
        return rootView;
    }

}

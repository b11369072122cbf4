/*
 * Implements ViewBinding for an area layout rooted in OperationContainerCard; getRoot returns the
 * rootView field typed as that class, with no child references.
 */
package com.vivo.hiboard.widgetcard.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.vivo.mirafen.card.cardimpl.recommandcard.operationcard.OperationContainerCard;

/**
 * Card operation area binding class.
 */
@SuppressWarnings({"PMD.CompareObjectsWithEquals", "PMD.IdenticalCatchBranches"})
public final class JovicardOperationAreaBinding implements ViewBinding {
    @NonNull
    private OperationContainerCard rootView;

    @Override
    @NonNull
    public OperationContainerCard getRoot() {
        return rootView;
    }

}

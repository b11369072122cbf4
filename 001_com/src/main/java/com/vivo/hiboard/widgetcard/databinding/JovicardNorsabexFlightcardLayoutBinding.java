/*
 * Implements ViewBinding for a flight card layout whose root is a Norsabex2FlightCard; getRoot
 * returns the rootView field, and nothing else is held.
 */
package com.vivo.hiboard.widgetcard.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.vivo.mirafen.card.cardimpl.recommandcard.umecard.Norsabex2FlightCard;

/**
 * Card norsabex flight card layout binding class.
 */
@SuppressWarnings({"PMD.CompareObjectsWithEquals", "PMD.IdenticalCatchBranches"})
public final class JovicardNorsabexFlightcardLayoutBinding implements ViewBinding {
    @NonNull
    private Norsabex2FlightCard rootView;

    @Override
    @NonNull
    public Norsabex2FlightCard getRoot() {
        return rootView;
    }

}

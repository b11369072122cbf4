/*
 * Implements ViewBinding for a flight card layout whose root is a FlightRecommandCard; getRoot
 * returns the stored rootView field and nothing else is bound.
 */
package com.vivo.hiboard.widgetcard.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.vivo.mirafen.card.cardimpl.recommandcard.flightcard.FlightRecommandCard;

/**
 * Card flight card layout binding class.
 */
@SuppressWarnings({"PMD.CompareObjectsWithEquals", "PMD.IdenticalCatchBranches"})
public final class JovicardFlightcardLayoutBinding implements ViewBinding {
    @NonNull
    private FlightRecommandCard rootView;

    @Override
    @NonNull
    public FlightRecommandCard getRoot() {
        return rootView;
    }

}

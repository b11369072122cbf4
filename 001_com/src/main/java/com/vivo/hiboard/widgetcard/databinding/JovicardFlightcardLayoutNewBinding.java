/*
 * Implements ViewBinding for a second flight card layout, also rooted in FlightRecommandCard;
 * getRoot returns the rootView field, with no child views held.
 */
package com.vivo.hiboard.widgetcard.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.vivo.mirafen.card.cardimpl.recommandcard.flightcard.FlightRecommandCard;

/**
 * Card flight card layout new binding class.
 */
@SuppressWarnings({"PMD.CompareObjectsWithEquals", "PMD.IdenticalCatchBranches"})
public final class JovicardFlightcardLayoutNewBinding implements ViewBinding {
    @NonNull
    private FlightRecommandCard rootView;

    @Override
    @NonNull
    public FlightRecommandCard getRoot() {
        return rootView;
    }

}

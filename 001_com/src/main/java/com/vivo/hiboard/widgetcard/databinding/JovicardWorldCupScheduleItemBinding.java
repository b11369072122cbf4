/*
 * Implements ViewBinding for a schedule item rooted in WorldCupScheduleView; getRoot returns the
 * rootView field, which is the only state kept.
 */
package com.vivo.hiboard.widgetcard.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.vivo.mirafen.card.cardimpl.recommandcard.widget.WorldCupScheduleView;

/**
 * Card world cup schedule item binding class.
 */
@SuppressWarnings({"PMD.CompareObjectsWithEquals", "PMD.IdenticalCatchBranches"})
public final class JovicardWorldCupScheduleItemBinding implements ViewBinding {
    @NonNull
    private WorldCupScheduleView rootView;

    @Override
    @NonNull
    public WorldCupScheduleView getRoot() {
        return rootView;
    }

}

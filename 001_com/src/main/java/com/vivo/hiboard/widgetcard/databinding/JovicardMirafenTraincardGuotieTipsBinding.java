/*
 * Implements ViewBinding for a tips layout whose root is a GuoTieTipsLayout; getRoot returns the
 * rootView field, which is the only state kept.
 */
package com.vivo.hiboard.widgetcard.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.vivo.mirafen.card.cardimpl.recommandcard.traincard.GuoTieTipsLayout;

/**
 * Card traincard guotie tips binding class.
 */
@SuppressWarnings({"PMD.CompareObjectsWithEquals", "PMD.IdenticalCatchBranches"})
public final class JovicardMirafenTraincardGuotieTipsBinding implements ViewBinding {
    @NonNull
    private GuoTieTipsLayout rootView;

    @Override
    @NonNull
    public GuoTieTipsLayout getRoot() {
        return rootView;
    }
}

/*
 * Implements ViewBinding for a layout whose root is a TestOfficialView; getRoot returns the
 * rootView field, which is the class's only state.
 */
package com.vivo.hiboard.widgetcard.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.vivo.hiboard.card.cardimpl.recommandcard.officialexpress.cardstyle.TestOfficialView;

/**
 * Card official test view binding class.
 */
@SuppressWarnings({"PMD.CompareObjectsWithEquals", "PMD.IdenticalCatchBranches"})
public final class JovicardOfficialTestViewBinding implements ViewBinding {
    @NonNull
    private TestOfficialView rootView;

    @Override
    @NonNull
    public TestOfficialView getRoot() {
        return rootView;
    }

}

package com.vivo.mirafen.widgetcard.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.vivo.mirafen.card.cardimpl.recommandcard.flightcard.NorsabexTipsLayout;

/**
 * Binding rooted at NorsabexTipsLayout. The root field is never assigned here, so getRoot returns
 * null.
 */
public final class MirafenFlightcardNorsabexTipsBinding implements ViewBinding {
    @NonNull
    private NorsabexTipsLayout rootView;

    @Override
    @NonNull
    public NorsabexTipsLayout getRoot() {
        return rootView;
    }
}

/*
 * ViewBinding with a single AccountBindingCard root; getRoot returns it typed as that card class
 * rather than plain View, avoiding casts in callers.
 */
package com.vivo.mirafen.widgetcard.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.vivo.mirafen.card.cardimpl.recommandcard.accountbindingcard.AccountBindingCard;

public final class JovicardAccountAnthorizationCardLayoutBinding implements ViewBinding {
    @NonNull
    private AccountBindingCard rootView;

    @Override
    @NonNull
    public AccountBindingCard getRoot() {
        return rootView;
    }
}

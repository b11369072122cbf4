/*
 * ViewBinding with a single FooterLayout root; getRoot returns it typed as FooterLayout, so
 * callers need no cast from View.
 */
package com.vivo.mirafen.widgetcard.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.vivo.mirafen.card.cardimpl.recommandcard.FooterLayout;

public final class JoviFooterLayoutBinding implements ViewBinding {
    @NonNull
    private FooterLayout rootView;

    @Override
    @NonNull
    public FooterLayout getRoot() {
        return rootView;
    }
}

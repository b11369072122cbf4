/*
 * ViewBinding with a single JoviAdviceAnimView root; getRoot returns it typed as that view class
 * rather than plain View, avoiding casts in callers.
 */
package com.vivo.mirafen.widgetcard.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.vivo.mirafen.card.cardimpl.recommandcard.anim.JoviAdviceAnimView;

public final class JoviAdviceAnimLayoutBinding implements ViewBinding {
    @NonNull
    private JoviAdviceAnimView rootView;

    @Override
    @NonNull
    public JoviAdviceAnimView getRoot() {
        return rootView;
    }
}

/*
 * ViewBinding with a single EmptyRecommendCard root; getRoot returns it typed as that card class
 * rather than plain View, avoiding casts in callers.
 */
package com.vivo.mirafen.widgetcard.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.vivo.mirafen.card.servicerecommend.ui.EmptyRecommendCard;

public final class EmptyRecommendCardBinding implements ViewBinding {
    @NonNull
    private EmptyRecommendCard rootView;

    @Override
    @NonNull
    public EmptyRecommendCard getRoot() {
        return rootView;
    }
}

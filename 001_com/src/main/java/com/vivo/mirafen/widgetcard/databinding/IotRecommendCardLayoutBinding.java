/*
 * ViewBinding with a single IotRecommendCard root; getRoot returns it typed as that card class
 * rather than plain View, avoiding casts in callers.
 */
package com.vivo.mirafen.widgetcard.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.vivo.mirafen.card.cardimpl.recommandcard.iotCard.IotRecommendCard;

public final class IotRecommendCardLayoutBinding implements ViewBinding {
    @NonNull
    private IotRecommendCard rootView;

    @Override
    @NonNull
    public IotRecommendCard getRoot() {
        return rootView;
    }
}

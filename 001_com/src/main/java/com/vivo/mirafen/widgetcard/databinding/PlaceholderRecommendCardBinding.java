/*
 * Exposes the layout's root as a PlaceholderCard: rootView holds it and getRoot returns it with
 * that exact type, so callers need no cast.
 */
package com.vivo.mirafen.widgetcard.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.vivo.mirafen.card.servicerecommend.ui.PlaceholderCard;

public final class PlaceholderRecommendCardBinding implements ViewBinding {
    @NonNull
    private PlaceholderCard rootView;

    @NonNull
    @Override
    public PlaceholderCard getRoot() {
        return rootView;
    }

}

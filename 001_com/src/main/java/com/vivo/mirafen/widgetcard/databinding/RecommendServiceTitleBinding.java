/*
 * Exposes the layout's root as a RecommendServiceTitle: rootView holds it and getRoot returns it
 * with that exact type, so callers need no cast.
 */
package com.vivo.mirafen.widgetcard.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.vivo.mirafen.card.servicerecommend.ui.RecommendServiceTitle;

public final class RecommendServiceTitleBinding implements ViewBinding {
    @NonNull
    private RecommendServiceTitle rootView;

    @NonNull
    @Override
    public RecommendServiceTitle getRoot() {
        return rootView;
    }

}

/*
 * ViewBinding whose root is an AppRecommendWidgetView; getRoot overrides the interface method with
 * that narrower return type, giving callers the custom view without a cast.
 */
package com.vivo.mirafen.widgetcard.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.vivo.mirafen.card.cardimpl.widgetcard.card.apprecommend.AppRecommendWidgetView;

public final class AppRecommendWidgetBinding implements ViewBinding {
    @NonNull
    private AppRecommendWidgetView rootView;

    @Override
    @NonNull
    public AppRecommendWidgetView getRoot() {
        return rootView;
    }
}

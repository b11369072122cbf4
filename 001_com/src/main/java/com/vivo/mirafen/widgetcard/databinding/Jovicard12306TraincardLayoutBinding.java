/*
 * ViewBinding with a single ChinaRailwayTrainCard root; getRoot returns it typed as that card
 * class rather than plain View, avoiding casts in callers.
 */
package com.vivo.mirafen.widgetcard.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.vivo.mirafen.card.cardimpl.recommandcard.traincard.ChinaRailwayTrainCard;

public final class Jovicard12306TraincardLayoutBinding implements ViewBinding {
    @NonNull
    private ChinaRailwayTrainCard rootView;

    @Override
    @NonNull
    public ChinaRailwayTrainCard getRoot() {
        return rootView;
    }
}

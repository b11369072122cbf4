/*
 * Exposes the layout's root as a TrainRecommandCard: rootView holds it and getRoot returns it
 * typed, so callers need no cast.
 */
package com.vivo.mirafen.widgetcard.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.vivo.hiboard.card.recommandcard.traincard.TrainRecommandCard;

public final class OsTrainCardLayoutBinding implements ViewBinding {
    @NonNull
    private TrainRecommandCard rootView;

    @NonNull
    @Override
    public TrainRecommandCard getRoot() {
        return rootView;
    }

}

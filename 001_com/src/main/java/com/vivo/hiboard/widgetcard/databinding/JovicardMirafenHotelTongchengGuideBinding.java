/*
 * Implements ViewBinding for a guide layout whose root is a TongChengGuideView; getRoot returns
 * the rootView field, which is the class's only state.
 */
package com.vivo.hiboard.widgetcard.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.vivo.mirafen.card.cardimpl.recommandcard.hotel.TongChengGuideView;

/**
 * Card hotel tongcheng guide view binding class.
 */
@SuppressWarnings({"PMD.CompareObjectsWithEquals", "PMD.IdenticalCatchBranches"})
public final class JovicardMirafenHotelTongchengGuideBinding implements ViewBinding {
    @NonNull
    private TongChengGuideView rootView;

    @Override
    @NonNull
    public TongChengGuideView getRoot() {
        return rootView;
    }

}

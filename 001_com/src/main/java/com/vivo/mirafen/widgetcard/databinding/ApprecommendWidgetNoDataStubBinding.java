/*
 * ViewBinding holding only a NoDataView root, returned by getRoot with its concrete type so no
 * cast from View is needed at the call site.
 */
package com.vivo.mirafen.widgetcard.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.vivo.mirafen.card.cardimpl.widgetcard.card.apprecommend.view.NoDataView;

public final class ApprecommendWidgetNoDataStubBinding implements ViewBinding {
    @NonNull
    private NoDataView rootView;

    @Override
    @NonNull
    public NoDataView getRoot() {
        return rootView;
    }
}

/*
 * ViewBinding holding only an OpenSwitchView root, returned by getRoot with its concrete type so
 * no cast from View is needed at the call site.
 */
package com.vivo.mirafen.widgetcard.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.vivo.mirafen.card.cardimpl.widgetcard.card.apprecommend.view.OpenSwitchView;

public final class ApprecommendWidgetOpenSwitchStubBinding implements ViewBinding {
    @NonNull
    private OpenSwitchView rootView;

    @Override
    @NonNull
    public OpenSwitchView getRoot() {
        return rootView;
    }
}

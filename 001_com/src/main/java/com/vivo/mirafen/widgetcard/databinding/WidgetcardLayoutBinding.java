/*
 * Implements ViewBinding with the root typed as MirafenWidgetViewParent, so getRoot exposes that
 * parent's own methods without a cast.
 */
package com.vivo.mirafen.widgetcard.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.vivo.mirafen.card.cardimpl.widgetcard.view.MirafenWidgetViewParent;

public final class WidgetcardLayoutBinding implements ViewBinding {
    @NonNull
    private MirafenWidgetViewParent rootView;

    @NonNull
    @Override
    public MirafenWidgetViewParent getRoot() {
        return rootView;
    }
}

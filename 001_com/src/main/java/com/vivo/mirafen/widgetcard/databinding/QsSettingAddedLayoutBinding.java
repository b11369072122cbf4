/*
 * Exposes the layout's root as a QSSettingAddedLayout: rootView holds it and getRoot returns it
 * with that exact type, so callers need no cast.
 */
package com.vivo.mirafen.widgetcard.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.vivo.mirafen.card.cardimpl.customcard.cydavia.widget.QSSettingAddedLayout;

public final class QsSettingAddedLayoutBinding implements ViewBinding {
    @NonNull
    private QSSettingAddedLayout rootView;

    @NonNull
    @Override
    public QSSettingAddedLayout getRoot() {
        return rootView;
    }

}

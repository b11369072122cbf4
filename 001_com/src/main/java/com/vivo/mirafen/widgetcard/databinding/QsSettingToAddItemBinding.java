/*
 * Exposes the layout's root as a QSSettingToAddItem: rootView holds it and getRoot returns it with
 * that exact type, so callers need no cast.
 */
package com.vivo.mirafen.widgetcard.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.vivo.mirafen.card.cardimpl.customcard.cydavia.widget.QSSettingToAddItem;

public final class QsSettingToAddItemBinding implements ViewBinding {
    @NonNull
    private QSSettingToAddItem rootView;

    @NonNull
    @Override
    public QSSettingToAddItem getRoot() {
        return rootView;
    }

}

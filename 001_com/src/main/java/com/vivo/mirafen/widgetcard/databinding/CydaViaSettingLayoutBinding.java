/*
 * Exposes the layout's root as a QSDragLayer: rootView holds it and getRoot returns it with that
 * exact type, so callers need no cast.
 */
package com.vivo.mirafen.widgetcard.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.vivo.mirafen.card.cardimpl.customcard.cydavia.widget.QSDragLayer;

public final class CydaViaSettingLayoutBinding implements ViewBinding {
    @NonNull
    private QSDragLayer rootView;

    @NonNull
    @Override
    public QSDragLayer getRoot() {
        return rootView;
    }

}

/*
 * Implements ViewBinding with the root typed as a TextView, so callers can set its text without a
 * cast.
 */
package com.vivo.mirafen.widgetcard.databinding;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class WidgetcardAppwidgetErrorBinding implements ViewBinding {
    @NonNull
    private TextView rootView;

    @NonNull
    @Override
    public TextView getRoot() {
        return rootView;
    }
}

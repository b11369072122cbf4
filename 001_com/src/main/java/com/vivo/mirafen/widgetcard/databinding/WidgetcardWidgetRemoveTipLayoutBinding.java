/*
 * ViewBinding holder whose getRoot hands back the single stored rootView field, typed as a plain
 * View.
 */
package com.vivo.mirafen.widgetcard.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class WidgetcardWidgetRemoveTipLayoutBinding implements ViewBinding {
    @NonNull
    private View rootView;

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }
}

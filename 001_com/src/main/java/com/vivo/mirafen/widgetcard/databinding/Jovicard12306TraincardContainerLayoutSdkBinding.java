/*
 * ViewBinding with a single LinearLayout root; getRoot returns it typed as LinearLayout, so
 * callers need no cast from View.
 */
package com.vivo.mirafen.widgetcard.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class Jovicard12306TraincardContainerLayoutSdkBinding implements ViewBinding {
    @NonNull
    private LinearLayout rootView;

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }
}

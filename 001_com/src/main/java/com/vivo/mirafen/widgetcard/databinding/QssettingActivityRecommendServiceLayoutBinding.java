/*
 * Implements ViewBinding over a LinearLayout root; getRoot returns the rootView field typed as
 * LinearLayout rather than as a plain View.
 */
package com.vivo.mirafen.widgetcard.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class QssettingActivityRecommendServiceLayoutBinding implements ViewBinding {
    @NonNull
    private LinearLayout rootView;

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

}

/*
 * ViewBinding whose only state is a ConstraintLayout root field; getRoot narrows its return type
 * to ConstraintLayout so callers can use it directly.
 */
package com.vivo.mirafen.widgetcard.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class AppRecommendOpenSwitchLayoutBinding implements ViewBinding {
    @NonNull
    private ConstraintLayout rootView;

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}

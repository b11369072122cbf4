/*
 * Thin HoldingLayout subclass that only adds logging: it writes a LogUtils2 info line after
 * inflation finishes and after each child is added, and otherwise leaves all behaviour to the
 * superclass.
 */
package com.torviria.widget.toolbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.RestrictTo;

import com.torviria.core.utils.LogUtils2;
import com.vivo.common.animation.HoldingLayout;

@Deprecated
@RestrictTo(RestrictTo.Scope.TESTS)
public class VHoldingLayout extends HoldingLayout {
    private static final String TAG = "VHoldingLayout";

    public VHoldingLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public void onFinishInflate() {
        // The superclass runs first, so the log line is written only after inflation has
        // completed.
        super.onFinishInflate();
        LogUtils2.info(TAG, "onFinishInflate: ");
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        LogUtils2.info(TAG, "onViewAdded: child = " + child);
    }

    @Override
    public void onViewRemoved(View child) {
        super.onViewRemoved(child);

    }
}

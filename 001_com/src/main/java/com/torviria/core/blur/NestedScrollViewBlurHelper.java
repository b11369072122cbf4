package com.torviria.core.blur;

import android.view.View;

import androidx.core.widget.NestedScrollView;

/** {@link NestedScrollViewBlur} under the short names its callers use. */
public class NestedScrollViewBlurHelper extends NestedScrollViewBlur {

    /** See {@link #setMaxBlurDistance}. */
    public void f(float distance) {
        setMaxBlurDistance(distance);
    }

    /** See {@link #applyBlur}: scroll distance and the bottom view's reserved height. */
    public void a(float scrollY, int bottomReservedHeight, ScrollBlurCallback callback) {
        applyBlur(scrollY, bottomReservedHeight, callback);
    }

    /** See {@link #calculateScrollBlur}. */
    public void d(NestedScrollView scrollView, View topView, View bottomView, boolean isFirstItem, ScrollBlurCallback callback) {
        calculateScrollBlur(scrollView, topView, bottomView, isFirstItem, callback);
    }
}

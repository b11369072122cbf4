package com.torviria.core.blur;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** {@link RecyclerViewBlur} under the short names its callers use. */
public class RecyclerViewBlurHelper extends RecyclerViewBlur {

    /** See {@link #applyBlur}: scroll distance and the bottom view's reserved height. */
    public void a(float scrollY, int bottomReservedHeight, ScrollBlurCallback callback) {
        applyBlur(scrollY, bottomReservedHeight, callback);
    }

    /** See {@link #calculateScroll}. */
    public void c(RecyclerView recyclerView, View topView, View bottomView, ScrollBlurCallback callback) {
        calculateScroll(recyclerView, topView, bottomView, callback);
    }

    /** See {@link #calculateScrollLegacy}. */
    public void d(RecyclerView recyclerView, View topView, View bottomView, boolean reverse, ScrollBlurCallback callback) {
        calculateScrollLegacy(recyclerView, topView, bottomView, reverse, callback);
    }

    /** Blur progress of the top bar from the last calculation. */
    public float j() {
        return getTopPercent();
    }
}

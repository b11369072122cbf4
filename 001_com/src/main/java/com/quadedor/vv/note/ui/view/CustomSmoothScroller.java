/*
 * Smooth-scrolls a RecyclerView the way LinearSmoothScroller does, and when the scroll stops it
 * passes the adapter position it was heading for to an optional listener.
 */
package com.quadedor.vv.note.ui.view;

import android.content.Context;

import androidx.recyclerview.widget.LinearSmoothScroller;

public class CustomSmoothScroller extends LinearSmoothScroller {
    /**
     * May be null, in which case onStop only does the base cleanup.
     */
    private OnScrollStopListener listener;

    public CustomSmoothScroller(Context context, OnScrollStopListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (listener != null) {
            listener.onTargetReached(getTargetPosition());
        }
    }

    public interface OnScrollStopListener {
        // 当平滑滚动停止时回调此方法，传递目标位置
        void onTargetReached(int targetPosition);
    }
}

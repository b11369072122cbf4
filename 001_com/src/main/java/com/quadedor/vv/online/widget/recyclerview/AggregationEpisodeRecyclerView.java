/*
 * A video list for aggregated episodes that keeps a linked click view's visibility in step with
 * its own and alters touch interception. It never intercepts move events itself. On each up event
 * it calls performClick before running the normal intercept check.
 */
package com.quadedor.vv.online.widget.recyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

/**
 * 聚合剧集选集列表
 */
public class AggregationEpisodeRecyclerView extends OnlineVideoRecyclerView {

    View mAggregationClickView;

    public AggregationEpisodeRecyclerView(Context context) {
        super(context);
    }

    public AggregationEpisodeRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AggregationEpisodeRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false on move keeps this list from taking over the drag at the intercept
        // stage. Up still triggers performClick, so a click listener set on the list fires.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_UP:
                performClick();
                return super.onInterceptTouchEvent(ev);
            case MotionEvent.ACTION_MOVE:
                return false;
            default:
                return super.onInterceptTouchEvent(ev);
        }
    }

    @Override
    public void setAlpha(float alpha) {
        super.setAlpha(alpha);
    }

    public void setClickView(View clickView) {
        this.mAggregationClickView = clickView;
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (mAggregationClickView != null) {
            this.mAggregationClickView.setVisibility(visibility);
        }
    }
}

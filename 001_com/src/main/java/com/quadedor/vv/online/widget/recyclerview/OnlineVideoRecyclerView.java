/*
 * Base recycler view for video lists. It installs a custom item animator and calls an event bus on
 * window attach and detach. Follow-change and aggregation-store events are forwarded to
 * ExposeReporter on the main thread. Two caller-set flags change its behaviour: one skips
 * follow-change handling, and the other lets a parent take over drags while the list is scrolled
 * to its top.
 */
package com.quadedor.vv.online.widget.recyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;

import collection.CollectionStatusEvent;

import com.quadedor.vv.baselibrary.ui.view.CustomItemAnimator;
import com.vivo.expose.root.ExposeRecyclerView;

import aggregation.AggregationStoreEvent;

import interest.FollowChangedEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import report.ExposeReporter;

public class OnlineVideoRecyclerView extends ExposeRecyclerView {
    private boolean mInterceptInterestRefresh;
    private boolean mCanCoherentRefresh;

    public OnlineVideoRecyclerView(Context context) {
        this(context, null);
    }

    public OnlineVideoRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OnlineVideoRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * 设置自定义的条目动画
     */
    private void init() {
        // Added items animate over 500 ms and removed items over 100 ms.
        ItemAnimator itemAnimator = new CustomItemAnimator();
        itemAnimator.setAddDuration(500);
        itemAnimator.setRemoveDuration(100);
        setItemAnimator(itemAnimator);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // At the top of the list, where the offset is 0 or less, a move lifts the
        // disallow-intercept request on the parent so the parent may claim the drag. The list
        // itself still receives the event either way.
        if (ev.getAction() == MotionEvent.ACTION_MOVE && computeVerticalScrollOffset() <= 0 && mCanCoherentRefresh) {
            getParent().requestDisallowInterceptTouchEvent(false);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!eventbus.EventBus.c().j(this)) {
            eventbus.EventBus.c().q(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (eventbus.EventBus.c().j(this)) {
            eventbus.EventBus.c().s(this);
        }
        // Stops any running view animation once the list leaves the window.
        clearAnimation();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onInterestChanged(FollowChangedEvent followEventDataBean) {
        // While this flag is set, follow changes never reach ExposeReporter, so the list is left
        // untouched.
        if (mInterceptInterestRefresh)
            return;
        ExposeReporter.handleInterestChanged(this, followEventDataBean);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeAggregationStoreEvent(AggregationStoreEvent aggregationStoreEvent) {
        // Aggregation-store events are always forwarded; no flag gates them.
        ExposeReporter.handleAggregationStoreEvent(this, aggregationStoreEvent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUgcCollectionStatusUpdateEvent(CollectionStatusEvent statusUpdateEvent) {

    }

    public void setInterceptInterestRefresh(boolean intercept) {
        this.mInterceptInterestRefresh = intercept;
    }

    public void setCanCoherentRefresh(boolean canCoherentRefresh) {
        this.mCanCoherentRefresh = canCoherentRefresh;
    }
}

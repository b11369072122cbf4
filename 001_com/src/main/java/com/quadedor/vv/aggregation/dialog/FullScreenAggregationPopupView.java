/*
 * A full-screen variant of the collection picker popup. It uses its own layout, slides in from the
 * right, fills the display height, turns gestures off, and closes when the space area is tapped.
 * Instead of navigating itself, it posts EventBus events. A collection jump becomes an
 * AggregationJumpEvent that carries the current episode number. A single video jump stores the
 * popup's video list in ClearScreenListener under the collection id and then posts a
 * SingleDetailJumpEvent.
 */
package com.quadedor.vv.aggregation.dialog;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.quadedor.vv.aggregation.bean.AggregationDetailItemBean;
import com.quadedor.vv.baselibrary.ui.view.popupview.PopupAnimator;
import com.quadedor.vv.baselibrary.ui.view.popupview.Status;
import com.quadedor.vv.baselibrary.ui.view.popupview.TranslateAnimator;
import com.quadedor.vv.export.R;
import com.quadedor.vv.online.smallvideo.SmallVideoDetailPageItem;
import com.quadedor.vv.online.storage.OnlineVideo;

import aggregationevent.AggregationJumpEvent;

import detailevent.SingleDetailJumpEvent;

import eventbus.EventBus;

import listener.OnViewClickListener;

/**
 * 列表的选集交互框, 右侧筛选展示
 */
public class FullScreenAggregationPopupView extends AggregationPopupBottomView {

    public FullScreenAggregationPopupView(
            @NonNull Context context, SmallVideoDetailPageItem pageItem, int upSource) {
        // The context is cast to FragmentActivity, so passing any other Context throws
        // ClassCastException.
        super(context, (FragmentActivity) context, pageItem, upSource, false);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.ugc_full_screen_aggregation_dialog_view;
    }

    @Override
    protected void initPopupContent() {
        super.initPopupContent();
    }

    @Override
    public void initView() {
        super.initView();

        // Tapping the space area closes the popup.
        findViewById(R.id.space_area).setOnClickListener(new OnViewClickListener() {
            @Override
            public void onSingleClick(View view) {
                FullScreenAggregationPopupView.this.dismiss();
            }
        });

    }

    @Override
    public int getMaxHeight() {
        // The limit is the full display height in pixels, so the content can reach the screen's
        // full height.
        return getResources().getDisplayMetrics().heightPixels;
    }

    @Override
    protected PopupAnimator getPopupAnimator() {
        return new TranslateAnimator(getPopupContentView(), Status.PopupAnimation.TranslateFromRight);
    }

    @Override
    protected boolean enableGesture() {
        return false;
    }

    public boolean isActive() {
        // Checks only this view's own visibility and attachment, not the visibility of its
        // ancestors.
        return isAttachedToWindow() && getVisibility() == VISIBLE;
    }

    @Override
    public void jumpAggregationDetailPager(String aggregationId, boolean store){
        // The store argument is not used, and the event carries the page item's current episode
        // number instead.
        EventBus.getDefault().post(new AggregationJumpEvent(AggregationJumpEvent.ACTION_JUMP_DETAIL, aggregationId, mPageItem.currentNum));
    }

    @Override
    protected void jumpSingleDetail(AggregationDetailItemBean bean) {
        if (bean == null) {
            return;
        }
        OnlineVideo video = bean.mOnlineVideo;
        if (video == null) {
            return;
        }
        // The list is stored before the event is posted, so it is already in place under this
        // collection id when subscribers handle the jump.
        ClearScreenListener.getInstance().putVideos(mPageItem.aggregationId, mVideosItem);
        SingleDetailJumpEvent event = new SingleDetailJumpEvent(video);
        if (getContext() != null) {
            // Without a context, contextHashCode keeps whatever default the event gives it.
            event.contextHashCode = getContext().hashCode();
        }
        event.enableAnimation = false;
        EventBus.getDefault().post(event);
    }

    @Override
    protected boolean isFullPopWindow() {
        return true;
    }

}

package com.quadedor.vv.online.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.quadedor.vv.baselibrary.ui.view.refresh.SwipeToLoadLayout;
import com.quadedor.vv.online.smallvideo.UgcPullAnimatorListener;

/**
 * Load-more footer of the video detail pager. It tells its page when a load-more starts (while
 * the page allows loading more) and ends; after the end it stays for the dismiss duration before
 * it hides.
 */
public class SmallVideoDetailLoadMoreFooterView extends FrameLayout implements SwipeToLoadLayout.SwipeTrigger {

    private UgcPullAnimatorListener pullListener;
    private int dismissDuration;
    private final Runnable hideRunnable = () -> setVisibility(INVISIBLE);

    public SmallVideoDetailLoadMoreFooterView(Context context) {
        super(context);
    }

    public SmallVideoDetailLoadMoreFooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SmallVideoDetailLoadMoreFooterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setIUgcPullAnimatorListener(UgcPullAnimatorListener listener) {
        pullListener = listener;
    }

    /** How long (ms) the footer stays after a load-more ended. */
    public void setDismissDuration(int duration) {
        dismissDuration = Math.max(0, duration);
    }

    @Override
    public void onPrepare() {
        removeCallbacks(hideRunnable);
        setVisibility(VISIBLE);
    }

    @Override
    public void onRefresh() {
        UgcPullAnimatorListener listener = pullListener;
        if (listener != null && listener.isLoadMoreEnabled()) {
            listener.onLoadMore();
        }
    }

    @Override
    public void onComplete(String message) {
        UgcPullAnimatorListener listener = pullListener;
        if (listener != null) {
            listener.onCompleted();
        }
        removeCallbacks(hideRunnable);
        postDelayed(hideRunnable, dismissDuration);
    }

    @Override
    public void onReset() {
        removeCallbacks(hideRunnable);
    }

    /** The page is destroyed: no more callbacks to it. */
    public void onDestory() {
        removeCallbacks(hideRunnable);
        pullListener = null;
    }
}

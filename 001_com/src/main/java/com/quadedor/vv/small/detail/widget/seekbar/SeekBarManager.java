package com.quadedor.vv.small.detail.widget.seekbar;

import android.view.View;

import java.lang.ref.WeakReference;

/**
 * The seek bar of the video page on screen, and the state the pages set on it: whether the host
 * wants a seek bar at all, whether it may be used now, and what the user is doing with it.
 */
public class SeekBarManager {

    private static final SeekBarManager INSTANCE = new SeekBarManager();

    private WeakReference<UgcSeekBarRelativeLayout> mSeekBarLayout;
    private volatile boolean mNeedSeekBar = true;
    private volatile boolean mNeedSeekBarDynamic = true;
    private volatile boolean mSeekBarEnabled = true;
    private volatile boolean mDragging;
    private volatile boolean mSeekBarShow;
    private volatile boolean mLoadingShow;
    private volatile boolean mPageScrolling;

    public static SeekBarManager getInstance() {
        return INSTANCE;
    }

    public void setSeekBarLayout(UgcSeekBarRelativeLayout layout) {
        mSeekBarLayout = layout == null ? null : new WeakReference<>(layout);
    }

    public UgcSeekBarRelativeLayout getSeekBarLayout() {
        return mSeekBarLayout == null ? null : mSeekBarLayout.get();
    }

    /** The seek bar of the page on screen now. */
    public UgcSeekBarRelativeLayout getCurrentLayout() {
        return getSeekBarLayout();
    }

    /** Shows or hides the seek bar of the page on screen. */
    public void setVisible(boolean visible) {
        UgcSeekBarRelativeLayout layout = getSeekBarLayout();
        if (layout != null) {
            layout.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /** Whether the host wants a seek bar on its video pages. */
    public void setNeedSeekBar(boolean need) {
        mNeedSeekBar = need;
    }

    public void setNeedSeekBarDynamic(boolean need) {
        mNeedSeekBarDynamic = need;
    }

    /** A page covering the video (e.g. an inserted card) turns the bar off while it shows. */
    public void setSeekBarEnabled(boolean enabled) {
        mSeekBarEnabled = enabled;
        UgcSeekBarRelativeLayout layout = getSeekBarLayout();
        if (layout != null) {
            layout.setEnabled(enabled);
        }
    }

    /** Whether the user drags the progress now. */
    public boolean isDragging() {
        return mDragging;
    }

    public void setDragging(boolean dragging) {
        mDragging = dragging;
    }

    public void setSeekBarShow(boolean show) {
        mSeekBarShow = show;
    }

    public void setLoadingShow(boolean show) {
        mLoadingShow = show;
    }

    public void setPageScrolling(boolean scrolling) {
        mPageScrolling = scrolling;
    }

    /**
     * The host may drive the progress from outside the bar only while the bar is wanted, enabled
     * and shown, and neither the loading view nor a page scroll is in the way.
     */
    public boolean canOperate() {
        return mNeedSeekBar && mNeedSeekBarDynamic && mSeekBarEnabled && mSeekBarShow
                && !mLoadingShow && !mPageScrolling && getCurrentLayout() != null;
    }

    /** A horizontal drag outside the bar moves the progress by deltaX pixels. */
    public boolean onOutSideDrag(android.view.MotionEvent event, float deltaX, float deltaY) {
        UgcSeekBarRelativeLayout layout = getCurrentLayout();
        if (!canOperate() || layout == null) {
            return false;
        }
        mDragging = true;
        layout.onUserDragProgress(deltaX);
        return true;
    }

    public void onOutSideDragCancel(android.view.MotionEvent event) {
        UgcSeekBarRelativeLayout layout = getCurrentLayout();
        mDragging = false;
        if (layout != null) {
            layout.onProgressCancel(event, false);
        }
    }

    // Bottom margin of the seek bar given by the host: one height, or heights by page key.
    private volatile int mBottomHeight;
    private final java.util.Map<String, Integer> mBottomHeights = new java.util.concurrent.ConcurrentHashMap<>();

    public void setBottomHeight(int height) {
        mBottomHeight = height;
    }

    public void setBottomHeightWithMap(java.util.HashMap<String, Integer> heights) {
        mBottomHeights.clear();
        if (heights != null) {
            for (java.util.Map.Entry<String, Integer> entry : heights.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    mBottomHeights.put(entry.getKey(), entry.getValue());
                }
            }
        }
    }
}

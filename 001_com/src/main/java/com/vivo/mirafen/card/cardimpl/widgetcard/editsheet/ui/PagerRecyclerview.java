/*
 * A vertical RecyclerView that pages between items. A FlingSnapHelper snaps scrolls, and a scroll
 * listener sums the dy of a fling into mFlingDy. getMaxVisibleItem and getScrollingMaxVisItem pick
 * an item from on-screen rectangles, the second in the fling direction. smoothScrollToPosition
 * centers an item with its own animator or jumps to it. Page callbacks are wrapped in
 * PageSnapScrollListener objects kept in mWrapperList, so they can be removed by callback.
 */
package com.vivo.mirafen.card.cardimpl.widgetcard.editsheet.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import app.log.AppLog;
import com.vivo.mirafen.card.cardimpl.widgetcard.editsheet.utils.BellaVelUtilsKt;
import com.vivo.springkit.snap.FlingSnapHelper;

import java.util.ArrayList;

public class PagerRecyclerview extends RecyclerView {
    private static final String TAG = "PagerRecyclerview";
    /**
     * The one programmatic scroll animator; smoothScrollToPosition cancels it before starting
     * another.
     */
    private ValueAnimator mScrollAnim;
    private FlingSnapHelper mSnapHelper;
    private LinearLayoutManager mLayoutManager;
    private ArrayList<PageSnapScrollListener> mWrapperList;
    /**
     * Only index 1 is read, as the base for extra layout space.
     */
    private int[] mContentWrapperSize = {0, 0};
    //惯性滑动期间累计的滑动距离，正值表示往上滑，负值表示往下滑
    private int mFlingDy = 0;
    //缓存pagerRecyclerview的rect用于计算卡片可见性
    private Rect mPagerViewRect = new Rect();
    /**
     * Pixels of the current programmatic scroll that scrollBy has not yet applied.
     */
    private int mRemainDistance = 0;

    public PagerRecyclerview(Context context) {
        this(context, null);
    }

    public PagerRecyclerview(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagerRecyclerview(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        mWrapperList = new ArrayList<>();
         // When mContentWrapperSize[1] is non-zero, both ends get twice that as extra layout space
         // (300 gives 600 px each side), so off-screen items are laid out ahead of a scroll.
         mLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false) {
            @Override
            protected void calculateExtraLayoutSpace(@NonNull RecyclerView.State state, @NonNull int[] extraLayoutSpace) {
                super.calculateExtraLayoutSpace(state, extraLayoutSpace);
                if (mContentWrapperSize[1] != 0) {
                    extraLayoutSpace[0] = extraLayoutSpace[1] = mContentWrapperSize[1] * 2;
                }
            }
        };
        setLayoutManager(mLayoutManager);
        mSnapHelper = new FlingSnapHelper();
        mSnapHelper.z(true);
        mSnapHelper.B(1);
        mSnapHelper.attachToRecyclerView(this);
        SimpleItemAnimator itemAnimator = new PagerItemAnimator();
        // Change notifications rebind items in place instead of cross-fading old and new views.
        itemAnimator.setSupportsChangeAnimations(false);
        setItemAnimator(itemAnimator);
        // mFlingDy grows only while SETTLING, and any other state clears it, so it holds just the
        // current fling's distance: frames of 40 and 25 give 65.
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState != RecyclerView.SCROLL_STATE_SETTLING) {
                    mFlingDy = 0;
                }
            }
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (getScrollState() == RecyclerView.SCROLL_STATE_SETTLING) {
                    mFlingDy += dy;
                }
            }
        });
    }

    /**
     * Returns the adapter position of the child showing the most rows inside this view on screen,
     * or -1 when none overlaps. intersect() clips rect to the overlap, so height() is the visible
     * height, and ties keep the earlier child.
     */
    public int getMaxVisibleItem() {
        int maxItemPosition = -1;
        int maxIntersect = 0;
        int childCount = mLayoutManager.getChildCount();
        BellaVelUtilsKt.getViewRectOnScreen(this, mPagerViewRect);
        //遍历LayoutManager中所有子View，获取当前占比最大的卡片
        for (int i = 0; i < childCount; i++) {
            View child = mLayoutManager.getChildAt(i);
            if (child == null) {
                continue;
            }
            ViewHolder viewHolder = getChildViewHolder(child);
            if (viewHolder == null) {
                continue;
            }
            int adapterPosition = viewHolder.getBindingAdapterPosition();
            if (adapterPosition == RecyclerView.NO_POSITION) {
                continue;
            }
            Rect rect = new Rect();
            BellaVelUtilsKt.getViewRectOnScreen(child, rect);
            if (rect.intersect(mPagerViewRect) && rect.height() > maxIntersect) {
                maxIntersect = rect.height();
                maxItemPosition = adapterPosition;
            }
        }
        return maxItemPosition;
    }


    /**
     * Picks the child whose center is nearest this view's center on the side the fling heads
     * toward. That is below center when mFlingDy > 0, and above it otherwise, including 0. Returns
     * -1 if no child qualifies; an unbound child contributes NO_POSITION.
     */
    public int getScrollingMaxVisItem() {
        int childCount = mLayoutManager.getChildCount();
        int nextVisItem = -1;
        BellaVelUtilsKt.getViewRectOnScreen(this, mPagerViewRect);
        boolean isUpSlide = mFlingDy > 0;
        AppLog.debugLegacy(TAG, "isUpSlide=" + isUpSlide + ", mFlingDy =" + mFlingDy);
        int minCenterYDistance = Integer.MAX_VALUE;
        //遍历LayoutManager中所有子View，获取滑动方向上中心离屏幕中心线最近的卡片
        for (int i = 0; i < childCount; i++) {
            View child = mLayoutManager.getChildAt(i);
            if (child == null) {
                continue;
            }
            ViewHolder viewHolder = getChildViewHolder(child);
            if (viewHolder == null) {
                continue;
            }
            int adapterPosition = viewHolder.getBindingAdapterPosition();
            Rect rect = new Rect();
            BellaVelUtilsKt.getViewRectOnScreen(child, rect);
            //只有当item的中心处于方向对应的方向
            if ((isUpSlide && (rect.centerY() > mPagerViewRect.centerY())) || (!isUpSlide && (rect.centerY() < mPagerViewRect.centerY()))) {
                int distance = Math.abs(rect.centerY() - mPagerViewRect.centerY());
                if (distance < minCenterYDistance) {
                    minCenterYDistance = distance;
                    nextVisItem = adapterPosition;
                }
            }
        }
        return nextVisItem;
    }

    public FlingSnapHelper getSnapHelper() {
        return mSnapHelper;
    }

    /**
     * Each call adds a new wrapper and listener, so registering the same callback twice delivers
     * events twice.
     */
    public void registerPackChangeCallback(PackChangeCallback callback) {
        PageSnapScrollListener wrapper = new PageSnapScrollListener(callback, mSnapHelper);
        addOnScrollListener(wrapper);
        mWrapperList.add(wrapper);
    }

    public void resetDy() {
        mFlingDy = 0;
    }

    /**
     * Null input or a length other than 2 is ignored. The array is kept, not copied, so later
     * writes to it change the extra layout space.
     */
    public void setContentWrapperSize(int[] contentWrapperSize) {
        if (contentWrapperSize != null && contentWrapperSize.length == 2) {
            mContentWrapperSize = contentWrapperSize;
        }
    }
    /**
     * Centers the item at position. With a positive duration and an attached holder, it animates
     * scrollBy steps; otherwise it jumps with scrollToPositionWithOffset and the adapter's offset.
     */
    public void smoothScrollToPosition(int position, int duration, Interpolator interpolator) {
        AppLog.debugLegacy(TAG, "smoothScrollToPosition, position = " + position + ", duration = " + duration);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }

        // Stops a fling first so the fling and this animation do not both move the list.
        stopScroll();

        mRemainDistance = 0;
        if (mScrollAnim != null && mScrollAnim.isRunning()) {
            mScrollAnim.cancel();
        }

        final LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();
        final ViewHolder targetHolder = findViewHolderForAdapterPosition(position);
        if (duration > 0 && targetHolder != null && targetHolder.itemView.isAttachedToWindow()) {
            Rect targetRect = new Rect();
            BellaVelUtilsKt.getViewRectOnScreen(targetHolder.itemView, targetRect);
            BellaVelUtilsKt.getViewRectOnScreen(this, mPagerViewRect);
            // Example: a target center of 900 and a view center of 600 give 300 px; frames at
            // values 120 and 300 scroll 120, then 180.
            mRemainDistance = targetRect.centerY() - mPagerViewRect.centerY();
            mScrollAnim = ValueAnimator.ofInt(0, mRemainDistance);
            mScrollAnim.setDuration(duration);
            mScrollAnim.setInterpolator(interpolator);
            mScrollAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                int lastValue = 0;

                @Override
                public void onAnimationUpdate(@NonNull ValueAnimator animation) {
                    int value = (int) animation.getAnimatedValue();
                    int diff = value - lastValue;
                    if (diff != 0) {
                        scrollBy(0, diff);
                        mRemainDistance -= diff;
                        lastValue = value;
                    }
                }
            });
            mScrollAnim.start();
            // When the duration elapses, any distance the frames have not applied is scrolled in
            // one step.
            postDelayed(() -> {
                if (mRemainDistance != 0) {
                    AppLog.debugLegacy(TAG, "scroll anim finish, remain distance = " + mRemainDistance);
                    scrollBy(0, mRemainDistance);
                    mRemainDistance = 0;
                }
            }, duration);
        } else {
            AppLog.debugLegacy(TAG, "smoothScrollToPosition, instead with scrollToPositionWithOffset");
            // Throws a ClassCastException unless the adapter is a BellaVelAdapter.
            layoutManager.scrollToPositionWithOffset(position, ((BellaVelAdapter) getAdapter()).getScrollOffset());
        }
    }
    /**
     * Matches the callback by identity (==) and removes the first such wrapper; if none matches,
     * nothing is removed.
     */
    public void unregisterPackChangeCallback(PackChangeCallback callback) {
        PageSnapScrollListener target = null;
        for (int i = 0; i < mWrapperList.size(); i++) {
            if (mWrapperList.get(i).getPageListener() == callback) {
                target = mWrapperList.get(i);
                break;
            }
        }
        mWrapperList.remove(target);
        if (target != null) {
            removeOnScrollListener(target);
        }
    }
}

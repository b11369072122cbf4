/*
 * AppBarLayout behavior that, once the bar is fully collapsed, passes leftover scroll and fling
 * motion on to the content. handleNestedFling records each fling's start velocity and time in
 * flingVelocity, flingStartTime and isFlinging. When the nested scroll later stops with the bar
 * collapsed, onStopNestedScroll gets the velocity left after linear slowing from
 * computeFlingOffset. It then flings the RecyclerView found by the "recycle" tag in onLayoutChild
 * with that velocity. Upward scroll that the collapsed bar leaves unconsumed is sent back through
 * the target's own nested dispatch.
 */
package com.quadedor.vv.note.ui.view;

import android.os.SystemClock;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.NestedScrollingChild3;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.quadedor.vv.online.widget.UgcUploaderAppBarLayoutBehavior;

/**
 * UGC笔记
 */
public class UgcNoteAppBarLayoutBehavior extends UgcUploaderAppBarLayoutBehavior {

    private float flingVelocity;
    private long flingStartTime;
    private boolean isFlinging;

    /**
     * Looked up only while still null, on each layout; if no view carries the tag it stays null
     * and flingView does nothing.
     */
    protected RecyclerView recyclerView;

    private boolean isAppBarCollapsed(AppBarLayout appBarLayout) {
        // Collapsed means the bar's top sits at minus its full scroll range, e.g. range 300 and
        // top -300.
        return appBarLayout.getTop() == -appBarLayout.getTotalScrollRange();
    }

    private void flingView(View target, float velocityY) {
        if (target instanceof RecyclerView) {
            ((RecyclerView) target).fling(0, (int) velocityY);
        }
    }

    public float computeFlingOffset() {
        // Returns 0 once the fling has been marked over.
        if (!isFlinging) {
            return 0;
        }
        // 计算 fling 的进度
        float elapsed = (SystemClock.elapsedRealtime() - flingStartTime) / 1000f;
        // 根据初始速度和减速度计算当前剩余的 fling 速度
        float decelerationRate = 8000;
        // Speed drops by 8000 px/s each second from the start velocity; e.g. 4000 leaves 2000
        // after 0.25 s, and from 0.5 s on the sign no longer matches, so the fling is ended and 0
        // returned.
        float currentVelocity = flingVelocity - Math.signum(flingVelocity) * decelerationRate * elapsed;
        // 如果 fling 的速度变成了相反的方向，停止 fling
        if (Math.signum(currentVelocity) != Math.signum(flingVelocity)) {
            isFlinging = false;
            currentVelocity = 0;
        }
        return currentVelocity;
    }

    /**
     * 处理对应的fling事件
     *
     * @param coordinatorLayout coordinatorLayout布局
     * @param appBarLayout      appBar布局
     * @param target            目标View
     * @param velocityX         水平速度
     * @param velocityY         垂直速度
     * @param consumed          是否已消费
     * @return 是否消费
     */
    public boolean handleNestedFling(CoordinatorLayout coordinatorLayout, AppBarLayout appBarLayout,
                                     View target, float velocityX, float velocityY, boolean consumed) {
        // 保存 fling 的初始速度和起始时间
        flingVelocity = velocityY;
        // Recorded even when the bar is collapsed and the fling is declined, so onStopNestedScroll
        // can replay it later.
        flingStartTime = SystemClock.elapsedRealtime();
        isFlinging = true;
        if (isAppBarCollapsed(appBarLayout)) {
            return false;
        } else {
            return super.onNestedFling(coordinatorLayout, appBarLayout, target, velocityX, velocityY, consumed);
        }
    }

    @Override
    public boolean onNestedFling(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child, @NonNull View target, float velocityX, float velocityY, boolean consumed) {
        // The child must be an AppBarLayout, or this cast throws ClassCastException.
        return handleNestedFling(coordinatorLayout, (AppBarLayout) child, target, velocityX, velocityY, consumed);
    }

    @Override
    public void onNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child, @NonNull View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
        handleNestedScroll(coordinatorLayout, (AppBarLayout) child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type);
    }


    @Override
    public void handleNestedScroll(CoordinatorLayout coordinatorLayout, AppBarLayout appBarLayout, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
        super.handleNestedScroll(coordinatorLayout, appBarLayout, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type);
        if (!isAppBarCollapsed(appBarLayout)) {
            return;
        }
        // Only negative leftover, meaning scroll toward the top that nothing used, is passed on,
        // with a fresh consumed array for the re-dispatch.
        if (dyUnconsumed < 0) {
            if (target instanceof NestedScrollingChild3) {
                ((NestedScrollingChild3) target).dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, null, type, new int[]{0, 0});
            }
        }
    }

    @Override
    public boolean onLayoutChild(@NonNull CoordinatorLayout parent, @NonNull AppBarLayout child, int layoutDirection) {
        if (recyclerView == null) {
            recyclerView = (RecyclerView) parent.findViewWithTag("recycle");
        }
        return super.onLayoutChild(parent, child, layoutDirection);
    }

    @Override
    public boolean onStartNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull AppBarLayout child, @NonNull View directTargetChild, @NonNull View target, int nestedScrollAxes, int type) {
        // Accepts a nested scroll from this view type whatever its axes, so such scrolls always
        // reach the callbacks below.
        if (target instanceof NoteDisInterceptNestedScrollView) {
            // 处理 NestedScrollView 的滚动事件
            return true;
        }
        return super.onStartNestedScroll(coordinatorLayout, child, directTargetChild, target, nestedScrollAxes, type);
    }


    @Override
    public void onStopNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull AppBarLayout child, @NonNull View target, int type) {
        super.onStopNestedScroll(coordinatorLayout, child, target, type);
        if (isAppBarCollapsed(child)) {
            // A recorded velocity of exactly 0 is skipped; otherwise the remaining velocity, which
            // may be 0, is applied and the fling state is cleared.
            if (Math.abs(flingVelocity) > 0) {
                // 在这里处理停止滚动后的逻辑
                float offset = computeFlingOffset();
                flingView(recyclerView, offset);
                isFlinging = false;
            }

        }

    }
}

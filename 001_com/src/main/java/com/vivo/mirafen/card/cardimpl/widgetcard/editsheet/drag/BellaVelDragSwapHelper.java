/*
 * Drives drag-and-drop reordering of widget cards in a vertically scrolling RecyclerView, both for
 * drags that start on a card already in the list (inner) and for cards brought in from elsewhere
 * (outer). After attachToRecyclerView, a caller starts a drag with startDragFromInner or
 * startDragFromOuter, feeds screen-coordinate pointer positions and drag-view rectangles through
 * onMove, and finishes with onDrop or onEnd and then resetParams. Inside the list, onMove either
 * asks the DragDataHandler to insert the outer card, or, once the card is insertable, swaps it
 * past neighbours and auto-scrolls near the edges. If the pointer stays outside the list for 600
 * ms, an inner card may exit or an outer card is removed again. Every step reads the shared
 * pointer, dragRect, selectedHolder, insertable and hasExited fields.
 */
package com.vivo.mirafen.card.cardimpl.widgetcard.editsheet.drag;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.animation.Interpolator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.log.AppLog;
import app.reflect.WidgetStoreAnimHelper;

import com.google.gson.Gson;
import com.vivo.mirafen.card.cardimpl.widgetcard.editsheet.ui.BellaVelDragWrapperView;
import com.vivo.mirafen.card.cardimpl.widgetcard.editsheet.utils.LogDelegate;
import com.vivo.mirafen.card.cardimpl.widgetcard.editsheet.utils.BellaVelUtilsKt;
import com.vivo.mirafen.news.model.config.WidgetCardInfo;
import com.vivo.mirafen.widgetcard.R;

public class BellaVelDragSwapHelper {

    private Context appContext;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    /**
     * Pointer position when the current drag began, in screen coordinates; setupDragParams sets it
     * and updateDragPosition measures deltaX and deltaY from it.
     */
    int startX;
    int startY;
    // 当前坐标
    int pointerX;
    int pointerY;
    float deltaX;
    float deltaY;

    /**
     * Long.MIN_VALUE marks that no edge scroll is running; autoScroll stores the time of the first
     * step of a run and resets to the sentinel as soon as it stops scrolling.
     */
    private long lastScrollTime;
    private static final Interpolator sInterpolator = new Interpolator() {
        @Override
        public float getInterpolation(float t) {
            t -= 1.0f;
            return t * t * t * t * t + 1.0f;
        }
    };
    /**
     * Height in pixels of the band at the top and at the bottom of the list where holding the
     * pointer starts auto-scrolling; read once in attachToRecyclerView.
     */
    private int scrollAreaHeight;
    /**
     * Self-rescheduling loop: each run scrolls one step, swaps against whatever card now lies
     * under the drag, and reposts itself one animation frame later. It stops once autoScroll
     * returns false (pointer left the edge bands), the drag has exited, or there is no selected
     * holder. Removing before posting keeps at most one pending copy.
     */
    final Runnable autoScrollRunnable = new Runnable() {
        @Override
        public void run() {
            if (!hasExited && selectedHolder != null && autoScroll()) {
                if (selectedHolder != null) {
                    swapIfNecessary();
                }
                recyclerView.removeCallbacks(autoScrollRunnable);
                recyclerView.postDelayed(autoScrollRunnable, ValueAnimator.getFrameDelay());
            }
        }
    };

    /**
     * Posted with a 600 ms delay by onMove when the pointer leaves the list; at fire time it
     * checks again that the list is idle and the pointer is still outside, because onMove only
     * cancels it on the next move back inside.
     */
    final Runnable dragOutRunnable = new Runnable() {
        @Override
        public void run() {
            if (recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE
                    && isOutOfRecyclerView(pointerX, pointerY)) {
                LogDelegate.logInfo("BellaVelDragSwapHelper", "trigger drag out runnable");
                if (selectedHolder == null) {
                    LogDelegate.logWarn("BellaVelDragSwapHelper", "trigger drag out, but selected holder is null");
                    return;
                }
                // An inner card that the handler lets leave stops auto-scroll and sets hasExited,
                // after which onMove ignores moves; an outer card that is removed again clears
                // insertable and selectedHolder, so the next move inside the list goes back to
                // tryInsertFromOuter.
                if (dragSource == DragConstants.DRAG_SOURCE_INNER && dataHandler.canExit(dragInfo)) {
                    AppLog.debugLegacy("BellaVelDragSwapHelper", "mDragOutRunnable: mAlreadyExit");
                    recyclerView.removeCallbacks(autoScrollRunnable);
                    hasExited = true;
                } else if (dragSource == DragConstants.DRAG_SOURCE_OUTER
                        && dataHandler.removeItem(recyclerView, selectedHolder)) {
                    AppLog.debugLegacy("BellaVelDragSwapHelper", "mDragOutRunnable: onDragRemove");
                    insertable = false;
                    selectedHolder = null;
                }
            }
        }
    };

    /**
     * Once true, onMove returns early; only setupDragParams or resetParams clear it.
     */
    private boolean hasExited = false;
    /**
     * True while the dragged card is part of the list (inner drags from the start, outer drags
     * after addItem succeeds); onMove uses it to choose between swapping and trying to insert.
     */
    private boolean insertable = true;
    int dragSource = DragConstants.DRAG_SOURCE_UNDEFINED;
    /**
     * Screen rectangle of the floating drag view, copied from the caller on every move;
     * findSwapTarget tests children against it.
     */
    private final Rect dragRect = new Rect();

    private DragDataHandler dataHandler;
    private RecyclerView.ViewHolder selectedHolder = null;
    private WidgetCardInfo dragInfo = null;

    /**
     * Returns true only when it scrolled. In the top band dy is negative and grows in size toward
     * the edge: list top 100, band 80, pointer y 130 gives band bottom 180 and dy = -50. In the
     * bottom band dy = pointerY minus band top, positive. calculateScrollDistance then turns this
     * overlap into a per-frame step.
     */
    private boolean autoScroll() {
        if (selectedHolder == null) {
            lastScrollTime = Long.MIN_VALUE;
            return false;
        }
        final long now = System.currentTimeMillis();
        final long deltaTime = lastScrollTime == Long.MIN_VALUE ? 0 : now - lastScrollTime;

        int dx = 0;
        int dy = 0;

        final Rect viewRect = new Rect();
        // Both rectangles are in screen coordinates, matching pointerX and pointerY, which the
        // caller supplies in screen coordinates.
        getLocationRect(recyclerView, viewRect);
        final Rect dragRect = new Rect();
        getLocationRect(selectedHolder.itemView, dragRect);
        // Only vertical scrolling is handled, so dx stays 0.
        if (layoutManager.canScrollVertically()) {
            final Rect topBounds = new Rect(viewRect);
            topBounds.bottom = viewRect.top + scrollAreaHeight;
            if (topBounds.contains(pointerX, pointerY)) {
                dy = -(topBounds.bottom - pointerY);
            } else {
                final Rect bottomBounds = new Rect(viewRect);
                bottomBounds.top = bottomBounds.bottom - scrollAreaHeight;
                if (bottomBounds.contains(pointerX, pointerY)) {
                    dy = pointerY - bottomBounds.top;
                }
            }
        }

        if (dy != 0) {
            dy = calculateScrollDistance(recyclerView, scrollAreaHeight, dy, deltaTime);
        }
        if (dy != 0) {
            if (lastScrollTime == Long.MIN_VALUE) {
                lastScrollTime = now;
            }
            recyclerView.scrollBy(dx, dy);
            return true;
        }
        lastScrollTime = Long.MIN_VALUE;
        return false;
    }

    private void swapIfNecessary() {
        // Child positions and screen rectangles are not settled while a layout is pending or item
        // animations run, so swapping is skipped until both finish.
        if (recyclerView.isLayoutRequested() || recyclerView.isAnimating() || selectedHolder == null) {
            LogDelegate.logInfo("BellaVelDragSwapHelper", "swapIfNecessary, return");
            return;
        }
        Rect curRect = new Rect();
        getLocationRect(selectedHolder.itemView.findViewById(R.id.iv_content), curRect);
        final RecyclerView.ViewHolder swapHolder = findSwapTarget();
        if (swapHolder == null) {
            LogDelegate.logInfo("BellaVelDragSwapHelper", "not find swap target");
            return;
        }

        final int toPosition = swapHolder.getBindingAdapterPosition();
        final int fromPosition = selectedHolder.getBindingAdapterPosition();

        // A holder reports NO_POSITION while its adapter update is not yet laid out; no swap is
        // attempted then.
        if (fromPosition == RecyclerView.NO_POSITION || toPosition == RecyclerView.NO_POSITION) {
            LogDelegate.logInfo("BellaVelDragSwapHelper", "invalid position, fromPosition = " + fromPosition
                    + ", toPosition = " + toPosition);
            return;
        }

        // The edge-scroll step runs only when the handler accepts the swap.
        if (dataHandler.canSwap(recyclerView, selectedHolder, swapHolder)) {
            handleSwapScroll(recyclerView, selectedHolder, fromPosition,
                    swapHolder, toPosition, dragRect.left, dragRect.top);
        }
        // Looks the holder up again by the dragInfo tag so selectedHolder refers to whichever
        // attached child now shows the dragged card.
        selectedHolder = findHolderForInfo(dragInfo);
    }

    /**
     * Chooses the visible wrapper child with the tallest part inside the list bounds: positions 3,
     * 4 and 5 showing 40, 200 and 120 px give 4. When exactly positions 0 and 1 are visible it
     * returns 1 directly. Returns NO_POSITION if no wrapper child overlaps the list.
     */
    private int findInsertPosition(Rect dragRect) {
        int newPos = RecyclerView.NO_POSITION;
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
        int lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
        if (!(firstVisiblePosition == 0 && lastVisiblePosition == 1)) {
            Rect rvRect = new Rect();
            BellaVelUtilsKt.getViewRectOnScreen(recyclerView, rvRect);
            int insertHeight = 0;
            for (int i = firstVisiblePosition; i <= lastVisiblePosition; i++) {
                RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(i);
                if (holder == null || !(holder.itemView instanceof BellaVelDragWrapperView)) {
                    continue;
                }
                Rect childRect = new Rect();
                BellaVelUtilsKt.getViewRectOnScreen(holder.itemView, childRect);
                // 获取拖拽过程中，childRect与rvRect相交最大的ViewHolder位置，作为新的待插入目标位置
                if (childRect.intersect(rvRect) && childRect.height() > insertHeight) {
                    insertHeight = childRect.height();
                    newPos = i;
                }
            }
        } else {
            newPos = 1;
        }
        LogDelegate.logInfo("BellaVelDragSwapHelper", "find insert new item position = " + newPos
                + ", firstVisPos = " + firstVisiblePosition + ", lastVisPos = " + lastVisiblePosition);
        return newPos;
    }

    /**
     * Scans attached children other than the dragged one and returns the first that overlaps
     * dragRect and whose vertical centre has been passed. For a target at a lower adapter
     * position, dragRect.top must lie below the target centre; for a higher position,
     * dragRect.bottom must lie above it; an equal position never qualifies. Example: target
     * spanning 300–500 (centre 400) at a lower position qualifies with drag top 420, not 380.
     */
    private RecyclerView.ViewHolder findSwapTarget() {
        final int childCount = layoutManager.getChildCount();
        for (int i = 0; i < childCount; ++i) {
            final View child = layoutManager.getChildAt(i);
            if (!(child instanceof BellaVelDragWrapperView) || child == selectedHolder.itemView) {
                continue;
            }
            Rect targetRect = new Rect();
            getLocationRect(child, targetRect);
            if (Rect.intersects(targetRect, dragRect)) {
                int myOldPos = selectedHolder.getBindingAdapterPosition();
                int targetOldPos = recyclerView.getChildViewHolder(child).getBindingAdapterPosition();
                // 单方向交换
                if (!(targetOldPos < myOldPos ? dragRect.top > targetRect.centerY()
                        : targetOldPos > myOldPos && dragRect.bottom < targetRect.centerY())) {
                    continue;
                }
                // 找到目标view
                LogDelegate.logInfo("BellaVelDragSwapHelper", "find target view = " + child.getTag()
                        + ", targetRect = " + targetRect.toShortString());
                return recyclerView.getChildViewHolder(child);
            }
        }
        return null;
    }

    /**
     * -1 means the dimension has not been read yet; the getters below load each value once and
     * reuse it.
     */
    private int maxScrollPerFrame = -1;
    private int minScrollPerFrame = -1;

    private int getMaxScrollPerFrame(RecyclerView recyclerView) {
        if (maxScrollPerFrame == -1) {
            maxScrollPerFrame = recyclerView.getResources()
                    .getDimensionPixelSize(R.dimen.item_touch_helper_max_drag_scroll_per_frame);
        }
        return maxScrollPerFrame;
    }

    private int getMinScrollPerFrame(RecyclerView recyclerView) {
        if (minScrollPerFrame == -1) {
            minScrollPerFrame = recyclerView.getResources()
                    .getDimensionPixelSize(R.dimen.item_touch_helper_min_drag_scroll_per_frame);
        }
        return minScrollPerFrame;
    }

    /**
     * Fills targetRect with the on-screen top-left of child plus its width and height; a null
     * argument leaves the rectangle unchanged.
     */
    private void getLocationRect(View child, Rect targetRect) {
        if (child == null || targetRect == null) {
            return;
        }
        int[] location = new int[2];
        child.getLocationOnScreen(location);
        targetRect.left = location[0];
        targetRect.top = location[1];
        targetRect.right = targetRect.left + child.getWidth();
        targetRect.bottom = targetRect.top + child.getHeight();
    }

    /**
     * 绑定RecyclerView，初始化appContext和scroll area height等可复用参数
     */
    public void attachToRecyclerView(RecyclerView rv) {
        appContext = rv.getContext().getApplicationContext();
        recyclerView = rv;
        // The cast throws ClassCastException unless the list uses a LinearLayoutManager; this
        // method must run before any drag, as every lookup and runnable dereferences recyclerView
        // and layoutManager.
        layoutManager = (LinearLayoutManager) rv.getLayoutManager();
        scrollAreaHeight = appContext.getResources().getDimensionPixelSize(R.dimen.scroll_area_height);
    }

    public BellaVelDragSwapHelper(DragDataHandler dataHandler) {
        this.dataHandler = dataHandler;
    }

    private void setupDragParams(int startX, int startY, Rect wrapperRect, WidgetCardInfo info) {
        dragInfo = info;
        dragSource = DragConstants.DRAG_SOURCE_INNER;
        this.startX = startX;
        this.startY = startY;
        pointerX = startX;
        pointerY = startY;
        // Fields are copied rather than keeping wrapperRect, so later changes to the caller's
        // rectangle do not move dragRect.
        dragRect.left = wrapperRect.left;
        dragRect.right = wrapperRect.right;
        dragRect.top = wrapperRect.top;
        dragRect.bottom = wrapperRect.bottom;
        hasExited = false;
    }

    /**
     * 交换后，目标位置元素若贴近列表边缘，则滑动到该位置，使之至少一部分在屏幕内可见
     *
     * @see DragDataHandler#canSwap
     */
    public void handleSwapScroll(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder dragHolder,
                                 int dragFrom, @NonNull RecyclerView.ViewHolder targetHolder, int targetPosition,
                                 int x, int y) {
        // LinearLayoutManager implements ViewDropHandler, so with the layout manager set in
        // attachToRecyclerView this branch runs and prepareForDrop aligns the dragged view against
        // the target at x, y.
        if (layoutManager instanceof ItemTouchHelper.ViewDropHandler) {
            ((ItemTouchHelper.ViewDropHandler) layoutManager)
                    .prepareForDrop(dragHolder.itemView, targetHolder.itemView, x, y);
            return;
        }
        final boolean scrollToPosition;
        final boolean canScrollVertically = layoutManager.canScrollVertically();
        if (canScrollVertically) {
            // A target at or above the top padding edge, or at or below the bottom padding edge,
            // is scrolled to so it stays at least partly visible.
            scrollToPosition = layoutManager.getDecoratedTop(targetHolder.itemView) <= recyclerView.getPaddingTop();
            if (scrollToPosition) {
                recyclerView.scrollToPosition(targetPosition);
            }
            if (layoutManager.getDecoratedBottom(targetHolder.itemView)
                    >= recyclerView.getHeight() - recyclerView.getPaddingBottom()) {
                recyclerView.scrollToPosition(targetPosition);
            }
        }
    }

    /**
     * 判断点是否在RecyclerView范围之外
     *
     * @param x 点在整个屏幕中的坐标x
     * @param y 点在整个屏幕中的坐标y
     * @return 点不在RecyclerView范围内时返回true
     */
    public boolean isOutOfRecyclerView(int x, int y) {
        int[] location = new int[2];
        recyclerView.getLocationOnScreen(location);
        Rect rvRect = new Rect();
        rvRect.left = location[0];
        rvRect.right = rvRect.left + recyclerView.getWidth();
        rvRect.top = location[1];
        rvRect.bottom = rvRect.top + recyclerView.getHeight();
        // Rect.contains excludes the right and bottom edges, so a point exactly on them counts as
        // outside.
        return !rvRect.contains(x, y);
    }

    /**
     * Clears the drag state and cancels both pending runnables; the null check allows calling it
     * before attachToRecyclerView.
     */
    public void resetParams() {
        AppLog.debugLegacy("BellaVelDragSwapHelper", "resetParams");
        dragInfo = null;
        dragSource = DragConstants.DRAG_SOURCE_UNDEFINED;
        startX = 0;
        startY = 0;
        pointerX = 0;
        pointerY = 0;
        dragRect.left = 0;
        dragRect.right = 0;
        dragRect.top = 0;
        dragRect.bottom = 0;
        hasExited = false;
        insertable = true;
        if (recyclerView != null) {
            recyclerView.removeCallbacks(autoScrollRunnable);
            recyclerView.removeCallbacks(dragOutRunnable);
        }
    }

    public void startDragFromInner(int x, int y, Rect wrapperRect, WidgetCardInfo info) {
        if (dataHandler == null) {
            LogDelegate.logDebug("BellaVelDragSwapHelper", "data handler is null");
            return;
        }
        LogDelegate.logInfo("BellaVelDragSwapHelper", "startDragFromInner, pointerX = " + x + ", pointerY = "
                + y + ", dragViewRect = " + dragRect.toShortString() + ", dragInfo = " + new Gson().toJson(info));
        setupDragParams(x, y, wrapperRect, info);
        dragSource = DragConstants.DRAG_SOURCE_INNER;
        // The holder is found only among attached children by tag; if it is null here, onMove
        // retries the lookup.
        selectedHolder = findHolderForInfo(dragInfo);
        // 初始状态，insertable状态为true
        insertable = true;
    }

    public void startDragFromOuter(int x, int y, Rect wrapperRect, WidgetCardInfo info) {
        if (dataHandler == null) {
            return;
        }
        LogDelegate.logInfo("BellaVelDragSwapHelper", "startDragFromOuter, pointerX = " + x + ", pointerY = "
                + y + ", dragViewRect = " + dragRect.toShortString() + ", dragInfo = " + new Gson().toJson(info));
        setupDragParams(x, y, wrapperRect, info);
        dragSource = DragConstants.DRAG_SOURCE_OUTER;
        // An outer card is not in the list yet, so there is no holder and insertable stays false
        // until tryInsertFromOuter succeeds.
        selectedHolder = null;
        // 初始状态，insertable状态为false
        insertable = false;
    }

    /**
     * 定位拖拽卡片位置
     * x、y都是以屏幕为参照的坐标
     */
    void updateDragPosition(int x, int y, Rect wrapperRect) {
        pointerX = x;
        pointerY = y;
        deltaX = pointerX - startX;
        deltaY = pointerY - startY;
        dragRect.left = wrapperRect.left;
        dragRect.top = wrapperRect.top;
        dragRect.right = wrapperRect.right;
        dragRect.bottom = wrapperRect.bottom;
    }

    public void tryInsertFromOuter(Rect dragRect) {
        int newPosition = findInsertPosition(dragRect);
        LogDelegate.logInfo("BellaVelDragSwapHelper", "not insert, find insert pos = " + newPosition);
        // If no attached child carries the new card's tag yet, selectedHolder stays null and the
        // next onMove looks it up again.
        if (newPosition != RecyclerView.NO_POSITION && dataHandler.addItem(recyclerView, newPosition, dragInfo)) {
            // 一经添加成功，就设置可交换
            insertable = true;
            selectedHolder = findHolderForInfo(dragInfo);
            AppLog.debugLegacy("BellaVelDragSwapHelper", "drag add success");
        }
    }

    /**
     * Matches info by equals against each attached child's view tag, so an off-screen item or null
     * info gives null.
     */
    public RecyclerView.ViewHolder findHolderForInfo(WidgetCardInfo info) {
        if (info != null) {
            int childCount = layoutManager.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View childView = layoutManager.getChildAt(i);
                if (childView != null && info.equals(childView.getTag())) {
                    LogDelegate.logInfo("BellaVelDragSwapHelper", "find holder for info: " + info);
                    return recyclerView.getChildViewHolder(childView);
                }
            }
        }
        return null;
    }

    public int getDragSource() {
        return dragSource;
    }

    @Nullable
    public RecyclerView.ViewHolder getSelectedHolder() {
        return selectedHolder;
    }

    /**
     * ratio = min(1, |overArea| / scrollArea); step = sign × (min + (max − min) × ratio),
     * truncated, then × 0.9 and truncated again. With min 4, max 20, area 80 and overArea -40:
     * ratio 0.5, step -12, then -10.8 truncates to -10. A scrollArea of 0 with a nonzero overArea
     * gives ratio 1.
     */
    public int calculateScrollDistance(@NonNull RecyclerView rv, int scrollArea, int overArea, long drawTime) {
        final int maxScrollPerFrame = getMaxScrollPerFrame(rv);
        final int minScrollPerFrame = getMinScrollPerFrame(rv);

        final int maxDistance = maxScrollPerFrame - minScrollPerFrame;
        final float ratio = Math.min(1f, Math.abs(overArea) * 1f / scrollArea);

        final float scrollDistance = (int) Math.signum(overArea) * (minScrollPerFrame + maxDistance * ratio);
        int finalScroll = (int) ((int) scrollDistance * 0.9F);
        if (finalScroll == 0) {
            // 保证方向性，下方区域直接进一，上方区域取定值
            finalScroll = overArea > 0 ? 1 : -1;
        }
        return (int) finalScroll;
    }

    public boolean isInsertable() {
        return insertable;
    }

    /**
     * Only cancels pending work; dragSource and the other drag fields remain until onEnd or
     * resetParams.
     */
    public void onDrop(int pointerX, int pointerY, Rect dragRect) {
        AppLog.debugLegacy("BellaVelDragSwapHelper", "onDrop:" + "pointerX =  " + pointerX + ' '
                + "pointerY = " + pointerY + ' ' + "dragRect =  " + dragRect);
        recyclerView.removeCallbacks(dragOutRunnable);
        recyclerView.removeCallbacks(autoScrollRunnable);
    }

    public void onEnd(int pointerX, int pointerY) {
        AppLog.debugLegacy("BellaVelDragSwapHelper", "onEnd:" + "pointerX =  " + pointerX + ' '
                + "pointerY = " + pointerY);
        // Unlike onDrop, this also clears the drag source, so getDragSource reports no active drag
        // afterwards.
        dragSource = DragConstants.DRAG_SOURCE_UNDEFINED;
        recyclerView.removeCallbacks(dragOutRunnable);
        recyclerView.removeCallbacks(autoScrollRunnable);
    }

    public void onMove(int pointerX, int pointerY, Rect dragRect) {
        if (hasExited) {
            LogDelegate.logInfo("BellaVelDragSwapHelper", "already exit");
            return;
        }
        AppLog.debugLegacy("BellaVelDragSwapHelper", "onMove:pointerX =  " + pointerX
                + " pointerY = " + pointerY + " dragRect =  " + dragRect);
        updateDragPosition(pointerX, pointerY, dragRect);
        // The holder may not have been attached when the drag started, so it is looked up on each
        // move until found; the cached bitmap is attached to its view once.
        if (selectedHolder == null) {
            selectedHolder = findHolderForInfo(dragInfo);
            // 当前直接保存到tag下
            WidgetStoreAnimHelper animHelper = WidgetStoreAnimHelper.INSTANCE;
            if (animHelper.getCachedBitmap() != null && selectedHolder != null
                    && selectedHolder.itemView.getTag(R.id.widget_drag_cache_bitmap) == null) {
                selectedHolder.itemView.setTag(R.id.widget_drag_cache_bitmap, animHelper.getCachedBitmap());
            }
        }
        if (isOutOfRecyclerView(this.pointerX, this.pointerY)) {
            AppLog.debugLegacy("BellaVelDragSwapHelper", "drag out of rv: " + insertable);
            // hasCallbacks prevents reposting, so the 600 ms count starts at the first move
            // outside, not the latest one.
            if (insertable && !recyclerView.getHandler().hasCallbacks(dragOutRunnable)) {
                recyclerView.postDelayed(dragOutRunnable, 600);
            }
        } else {
            recyclerView.removeCallbacks(dragOutRunnable);
            if (insertable) {
                // Swaps first for the current position, then cancels any pending scroll step and
                // runs one immediately; it reposts itself only while the pointer stays in an edge
                // band.
                swapIfNecessary();
                recyclerView.removeCallbacks(autoScrollRunnable);
                autoScrollRunnable.run();
                recyclerView.invalidate();
            } else {
                // An outer card not yet in the list tries to insert on every move inside it.
                tryInsertFromOuter(dragRect);
            }
        }
    }
}

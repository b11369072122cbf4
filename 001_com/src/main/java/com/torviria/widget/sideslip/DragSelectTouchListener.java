/*
 * Lets the user drag a finger down a narrow strip along the leading edge of a RecyclerView to
 * check or uncheck a run of items, reporting each change through SelectionListener. While
 * inactive, onInterceptTouchEvent watches for a vertical move that starts inside the strip, or for
 * a tap inside it. A drag begins at the item under the down point, and setActive(true) then makes
 * later events be intercepted and handled by onTouchEvent. selectAt maps the finger to an adapter
 * position, and updateSelectionRange reports only the positions that changed between the previous
 * and the new range. Holding the finger near the top or bottom edge starts a self-reposting
 * runnable that scrolls the list and reselects under the stored point until reset or a move out of
 * the zone stops it.
 */
package com.torviria.widget.sideslip;

import android.content.res.Resources;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torviria.core.utils.DensityUtils2;
import com.torviria.core.utils.FeatureUtils;
import com.torviria.core.utils.LogUtils2;
import com.torviria.core.utils.OsVersionUtils;
import com.torviria.core.utils.RefreshRateUtils;

/**
 * RecyclerView 拖动连续牵动时滑条代码实现
 */
public class DragSelectTouchListener implements RecyclerView.OnItemTouchListener {

    // 长按超时时间的两倍
    private static final int doubleLongPressTimeout = ViewConfiguration.getLongPressTimeout() * 2;
    /**
     * Set only when a touch is intercepted and null before that, which is why startAutoScroll and
     * stopAutoScroll return early on null (the constructor's reset reaches stopAutoScroll first).
     */
    private RecyclerView recyclerView;
    /**
     * dragStartPosition stays at the item where the drag began; dragEndPosition follows the
     * finger; -1 in either means no drag, and updateSelectionRange then reports nothing.
     */
    private int anchorPosition, dragStartPosition, dragEndPosition;
    /**
     * targetState is the checked state applied to items inside the dragged range; pendingSelect,
     * when true, suppresses the immediate onItemSelected for the start item and the tap toggle.
     */
    private boolean active, pendingSelect, targetState = false;
    private boolean topAutoScroll;  // 顶部自动滚动状态
    private boolean bottomAutoScroll; // 底部自动滚动状态
    private SelectionListener selectionListener;
    private float lastX;  // 最后一次触摸的x坐标
    private float lastY;  // 最后一次触摸的y坐标
    private int scrollDelta; // 滚动偏移量
    private int lastMinPosition, lastMaxPosition; // 上次选择的最小和最大位置
    /**
     * 1 while auto-scrolling up, 2 while auto-scrolling down, 3 when idle; selectAt uses it to
     * clamp positions in the scroll direction.
     */
    private int scrollDirection = 3;
    /**
     * Frames per second of auto-scroll ticks, so each tick is 1000 / scrollSpeed ms apart.
     */
    private float scrollSpeed; // 滚动速度
    /**
     * Pixels scrolled per tick, scaled by 60 / scrollSpeed so speed per second stays close to the
     * 60 fps case; e.g. a 21 px step at 120 fps gives (int) 10.5 = 10 px.
     */
    private int scrollDistance;
    private final int autoScrollEdgeDp = DensityUtils2.dp2Px(7); // 自动滚动的边缘区域距离
    private final int dragSlop = DensityUtils2.dp2Px(8); // 拖动的最小滑动距离，用于区分点击和滑动
    private int checkRangeWidth = DensityUtils2.dp2Px(46); // 检查范围宽度
    private long lastDownTime = 0; // 上一次触摸的时间戳
    /**
     * Each run scrolls once and then reposts itself, e.g. every (long) (1000 / 60f) = 16 ms at 60
     * fps, so the chain runs until stopAutoScroll removes it.
     */
    private final Runnable autoScrollRunnable = new Runnable() {
        @Override
        public void run() {
            autoScrollBy(scrollDelta);
            ViewCompat.postOnAnimationDelayed(recyclerView, this, (long) (1000 / scrollSpeed));
        }
    };

    /**
     * Height in pixels of the top and bottom zones that trigger auto-scroll, 56 dp at the system
     * display density.
     */
    private final int edgeSizePx = (int) (Resources.getSystem().getDisplayMetrics().density * 56);

    /**
     * No list or listener is set yet, so reset here only clears fields and sends no callback.
     */
    public DragSelectTouchListener() {
        reset();
        // 计算滚动距离
        computeScrollDistance();
    }

    // 查找第一个可见项的位置或者最后一个可见项的位置
    private int findEdgePosition(boolean first) {
        // -1 means no answer (no layout manager or a non-linear one); setEndPosition ignores -1,
        // so edge tracking then does nothing.
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager == null) {
            return -1;
        }
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            if (first) {
                // 获取第一个可见项的位置
                return linearLayoutManager.findFirstVisibleItemPosition();
            } else {
                // 获取最后一个可见项的位置
                return linearLayoutManager.findLastVisibleItemPosition();
            }
        }
        return -1;
    }

    /**
     * Any exception from the utility calls falls back to 60 fps and an unscaled step.
     */
    private void computeScrollDistance() {
        // 计算滚动距离
        try {
            if (FeatureUtils.isFeatureSupported()) {
                // 满足版本要求时使用当前屏幕刷新率，否则使用60帧
                boolean is16Fps = (!OsVersionUtils.isAlternateVersionScheme() && OsVersionUtils.getVersion() > 14.0f) ||
                        (OsVersionUtils.isAlternateVersionScheme() && OsVersionUtils.getVersion() > 5.0f);
                if (is16Fps) {
                    scrollSpeed = RefreshRateUtils.getRefreshRate();
                } else {
                    scrollSpeed = 60;
                }
            } else {
                scrollSpeed = 60;
            }
            scrollDistance = (int) (60 / scrollSpeed * autoScrollEdgeDp);
        } catch (Exception e) {
            scrollSpeed = 60;
            scrollDistance = autoScrollEdgeDp;
            LogUtils2.logDebug("DragSelectTouchListener", "initScrollDistance fail, use default");
        }
    }

    // 更新选择范围
    private void updateSelectionRange() {
        if (selectionListener == null) {
            return;
        }
        if (dragStartPosition == -1 || dragEndPosition == -1) {
            return;
        }

        int min = Math.min(dragStartPosition, dragEndPosition);
        int max = Math.max(dragStartPosition, dragEndPosition);
        /*
         * |||定义：上状态：选中状态，下状态：非选中状态|||
         * 如果进行一次操作，lastMinPosition初始值为当前按压的position，lastMaxPosition初始值为当前按压的position，则
         * minPosition代表上状态最小的Position、maxPosition代表上状态最大的Position
         */
        if (lastMinPosition != -1 && lastMaxPosition != -1) {
            if (min > lastMinPosition) {
                // 因为向↓滑动,则lastMinPosition到min都要恢复为为当前状态的相反状态
                selectionListener.onRangeSelected(lastMinPosition, min - 1, !targetState);
            } else if (min < lastMinPosition) {
                // 因为向↑滑动,则min到lastMinPosition都要恢复为当前状态
                selectionListener.onRangeSelected(min, lastMinPosition - 1, targetState);
            }

            if (max > lastMaxPosition) {
                // 因为向↓滑动,则lastMaxPosition到max都要恢复为当前状态
                selectionListener.onRangeSelected(lastMaxPosition + 1, max, targetState);
            } else if (max < lastMaxPosition) {
                // 因为向↑滑动,则max到lastMaxPosition都要恢复为当前状态的相反状态
                selectionListener.onRangeSelected(max + 1, lastMaxPosition, !targetState);
            }
        } else {
            // 如果只点击一个item
            if ((max - min) == 1) {
                selectionListener.onRangeSelected(min, min, targetState);
            } else {
                selectionListener.onRangeSelected(min, max, targetState);
            }
        }

        // Stored so the next call can diff against this range.
        lastMinPosition = min;
        lastMaxPosition = max;
    }

    /**
     * Touch y thresholds for auto-scroll, set on each intercepted event: top is paddingTop +
     * edgeSizePx, bottom is height - edgeSizePx.
     */
    private int topEdge, bottomEdge;

    // 处理自动滚动边缘
    private void handleAutoScrollEdge(MotionEvent event) {
        // Stores the finger point so each auto-scroll tick can reselect under it; the top and
        // bottom flags keep startAutoScroll from restarting the runnable on every move inside a
        // zone.
        int y = (int) event.getY();
        if (y <= topEdge) {
            // 触摸点在顶部边缘，开始自动向上滚动
            lastX = event.getX();
            this.lastY = event.getY();
            scrollDelta = -scrollDistance;
            if (!topAutoScroll) {
                topAutoScroll = true;
                startAutoScroll();
            }
        } else if (y >= bottomEdge) {
            // 触摸点在底部边缘，开始自动向下滚动
            lastX = event.getX();
            this.lastY = event.getY();
            scrollDelta = scrollDistance;
            if (!bottomAutoScroll) {
                bottomAutoScroll = true;
                startAutoScroll();
            }
        } else {
            // 触摸点不在边缘区域，停止自动滚动
            topAutoScroll = bottomAutoScroll = false;
            // Float.MIN_VALUE marks that there is no stored point, so autoScrollBy skips
            // reselection.
            lastX = lastY = Float.MIN_VALUE;
            stopAutoScroll();
        }
    }

    // 重置拖动选择状态
    private void reset() {
        // onSelectionReset gets the end position before the fields below clear it to -1.
        setActive(false);
        if (selectionListener != null && selectionListener instanceof SelectionListener) {
            selectionListener.onSelectionReset(dragEndPosition);
        }
        dragStartPosition = dragEndPosition = lastMinPosition = lastMaxPosition = -1;
        topAutoScroll = false;
        bottomAutoScroll = false;
        lastX = lastY = Float.MIN_VALUE;
        stopAutoScroll();
    }

    // 自动滚动指定距离
    private void autoScrollBy(int distance) {
        // Set before selectAt runs so that the clamp there follows this tick's direction.
        scrollDirection = distance > 0 ? 2 : 1;
        recyclerView.scrollBy(0, distance);
        if (lastX != Float.MIN_VALUE && lastY != Float.MIN_VALUE) {
            selectAt(recyclerView, lastX, lastY);
        }
    }

    // 开始自动滚动
    private void startAutoScroll() {
        if (recyclerView == null) return;
        // Removing first keeps a single pending chain of the runnable.
        recyclerView.removeCallbacks(autoScrollRunnable);
        ViewCompat.postOnAnimation(recyclerView, autoScrollRunnable);
    }

    // 开始拖动选择
    private void startSelection(int start, boolean isCheck) {
        // Normally pendingSelect is false, so targetState = !isCheck and the drag toggles the
        // start item's state; with pendingSelect true, the item's current state is kept as the
        // target and no onItemSelected is sent.
        targetState = pendingSelect == isCheck;
        setActive(true);
        // All four start at the same position so the first updateSelectionRange call diffs against
        // a single-item range.
        dragStartPosition = dragEndPosition = lastMinPosition = lastMaxPosition = start;
        if (selectionListener != null && selectionListener instanceof SelectionListener && !pendingSelect) {
            selectionListener.onItemSelected(start, targetState);
        }
    }

    // 停止自动滚动
    private void stopAutoScroll() {
        if (recyclerView == null) return;
        recyclerView.removeCallbacks(autoScrollRunnable);
        scrollDirection = 3;
    }

    // 设置结束位置
    private void setEndPosition(int endPosition) {
        // Ignores -1 and unchanged positions so the listener hears only real changes.
        if (endPosition != -1 && dragEndPosition != endPosition) {
            dragEndPosition = endPosition;
            updateSelectionRange();
        }
    }

    // 在指定位置选择
    private void selectAt(RecyclerView recyclerView, float x, float y) {
        // 查找指定坐标下的子视图
        View child = recyclerView.findChildViewUnder(x, y);
        if (child == null) {
            if (scrollDirection != 3) {
                int edgeIndex = -1;
                if (scrollDirection == 1) { // 向上自动滚动
                    edgeIndex = findEdgePosition(true);
                    edgeIndex = Math.min(anchorPosition, edgeIndex);
                } else if (scrollDirection == 2) { // 向下自动滚动
                    edgeIndex = findEdgePosition(false);
                    edgeIndex = Math.max(anchorPosition, edgeIndex);
                }
                setEndPosition(edgeIndex);
            }
        }
        if (child != null) {
            int position = recyclerView.getChildAdapterPosition(child);
            if (scrollDirection == 1) {
                position = Math.min(anchorPosition, position);
            } else if (scrollDirection == 2) {
                position = Math.max(anchorPosition, position);
            }
            anchorPosition = position;
            setEndPosition(anchorPosition);
        }
    }

    // 检查是否支持拖动选择
    private boolean dragSelectEnabled = false;

    /**
     * 设置是否支持功能
     */
    public void setDragSelectEnabled(boolean dragSelectEnabled) {
        this.dragSelectEnabled = dragSelectEnabled;
    }

    /**
     * 设置是否激活
     */
    public void setActive(boolean active) {
        this.active = active;
    }

    // 标记本次触摸是否仍允许在move事件中开始拖动选择
    boolean allowIntercept = true;
    // 标记是否已经开始了拖动选择
    boolean dragStarted = false;
    // 用于判断是否处于拖动状态的变量
    float downX, downY, moveX, moveY;

    @Override
    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent event) {
        // This branch decides whether to start a drag or a tap toggle; once active, the else
        // branch intercepts the gesture.
        if (!active || recyclerView.getAdapter().getItemCount() == 0) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Used to measure how long the finger was down before a move or up.
                    lastDownTime = System.currentTimeMillis();
                    // 未开启拖动选择时，标记为待选
                    if (!dragSelectEnabled) {
                        pendingSelect = true;
                    }
                    allowIntercept = true;
                    dragStarted = false;
                    downX = event.getX();
                    downY = event.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (!allowIntercept || !dragSelectEnabled) {
                        return false;
                    }
                    moveX = event.getX();
                    moveY = event.getY();
                    // Only vertical travel beyond dragSlop counts as a drag.
                    boolean overMoveSlop = Math.abs(moveY - downY) > dragSlop;
                    boolean inDragArea = false;
                    // The strip is checkRangeWidth wide inside the leading padding, tested at the
                    // down point, not the current one; e.g. in LTR with paddingLeft 0, downX must
                    // lie strictly between 0 and the 46 dp width in pixels.
                    if (recyclerView.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
                        // 如果触摸点在拖动区域内
                        inDragArea = downX < recyclerView.getWidth() - recyclerView.getPaddingRight()
                                && downX > recyclerView.getWidth() - recyclerView.getPaddingRight() - checkRangeWidth
                                && overMoveSlop;
                    } else {
                        // 如果触摸点在拖动区域内
                        inDragArea = recyclerView.getPaddingLeft() < downX
                                && downX < recyclerView.getPaddingLeft() + checkRangeWidth
                                && overMoveSlop;
                    }
                    if (inDragArea) {
                        View view = recyclerView.findChildViewUnder(downX, downY);
                        // No drag starts without an item under the down point or when the item
                        // view is not a SlipCheckableListItem.
                        if (view == null) return false;
                        int position = recyclerView.getChildAdapterPosition(view);
                        boolean isCheck = false;
                        if (recyclerView.getChildViewHolder(view) != null) {
                            View child = recyclerView.getChildViewHolder(view).itemView;
                            if (!(child instanceof SlipCheckableListItem)) {
                                return false;
                            }
                            isCheck = ((SlipCheckableListItem) child).isChecked();
                        }
                        // Clears any leftover range and auto-scroll before the new drag, then
                        // stores the list and its edge thresholds.
                        reset();
                        // 启动模拟单选选择
                        // 获取 RecyclerView 的高度
                        this.recyclerView = recyclerView;
                        int height = recyclerView.getHeight();
                        topEdge = recyclerView.getPaddingTop() + edgeSizePx; // 顶部自动滚动边缘
                        bottomEdge = height - edgeSizePx; // 底部自动滚动边缘
                        // Waiting longer than twice the long-press timeout sets pendingSelect, so
                        // startSelection keeps the start item's state instead of toggling it.
                        if (System.currentTimeMillis() - lastDownTime > doubleLongPressTimeout) {
                            pendingSelect = true;
                        }
                        startSelection(position, isCheck);
                        // dragStarted stops the up case from treating this gesture as a tap, and
                        // clearing pendingSelect keeps it from affecting the next gesture; this
                        // event still returns false, and interception begins with the next one now
                        // that active is true.
                        dragStarted = true;
                        pendingSelect = false;
                    } else {
                        // 超时仍未在拖动区域内移动，则本次触摸不再开始拖动选择
                        if (System.currentTimeMillis() - lastDownTime > doubleLongPressTimeout) {
                            // Blocks drag start for the rest of this touch.
                            allowIntercept = false;
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_POINTER_UP:
                    // 未开始拖动时，点击勾选区域则触发单项选择
                    if (dragSelectEnabled && !dragStarted) {
                        View view = null;
                        inDragArea = false;
                        if (recyclerView.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
                            // 如果触摸点在拖动区域内
                            inDragArea = downX < recyclerView.getWidth() - recyclerView.getPaddingRight()
                                    && downX > recyclerView.getWidth() - recyclerView.getPaddingRight() - checkRangeWidth;
                        } else {
                            // 如果触摸点在拖动区域内
                            inDragArea = recyclerView.getPaddingLeft() < downX
                                    && downX < recyclerView.getPaddingLeft() + checkRangeWidth;
                        }
                        if (inDragArea) {
                            view = recyclerView.findChildViewUnder(downX, downY);
                            if (view == null) return false;
                            int position = recyclerView.getChildAdapterPosition(view);
                            boolean isCheck = false;
                            if (recyclerView.getChildViewHolder(view) != null) {
                                View child = recyclerView.getChildViewHolder(view).itemView;
                                if (!(child instanceof SlipCheckableListItem)) {
                                    return false;
                                }
                                isCheck = ((SlipCheckableListItem) child).isChecked();
                            }
                            if (selectionListener != null && selectionListener instanceof SelectionListener && !pendingSelect) {
                                selectionListener.onItemSelected(position, !isCheck);
                            }
                            pendingSelect = false;
                            reset();
                            return true;
                        }
                    }
                // Ups that were not taps in the strip fall through to here.
                case MotionEvent.ACTION_CANCEL:
                    pendingSelect = false;
                    reset();
                    break;
                default:
                    // 其他情况不做处理
                    break;
            }
        } else {
            int action = event.getAction();
            // A new down resets all drag state, active included, so later events go back through
            // the start-detection branch.
            if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_POINTER_DOWN) {
                reset();
            }
            // Edges are recomputed on every event so a change in list height or padding is picked
            // up.
            this.recyclerView = recyclerView;
            int height = recyclerView.getHeight();
            topEdge = edgeSizePx + recyclerView.getPaddingTop();
            bottomEdge = height - edgeSizePx;
            return dragSelectEnabled;
        }
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView recyclerView, MotionEvent event) {
        // Only a drag started in onInterceptTouchEvent reaches the code below.
        if (!active) return;

        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // While auto-scrolling, selection is driven by the runnable at the stored point,
                // not by each move.
                if (!topAutoScroll && !bottomAutoScroll) {
                    selectAt(recyclerView, event.getX(), event.getY());
                }
                // 判断自动滚动
                handleAutoScrollEdge(event);
                break;
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                reset();
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    /**
     * 设置模拟单选监听器
     */
    public DragSelectTouchListener setSelectionListener(SelectionListener selectionListener) {
        this.selectionListener = selectionListener;
        return this;
    }

    /**
     * SelectionListener 接口定义
     * <p>
     * 选择监听器
     */
    public interface SelectionListener {
        /**
         * Sent with the new checked state of a single item, either when a drag starts or on a tap
         * in the strip.
         */
        void onItemSelected(int index, boolean isCurrentSelected);

        /**
         * The range is inclusive at both ends, and the boolean is the state to apply to it.
         */
        void onRangeSelected(int minPosition, int maxPosition, boolean isBeforeSelected);

        /**
         * Receives the last drag end position, -1 when no drag was in progress.
         */
        void onSelectionReset(int maxPosition);
    }
}

/*
 * Makes an activity dismissable by swiping from an edge. The constructor swaps the window
 * background for a ShadowDrawable, builds a DragHelper over the decor view with SwipeDragCallback,
 * and registers an ActivityFinisher. The host passes touch events to handleTouchEvent, which
 * decides whether the drag helper owns the gesture. The callback clamps movement to the active
 * edge, turns the position into swipeProgress, drives the shadow and notifies listeners. On
 * release it settles the content either off screen or back, and a pre-draw listener advances that
 * settle frame by frame.
 */
package swipeback2;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;

import java.util.ArrayList;
import java.util.List;

public class SwipeBackHelper {
    private Activity activity;
    private List<SwipeListener> listeners;
    /**
     * Fraction of the content's width or height moved from rest: 0 at rest, 1 fully off screen.
     */
    private float swipeProgress;

    private boolean swipeEnabled = true;
    private boolean swipeLocked = false;

    /**
     * True once the drag helper has agreed to intercept the current gesture; cleared on each
     * ACTION_DOWN.
     */
    private boolean captured = false;

    private DragHelper dragHelper;
    private ShadowDrawable shadow;
    private ViewGroup decorView;

    private float downX;
    private float downY;
    /**
     * True when the current gesture has been judged not to be a swipe, for example a mostly
     * vertical move on a horizontal edge; handleTouchEvent then ignores the rest of that gesture.
     */
    private boolean dragging;

    // 边缘标志：1 左，2 右，4 上，8 下
    private int currentEdge;
    /**
     * Edges allowed to start a swipe; defaults to the left edge only.
     */
    private int enabledEdges = 1;

    /**
     * Progress past which a release with zero velocity slides the content out, and at which
     * onThresholdCrossed fires during a drag.
     */
    private float thresholdRatio = 0.3f;

    /**
     * attachToDecorView must run first, because initDragHelper builds the drag helper on the
     * decorView field it sets.
     */
    public SwipeBackHelper(Activity activity) {
        this.activity = activity;

        // 给 Activity 根布局设置边缘阴影
        attachToDecorView();

        // 初始化 ViewDragcallBack
        initDragHelper(activity);

        // 添加动画并关闭 Activity 的监听器
        addListener(new ActivityFinisher(activity));
    }

    private void initDragHelper(Activity activity) {
        // 注册滑动事件处理
        dragHelper = DragHelper.create(decorView, new SwipeDragCallback());

        // The minimum velocity is 400 scaled by display density, for example 1200 at density 3.
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        dragHelper.setMinVelocity(400 * dm.density);
        dragHelper.setEdgeTrackingEnabled(enabledEdges);
    }

    private void attachToDecorView() {
        decorView = (ViewGroup) activity.getWindow().getDecorView();
        shadow = new ShadowDrawable(decorView);

        activity.getWindow().setBackgroundDrawable(shadow);

        // 在 DecorView 每次绘制前更新动画进度
        decorView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Steps any running settle animation and requests another frame while it
                // continues; returning true lets the frame draw.
                if (dragHelper.continueSettling(true)) {
                    ViewCompat.postInvalidateOnAnimation(decorView);
                }
                return true;
            }
        });
    }

    private void applyEdge(int edge) {
        currentEdge = edge;
        shadow.setEdges(edge);

        // If something has since replaced the window background, the shadow adopts that new
        // background and is installed again, so it keeps drawing it underneath.
        Drawable background = activity.getWindow().getDecorView().getBackground();
        if (background != shadow) {
            shadow.background = background;
            activity.getWindow().setBackgroundDrawable(shadow);
        }
    }

    public void addListener(SwipeListener listener) {
        if (listeners == null) {
            listeners = new ArrayList<>();
        }

        listeners.add(listener);
    }

    // 处理触摸事件，若处理则返回 true
    public boolean handleTouchEvent(MotionEvent event) {
        // Returns false at once while disabled or locked, so the host handles events normally.
        if (!swipeEnabled || swipeLocked) {
            return false;
        }

        // A new gesture clears the previous gesture's verdicts and records its start point for the
        // direction checks below.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            captured = false;
            dragging = false;
            this.downX = event.getX();
            this.downY = event.getY();
        }

        if (this.dragging) {
            // 保证不接收事件
            return false;
        }

        // Until capture, each event is offered for interception. Once the helper reports that the
        // slop is passed, a captured gesture running against the edge's axis is abandoned and the
        // drag is cancelled, and an uncaptured gesture is marked as not a swipe. For example, on
        // the left edge, dx 5 with dy 40 sets dragging and cancels the drag.
        if (!captured) {
            captured = dragHelper.shouldInterceptTouchEvent(event);
            if (dragHelper.checkTouchSlop(3)) {
                if (captured) {
                    if ((currentEdge & 1) != 0 || (currentEdge & 2) != 0) {
                        if (Math.abs(event.getY() - downY) > Math.abs(event.getX() - downX)) {
                            dragging = true;
                        }
                    } else if (((currentEdge & 4) != 0 || (currentEdge & 8) != 0)
                            && Math.abs(event.getX() - downX) > Math.abs(event.getY() - downY)) {
                        dragging = true;
                    }

                    if (dragging) {
                        dragHelper.cancel();
                    }

                } else {
                    dragging = true;
                }
            }
        } else {
            // After capture, events move the content directly.
            dragHelper.processTouchEvent(event);
        }

        // Consumes the event only while the helper holds the gesture and the gesture has not been
        // abandoned.
        return captured && !dragging;
    }

    public void cancelScroll() {
        if (dragHelper != null && decorView != null) {
            dragHelper.cancel();

            // 还原 decorView 所有子 View 的横向位移
            for (int i = 0, c = decorView.getChildCount(); i < c; i++) {
                decorView.getChildAt(i).setTranslationX(0f);
            }
        }
    }

    // 将界面滑动出安全范围外
    public void scrollOutOfScreen() {
        // Uses the first enabled edge in the order left, right, top, bottom. applyEdge makes it
        // current, so clamping and progress follow that edge. The target is a full width or height
        // toward that side; for example, the right edge on a 1080-wide view targets x -1080. With
        // no edge enabled, the target is the origin.
        int xVel = decorView.getWidth();
        int yVel = decorView.getHeight();

        if ((enabledEdges & 1) != 0) {
            applyEdge(1);
            yVel = 0;
        } else if ((enabledEdges & 2) != 0) {
            xVel = -xVel;
            yVel = 0;
            applyEdge(2);
        } else if ((enabledEdges & 4) != 0) {
            xVel = 0;
            applyEdge(4);
        } else if ((enabledEdges & 8) != 0) {
            xVel = 0;
            yVel = -yVel;
            applyEdge(8);
        } else {
            xVel = 0;
            yVel = 0;
        }

        // The pre-draw listener advances this slide on each frame.
        dragHelper.smoothSlideViewTo(decorView.getChildAt(0), xVel, yVel);
        decorView.invalidate();
    }

    public void setSwipeEnabled(boolean enabled) {
        this.swipeEnabled = enabled;
    }

    public void setSwipeLocked(boolean locked) {
        this.swipeLocked = locked;
    }

    /**
     * reachedThreshold arms onThresholdCrossed. It is set at capture and whenever progress falls
     * below the threshold, and cleared when a drag reaches it, so the listeners fire once per
     * outward crossing.
     */
    private class SwipeDragCallback extends DragHelper.Callback {
        private boolean reachedThreshold;

        // 水平拉动进行的控制
        @Override
        public int clampViewPositionHorizontal(@NonNull View child, int left, int dx) {
            // The left edge keeps the child between 0 and its width, and the right edge between
            // minus its width and 0. For example, with the left edge on a 1080-wide child, 1200
            // becomes 1080 and -50 becomes 0. Vertical edges pin x at 0.
            if ((currentEdge & 1) != 0) {
                // 向右滑动
                return Math.min(child.getWidth(), Math.max(left, 0));
            } else if ((currentEdge & 2) != 0) {
                // 向左滑动
                return Math.min(0, Math.max(left, -child.getWidth()));
            }
            return 0;
        }

        // 竖直拉动进行的控制
        @Override
        public int clampViewPositionVertical(@NonNull View child, int top, int dy) {
            // Same clamping on the vertical axis for the top and bottom edges; horizontal edges
            // pin y at 0.
            if ((currentEdge & 4) != 0) {
                // 顶部向下滑动
                return Math.min(child.getHeight(), Math.max(top, 0));
            } else if ((currentEdge & 8) != 0) {
                // 底部向上滑动
                return Math.min(0, Math.max(top, -child.getHeight()));
            }
            return 0;
        }

        // 允许的水平方向边缘
        @Override
        public int getViewHorizontalDragRange(View child) {
            // Returns the enabled horizontal edge bits rather than a pixel range; this is zero
            // when only vertical edges are enabled.
            return enabledEdges & (1 | 2);
        }

        // 允许的竖直方向边缘
        @Override
        public int getViewVerticalDragRange(View child) {
            return enabledEdges & (4 | 8);
        }

        @Override
        public void onEdgeDragStarted(int edgeFlags, int pointerId) {
            applyEdge(edgeFlags);
            if (null != listeners && !listeners.isEmpty()) {
                for (SwipeListener l : listeners) {
                    l.onEdgeDragStarted(currentEdge);
                }
            }
        }

        @Override
        public void onViewDragStateChanged(int state) {
            // The drag state is stored as the shadow size, so ShadowDrawable paints shadows only
            // while the state is non-zero.
            shadow.setShadowSize(state);

            if (null != listeners && !listeners.isEmpty()) {
                for (SwipeListener l : listeners) {
                    l.onSwipeStateChanged(state, swipeProgress);
                }
            }
        }

        // 在界面位置改变时调用
        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            super.onViewPositionChanged(changedView, left, top, dx, dy);
            // 从左向右滑动
            if ((currentEdge & 1) != 0) {
                // Progress is the absolute offset divided by the child's size on the active axis;
                // for example, left 270 on a 1080-wide view gives 0.25, so the shadow gets 0.75.
                swipeProgress = Math.abs(1f * left / changedView.getWidth());
            }
            // 从右向左滑动
            else if ((currentEdge & 2) != 0) {
                swipeProgress = Math.abs(1f * left / changedView.getWidth());
            }

            // 从上向下滑动
            if ((currentEdge & 4) != 0) {
                swipeProgress = Math.abs(1f * top / changedView.getHeight());
            }
            // 从下向上滑动
            else if ((currentEdge & 8) != 0) {
                swipeProgress = Math.abs(1f * top / changedView.getHeight());
            }

            // 阴影绘制
            shadow.setTarget(changedView);
            shadow.setProgress(1 - swipeProgress);
            decorView.invalidate();

            // Falling back below the threshold re-arms the crossing notification.
            if (swipeProgress < thresholdRatio && !reachedThreshold) {
                reachedThreshold = true;
            }

            if (null != listeners && !listeners.isEmpty()) {
                for (SwipeListener l : listeners) {
                    l.onSwipeStateChanged(dragHelper.getViewDragState(), swipeProgress);
                }
            }

            if (null != listeners && !listeners.isEmpty()) {
                // 1: 拖动中
                if (dragHelper.getViewDragState() == 1) {
                    // Crossing is reported only while the drag state is 1 (the finger is
                    // dragging), not while the content settles.
                    if (swipeProgress >= thresholdRatio && reachedThreshold) {
                        reachedThreshold = false;
                        for (SwipeListener l : listeners) {
                            l.onThresholdCrossed();
                        }
                    }
                }
            }

            // Full progress, whether reached by dragging or by settling, tells listeners the swipe
            // finished; ActivityFinisher then closes the activity.
            if (swipeProgress >= 1f) {
                if (null != listeners && !listeners.isEmpty()) {
                    for (SwipeListener l : listeners) {
                        l.onSwipeFinished();
                    }
                }
            }
        }

        // 手指释放时，决定滑出或回弹
        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            // Slides out on a release with velocity toward the exit side, or with zero velocity
            // past thresholdRatio; otherwise the content returns to 0. For example, on the left
            // edge, xvel 0 at progress 0.4 settles at the width, while xvel -100 returns the
            // content to 0.
            int width = releasedChild.getWidth();
            int height = releasedChild.getHeight();

            int startLeft = 0;
            int startTop = 0;

            // 从左向右滑动
            if ((currentEdge & 1) != 0) {
                if (xvel > 0f || (xvel == 0f && swipeProgress > thresholdRatio)) {
                    startLeft = width;
                }
            }
            // 从右向左滑动
            else if ((currentEdge & 2) != 0) {
                if (xvel < 0f || (xvel == 0f && swipeProgress > thresholdRatio)) {
                    startLeft = -width;
                }
            }

            // 从上往下滑动
            if ((currentEdge & 4) != 0) {
                if (yvel > 0f || (yvel == 0f && swipeProgress > thresholdRatio)) {
                    startTop = height;
                }
            }
            // 从下往上滑动
            else if ((currentEdge & 8) != 0) {
                if (yvel < 0f || (yvel == 0f && swipeProgress > thresholdRatio)) {
                    startTop = -height;
                }
            }

            // The pre-draw listener steps this settle animation on each frame.
            dragHelper.settleCapturedViewAt(startLeft, startTop);

            // 刷新一下整个 Layout
            decorView.invalidate();
        }

        // 仅在触摸到允许的边缘时捕获视图
        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            // Captures only a touch that started on an enabled edge, and arms reachedThreshold for
            // the new drag.
            boolean captured = dragHelper.isEdgeTouched(enabledEdges, pointerId);
            if (captured) {
                reachedThreshold = true;
            }
            return captured;
        }
    }

    public interface SwipeListener {
        void onEdgeDragStarted(int edge);

        // 滑过阈值时的回调
        void onThresholdCrossed();

        // 滑动状态改变时的回调
        void onSwipeStateChanged(int state, float progress);

        // 拖动到 finish 状态回调
        void onSwipeFinished();
    }
}

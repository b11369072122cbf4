/*
 * Keeps the sheet's layout state in this behavior and works in three parts. onLayoutChild measures
 * the parent and the sheet into expanded, half-expanded and collapsed top offsets and places the
 * sheet at the top of the current state. Touches reach a ViewDragHelper through dragCallback,
 * which clamps the drag and picks a target state on release. startSettling animates towards that
 * target, with a SettleRunnable re-posted each frame, and setStateInternal finally records the
 * state and notifies the callbacks. The sheet is held only weakly, and setState before the first
 * layout just stores the state for the next layout to apply.
 */
package com.torviria.widget.sheet;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

import com.torviria.widget.responsive.ResponsiveState;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Places the sheet of a VBottomSheetDialog at the bottom of its CoordinatorLayout and moves it
 * between the states (expanded, collapsed at the peek height, half expanded, hidden), by drag or by
 * setState. Callbacks hear of state changes, of the sheet's slide and of the start of hiding.
 */
public class VBottomSheetBehavior<V extends View> extends CoordinatorLayout.Behavior<V> {
    public static final int STATE_DRAGGING = 1;
    public static final int STATE_SETTLING = 2;
    public static final int STATE_EXPANDED = 3;
    public static final int STATE_COLLAPSED = 4;
    public static final int STATE_HIDDEN = 5;
    public static final int STATE_HALF_EXPANDED = 6;
    private static final int PEEK_HEIGHT_AUTO = -1;
    /**
     * Turns the release velocity (px/s) into extra distance when deciding to hide: a fling of 2000
     * px/s counts as 200 px further down.
     */
    private static final float HIDE_FRICTION = 0.1f;

    /**
     * Read by onLayoutChild to place the sheet, so any write here takes effect at the next layout
     * unless the sheet is dragging or settling.
     */
    public int state = STATE_COLLAPSED;
    private int peekHeight = PEEK_HEIGHT_AUTO;
    /**
     * A value of zero or less leaves measuring to CoordinatorLayout.
     */
    private int maxHeight = -1;
    private boolean hideable;
    private boolean fitToContents = true;
    private boolean draggable = true;
    private int dragMode = 1;
    private boolean splitMode;
    private boolean followSystemRadius;
    private boolean edgeToEdgeEnabled;
    private boolean needPaddingWhenEdgeToEdge;
    private boolean windowImmersive;
    private int saveFlags;
    private ResponsiveState responsiveState;
    private int parentHeight;
    /**
     * All three offsets are top positions in the parent, in px; expandedOffset is never greater
     * than halfExpandedOffset or collapsedOffset.
     */
    private int expandedOffset;
    private int collapsedOffset;
    private int halfExpandedOffset;
    private ViewDragHelper viewDragHelper;
    private WeakReference<V> viewRef;
    private final ArrayList<BottomSheetCallback> callbacks = new ArrayList<>();

    /** Listener of the sheet's movement. */
    public abstract static class BottomSheetCallback {
        public abstract void onStateChanged(@NonNull View bottomSheet, int newState);

        /** slideOffset: 0 collapsed, 1 expanded, below 0 towards hidden; top and the visible height in px. */
        public void onSlide(@NonNull View bottomSheet, float slideOffset, int top, int visibleHeight) {
        }

        public void onDragViewShow(@NonNull View bottomSheet, boolean show) {
        }

        public void onDividerShow(boolean show) {
        }

        public void onStartHide() {
        }
    }

    /** The callback type as the short-video and news sheets name it. */
    public abstract static class h extends BottomSheetCallback {
    }

    /** The callback type as the news comment dialog names it. */
    public abstract static class h_2 extends BottomSheetCallback {
    }

    /** The behavior of the view; one is attached when the view has none yet. */
    @SuppressWarnings("unchecked")
    @NonNull
    public static <V extends View> VBottomSheetBehavior<V> from(@NonNull V view) {
        // Only a child of CoordinatorLayout has layout params that can carry a behavior.
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (!(params instanceof CoordinatorLayout.LayoutParams)) {
            throw new IllegalArgumentException("The view is not a child of CoordinatorLayout");
        }
        CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) params;
        // Any other behavior on the view is replaced, so a second call returns the same instance.
        if (!(lp.getBehavior() instanceof VBottomSheetBehavior)) {
            lp.setBehavior(new VBottomSheetBehavior<V>());
        }
        return (VBottomSheetBehavior<V>) lp.getBehavior();
    }

    @Override
    public boolean onMeasureChild(@NonNull CoordinatorLayout parent, @NonNull V child, int parentWidthMeasureSpec,
            int widthUsed, int parentHeightMeasureSpec, int heightUsed) {
        if (maxHeight <= 0) {
            return false;
        }
        int size = View.MeasureSpec.getSize(parentHeightMeasureSpec);
        // An UNSPECIFIED spec carries no usable size, so maxHeight is the cap alone; with parent
        // size 2000 and maxHeight 1500 the child gets AT_MOST 1500.
        int height = View.MeasureSpec.getMode(parentHeightMeasureSpec) == View.MeasureSpec.UNSPECIFIED
                ? maxHeight : Math.min(size, maxHeight);
        parent.onMeasureChild(child, parentWidthMeasureSpec, widthUsed,
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST), heightUsed);
        return true;
    }

    @Override
    public boolean onLayoutChild(@NonNull CoordinatorLayout parent, @NonNull V child, int layoutDirection) {
        // Re-taken when the laid-out child changes, so callbacks and setState always reach the
        // current sheet.
        if (viewRef == null || viewRef.get() != child) {
            viewRef = new WeakReference<>(child);
        }
        // Created at the first layout because it needs the parent; until then the touch methods
        // return false.
        if (viewDragHelper == null) {
            viewDragHelper = ViewDragHelper.create(parent, dragCallback);
        }
        parent.onLayoutChild(child, layoutDirection);
        parentHeight = parent.getHeight();
        // Example: parent 2000, sheet 1200 and peek 400 give expanded 800, half expanded max(800,
        // 1000) = 1000 and collapsed max(1600, 800) = 1600; with PEEK_HEIGHT_AUTO collapsed is 800
        // as well.
        expandedOffset = Math.max(0, parentHeight - child.getHeight());
        halfExpandedOffset = Math.max(expandedOffset, parentHeight / 2);
        collapsedOffset = peekHeight == PEEK_HEIGHT_AUTO
                ? expandedOffset : Math.max(parentHeight - peekHeight, expandedOffset);
        // During a drag or settle the helper owns the position, so the layout does not move the
        // sheet away from the finger or the animation; the offset is added to where
        // parent.onLayoutChild put it.
        if (state != STATE_DRAGGING && state != STATE_SETTLING) {
            ViewCompat.offsetTopAndBottom(child, topForState(state));
        }
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(@NonNull CoordinatorLayout parent, @NonNull V child, @NonNull MotionEvent event) {
        if (!child.isShown() || !draggable || viewDragHelper == null) {
            return false;
        }
        // A down outside the sheet is not taken, so the touch goes to the views around it.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN
                && !parent.isPointInChildBounds(child, (int) event.getX(), (int) event.getY())) {
            return false;
        }
        return viewDragHelper.shouldInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(@NonNull CoordinatorLayout parent, @NonNull V child, @NonNull MotionEvent event) {
        if (!child.isShown() || !draggable || viewDragHelper == null) {
            return false;
        }
        viewDragHelper.processTouchEvent(event);
        // Events are reported consumed only while a drag is under way.
        return state == STATE_DRAGGING;
    }

    private final ViewDragHelper.Callback dragCallback = new ViewDragHelper.Callback() {
        @Override
        public boolean tryCaptureView(@NonNull View child, int pointerId) {
            // Only the laid-out sheet can be grabbed, and not while it is still settling from an
            // earlier release.
            return draggable && state != STATE_SETTLING && viewRef != null && viewRef.get() == child;
        }

        @Override
        public void onViewDragStateChanged(int dragState) {
            // Only the start of a drag is mapped here; settling and the final state are set by
            // startSettling and SettleRunnable.
            if (dragState == ViewDragHelper.STATE_DRAGGING) {
                setStateInternal(STATE_DRAGGING);
            }
        }

        @Override
        public void onViewPositionChanged(@NonNull View changedView, int left, int top, int dx, int dy) {
            dispatchOnSlide(top);
        }

        @Override
        public void onViewReleased(@NonNull View releasedChild, float xvel, float yvel) {
            int top = releasedChild.getTop();
            int target;
            // Hides when the sheet lies below the middle between collapsed and the parent bottom,
            // or is flung down past it: parent 2000 and collapsed 1600 give 1800, so top 1700 with
            // yvel 1500 projects to 1850 and hides.
            if (hideable && (yvel > 0 && top + yvel * HIDE_FRICTION > collapsedOffset + (parentHeight - collapsedOffset) / 2f
                    || top > collapsedOffset + (parentHeight - collapsedOffset) / 2)) {
                target = STATE_HIDDEN;
            } else if (yvel < 0) {
                target = !fitToContents && top > halfExpandedOffset ? STATE_HALF_EXPANDED : STATE_EXPANDED;
            } else if (yvel > 0) {
                target = !fitToContents && top < halfExpandedOffset ? STATE_HALF_EXPANDED : STATE_COLLAPSED;
            } else {
                // A release without vertical speed snaps to the closest resting state.
                target = nearestState(top);
            }
            startSettling(releasedChild, target);
        }

        @Override
        public int clampViewPositionVertical(@NonNull View child, int top, int dy) {
            // The sheet can never go above the expanded top, and below the collapsed top only when
            // it is hideable.
            int max = hideable ? parentHeight : collapsedOffset;
            return Math.max(expandedOffset, Math.min(top, max));
        }

        @Override
        public int clampViewPositionHorizontal(@NonNull View child, int left, int dx) {
            // Keeping the current left locks the sheet to vertical movement.
            return child.getLeft();
        }

        @Override
        public int getViewVerticalDragRange(@NonNull View child) {
            return hideable ? parentHeight : collapsedOffset;
        }
    };

    /**
     * Never returns STATE_HIDDEN; on equal distances expanded wins over half expanded and both
     * over collapsed.
     */
    private int nearestState(int top) {
        int target = STATE_EXPANDED;
        int best = Math.abs(top - expandedOffset);
        if (!fitToContents && Math.abs(top - halfExpandedOffset) < best) {
            best = Math.abs(top - halfExpandedOffset);
            target = STATE_HALF_EXPANDED;
        }
        if (Math.abs(top - collapsedOffset) < best) {
            target = STATE_COLLAPSED;
        }
        return target;
    }

    private int topForState(int targetState) {
        switch (targetState) {
            case STATE_EXPANDED:
                return expandedOffset;
            case STATE_HALF_EXPANDED:
                // With fitToContents there is no separate half position, so half expanded rests at
                // the expanded top.
                return fitToContents ? expandedOffset : halfExpandedOffset;
            case STATE_HIDDEN:
                return parentHeight;
            case STATE_COLLAPSED:
            default:
                return collapsedOffset;
        }
    }

    private void startSettling(View child, int targetState) {
        // Callbacks hear of hiding before the animation starts, not when it ends.
        if (targetState == STATE_HIDDEN) {
            for (BottomSheetCallback callback : new ArrayList<>(callbacks)) {
                callback.onStartHide();
            }
        }
        int top = topForState(targetState);
        // smoothSlideViewTo returns false when the sheet already sits at the target top, so the
        // state is set at once without settling.
        if (viewDragHelper != null && viewDragHelper.smoothSlideViewTo(child, child.getLeft(), top)) {
            setStateInternal(STATE_SETTLING);
            ViewCompat.postOnAnimation(child, new SettleRunnable(child, targetState));
        } else {
            setStateInternal(targetState);
        }
    }

    private class SettleRunnable implements Runnable {
        private final View view;
        private final int targetState;

        SettleRunnable(View view, int targetState) {
            this.view = view;
            this.targetState = targetState;
        }

        @Override
        public void run() {
            // Re-posts itself each animation frame while the helper still moves the sheet, then
            // records the target state.
            if (viewDragHelper != null && viewDragHelper.continueSettling(true)) {
                ViewCompat.postOnAnimation(view, this);
            } else {
                setStateInternal(targetState);
            }
        }
    }

    private void setStateInternal(int newState) {
        // Repeated states are dropped, so callbacks hear each change once.
        if (state == newState) {
            return;
        }
        state = newState;
        V view = viewRef == null ? null : viewRef.get();
        // Without a laid-out sheet the state is stored but no callback runs.
        if (view == null) {
            return;
        }
        // A copy is iterated so a callback may add or remove callbacks while being told.
        for (BottomSheetCallback callback : new ArrayList<>(callbacks)) {
            callback.onStateChanged(view, newState);
        }
    }

    public int getState() {
        return state;
    }

    /** Moves the sheet to the state; before the first layout the state is only kept. */
    public void setState(int newState) {
        // DRAGGING and SETTLING come only from touch and animation; HIDDEN is refused unless the
        // sheet is hideable.
        if (newState == state || newState == STATE_DRAGGING || newState == STATE_SETTLING
                || newState == STATE_HIDDEN && !hideable) {
            return;
        }
        V view = viewRef == null ? null : viewRef.get();
        if (view == null) {
            state = newState;
            return;
        }
        startSettling(view, newState);
    }

    public void settleToState(int newState) {
        setState(newState);
    }

    /** Sets the state the sheet is placed in at its next layout, without moving it or telling callbacks. */
    public void registerState(int newState) {
        // Unlike setState, every value is stored as given, and the requested layout places the
        // sheet there.
        state = newState;
        V view = viewRef == null ? null : viewRef.get();
        if (view != null) {
            view.requestLayout();
        }
    }

    /** Tells the callbacks of the sheet's position while the dialog moves it itself. */
    public void dispatchOnSlide(int top) {
        V view = viewRef == null ? null : viewRef.get();
        if (view == null || callbacks.isEmpty()) {
            return;
        }
        float offset;
        // Below the collapsed top, or when collapsed equals expanded, the offset is measured
        // against the room down to the parent bottom; collapsed 1600 and parent 2000 give top 1800
        // → -0.5.
        if (top > collapsedOffset || collapsedOffset == expandedOffset) {
            int range = parentHeight - collapsedOffset;
            offset = range == 0 ? 0f : (float) (collapsedOffset - top) / range;
        } else {
            // Between expanded 800 and collapsed 1600, top 1200 gives (1600 - 1200) / 800 = 0.5.
            offset = (float) (collapsedOffset - top) / (collapsedOffset - expandedOffset);
        }
        for (BottomSheetCallback callback : new ArrayList<>(callbacks)) {
            callback.onSlide(view, offset, top, parentHeight - top);
        }
    }

    /**
     * Called when the dialog's show animation ends: callbacks hear the state the sheet settled in,
     * and the drag handle is shown when the sheet can be dragged.
     */
    public void onShowFinished() {
        V view = viewRef == null ? null : viewRef.get();
        if (view == null) {
            return;
        }
        dispatchOnSlide(view.getTop());
        for (BottomSheetCallback callback : new ArrayList<>(callbacks)) {
            callback.onStateChanged(view, state);
        }
        // A dragMode of 0 keeps the handle hidden even on a draggable sheet.
        boolean showDragView = draggable && dragMode != 0;
        for (BottomSheetCallback callback : new ArrayList<>(callbacks)) {
            callback.onDragViewShow(view, showDragView);
        }
    }

    public boolean isDragging() {
        return state == STATE_DRAGGING;
    }

    public void addBottomSheetCallback(@NonNull BottomSheetCallback callback) {
        // Adding the same callback twice has no effect, so it is notified once per event.
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public void n(@NonNull BottomSheetCallback callback) {
        addBottomSheetCallback(callback);
    }

    public void removeBottomSheetCallback(@NonNull BottomSheetCallback callback) {
        callbacks.remove(callback);
    }

    public void setHideable(boolean hideable) {
        this.hideable = hideable;
    }

    public boolean isHideable() {
        return hideable;
    }

    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
        // The new limit applies at the next measure and layout, which also recompute the offsets.
        requestLayout();
    }

    /** -1 collapses the sheet to its full height. */
    public void setPeekHeight(int peekHeight) {
        this.peekHeight = peekHeight;
        requestLayout();
    }

    public void K(int peekHeight) {
        setPeekHeight(peekHeight);
    }

    public void setFitToContents(boolean fitToContents) {
        this.fitToContents = fitToContents;
        requestLayout();
    }

    public boolean isFitToContents() {
        return fitToContents;
    }

    public void setDraggable(boolean draggable) {
        this.draggable = draggable;
    }

    public void setDragMode(int dragMode) {
        this.dragMode = dragMode;
    }

    public void setSplitMode(boolean splitMode) {
        this.splitMode = splitMode;
    }

    public void setFollowSystemRadius(boolean followSystemRadius) {
        this.followSystemRadius = followSystemRadius;
    }

    /** The blur behind the sheet is clipped to its outline when the corners follow the system radius. */
    public boolean needBlurClip() {
        return followSystemRadius;
    }

    public void setEdgeToEdgeEnabled(boolean edgeToEdgeEnabled) {
        this.edgeToEdgeEnabled = edgeToEdgeEnabled;
    }

    public void setNeedPaddingWhenEdgeToEdge(boolean needPaddingWhenEdgeToEdge) {
        this.needPaddingWhenEdgeToEdge = needPaddingWhenEdgeToEdge;
    }

    public void setWindowImmersive() {
        this.windowImmersive = true;
    }

    public void setResponsiveState(ResponsiveState responsiveState) {
        this.responsiveState = responsiveState;
    }

    public void setSaveFlags(int saveFlags) {
        this.saveFlags = saveFlags;
    }

    public void setSheetVisibility(int visibility) {
        V view = viewRef == null ? null : viewRef.get();
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    private void requestLayout() {
        V view = viewRef == null ? null : viewRef.get();
        if (view != null) {
            view.requestLayout();
        }
    }
}

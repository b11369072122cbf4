/*
 * Runs one drag at a time across the activity's drag layer. startDrag moves the view into the drag
 * layer and records the start cell index. onDragTouchEvent then sends MOVE to dragOver, which
 * translates the view and notifies whichever registered DropTarget contains the point. On UP, drop
 * either calls the target at once or first animates the view to the activity's end location, then
 * reports onDrop or onDropFailed; it also passes the start and end indices to onItemMoved. Every
 * touch point is first clamped to the drag layer's visible rect. A DOWN must reach onDown before
 * startDrag, because the grab offset is built from mDownX and mDownY.
 */
package com.vivo.mirafen.card.cardimpl.customcard.cydavia.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.PathInterpolator;

import com.vivo.mirafen.basemodules.animation.BezierCurvePath;
import com.vivo.mirafen.card.cardimpl.customcard.cydavia.utils.CydaViaUtils2;
import com.vivo.mirafen.utils.common.DeviceStateUtils;
import com.vivo.mirafen.utils.common.VivoActivitySplitUtils;

import app.log.AppLog;

import java.util.ArrayList;

public class QSDragController {
    /**
     * True from the moment drop starts its animation until that animation's end listener runs;
     * read through isAnimating.
     */
    private boolean mAnimating;
    /**
     * Distance from the down point to the point given to startDrag. Each touch subtracts it, so
     * the view keeps the spot where it was grabbed under the finger.
     */
    int mOffsetX;
    int mOffsetY;
    /**
     * Last clamped down point, written by onDown and read by startDrag.
     */
    private int mDownX;
    private int mDownY;
    private boolean mDragging = false;
    /**
     * Reused buffers, in order: the visible rect used for clamping, the hit rect used for target
     * lookup, the clamped point that getClampedPoint returns, and the drag-layer location of the
     * last target that was hit.
     */
    private Rect mVisibleRect = new Rect();
    private Rect mHitRect = new Rect();
    private int[] mTouchPoint = new int[2];
    private int[] mDropLocation = new int[2];
    private DropFailedListener mDropFailedListener;
    private DragObject mDragObject;
    private ArrayList<DropTarget> mDropTargets = new ArrayList<DropTarget>();
    private QSDragActivity mActivity;
    private IconDragAnim mIconDragAnim;
    private DropTarget mCurrentTarget = null;
    /**
     * Indices that CydaViaUtils2.mapFunctionCode gives for the dragged item's cell, taken at drag
     * start and again at drop, and passed to onItemMoved.
     */
    private int mStartIndex = 0;
    private int mEndIndex = 0;
    /**
     * Latest event seen while dragging. onPause and cancelDrag replay it through drop so the drag
     * finishes at the last known position.
     */
    private MotionEvent mLastEvent;

    public QSDragController(QSDragActivity activity) {
        mActivity = activity;
        mAnimating = false;
        mIconDragAnim = new IconDragAnim();
    }

    /**
     * When drop completes normally it resets mDragging and mCurrentTarget, so onDragCancel below
     * runs only when no event was stored or when drop threw before reaching its reset.
     */
    public void cancelDrag() {
        AppLog.info("MiraFen.QSDragController", "cancelDrag mDragging: "+mDragging);
        if (mDragging) {
            if (mLastEvent != null) {
                try {
                    drop(mLastEvent);
                } catch (Exception e) {
                    AppLog.debugLegacyWithThrowable("MiraFen.QSDragController", "onPause: e = ", e);
                }
            }
            if (mCurrentTarget != null) {
                mCurrentTarget.onDragCancel(mDragObject);
            }
            mDragging = false;
        }
    }

    /**
     * Ends a drag. The target is chosen at the clamped point, and the view either moves to the
     * activity's end location or gets its callbacks straight away. Either way, the item move is
     * reported and the drag state is cleared.
     */
    private void drop(MotionEvent event) {
        AppLog.debugLegacy("MiraFen.QSDragController", "dropTarget:" + "mDragging=" + mDragging);

        // getClampedPoint returns a shared array, so the values are copied out before any later
        // clamp overwrites it.
        int[] clamped = getClampedPoint(event.getX(), event.getY());
        final int x = clamped[0];
        final int y = clamped[1];

        if (mDragging) {
            final DropTarget dropTarget = findDropTarget(x, y, mDropLocation);
            if (mDragObject != null) {
                final View dragView = mDragObject.view;
                int[] offset = {0,0};

                // The animation start is the view's current position in drag-layer coordinates.
                mActivity.getDragLayer().getDescendantCoordRelativeToSelf(dragView, offset);

                final int[] end = mActivity.getDropEndLocation();
                final int startX = offset[0];
                final int startY = offset[1];
                int endX = end[0];
                int endY = end[1];
                // In split mode the end X is shifted left by the width the window lacks against
                // the screen. For example, screen 2800, window 1400 and endX 2000 give 600.
                if(VivoActivitySplitUtils.isBreakMode(mActivity)) {

                    int screenWidth = DeviceStateUtils.INSTANCE.getScreenWidth(mActivity);
                    int splitScreenWidth = DeviceStateUtils.INSTANCE.getWindowWidth(mActivity);

                    AppLog.info("MiraFen.QSDragController", "dropTarget: splitScreenWidth="+splitScreenWidth
                        +", endX="+endX+", "+screenWidth);
                    endX = endX - (screenWidth - splitScreenWidth);
                }
                // endX is reassigned above, so the anonymous listeners need this final copy.
                final int finalX = endX;
                AppLog.debugLegacy("MiraFen.QSDragController", "dropTarget: endX= " + finalX + ", endY: " + endY);
                // An end location of (0, 0) skips the animation: the target or the failure
                // listener is called at once, followed by pressDown on the view.
                if (finalX == 0 && endY == 0) {
                    if (mDropFailedListener != null && dropTarget == null) {
                        AppLog.debugLegacy("MiraFen.QSDragController", "onAnimationEnd onDropFailed");
                        mDropFailedListener.onDropFailed(mDragObject);
                    }
                    if (dropTarget != null) {
                        AppLog.debugLegacy("MiraFen.QSDragController", "onAnimationEnd onDrop");
                        dropTarget.onDrop(mDragObject);
                    }
                    mIconDragAnim.pressDown(mDragObject.view);
                } else {
                    // Otherwise the view's translation goes from start to end over 300 ms, eased
                    // by a PathInterpolator built from a BezierCurvePath.
                    mAnimating = true;
                    Path path = BezierCurvePath.createPath(new PointF(0.25f, 0.1f), new PointF(0.25f, 1.0f));
                    final PathInterpolator interpolator = new PathInterpolator(path);
                    ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 1);
                    valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            float fraction = (float) animation.getAnimatedValue();
                            float x = interpolator.getInterpolation(fraction);
                            // Linear blend by the eased fraction. For example, startX 100, finalX
                            // 500 and an eased value of 0.5 give a translation of 300.
                            float currentY = startY + (endY - startY) * x;
                            float currentX = startX + (finalX - startX) * x;
                            mDragObject.view.setTranslationX((int) currentX);
                            mDragObject.view.setTranslationY((int) currentY);
                        }
                    });
                    valueAnimator.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            mIconDragAnim.pressDown(mDragObject.view);
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // Callbacks wait for the animation to end, so onDrop or onDropFailed
                            // sees the view already at its end position.
                            if (mDropFailedListener != null && dropTarget == null) {
                                AppLog.debugLegacy("MiraFen.QSDragController", "onAnimationEnd onDropFailed");
                                mDropFailedListener.onDropFailed(mDragObject);
                            }
                            if (dropTarget != null) {
                                AppLog.debugLegacy("MiraFen.QSDragController", "onAnimationEnd onDrop");
                                dropTarget.onDrop(mDragObject);
                            }
                            mAnimating = false;
                        }


                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    });
                    valueAnimator.setDuration(300);
                    valueAnimator.start();
                }
            }

            // 当前位置移动到 mEndIndex
            {
                // Runs synchronously, so onItemMoved is reported before an animated drop reaches
                // onDrop.
                int cellX = mDragObject.viewInfo.getCellX();
                int cellY = mDragObject.viewInfo.getCellY();
                mEndIndex = CydaViaUtils2.mapFunctionCode(cellX, cellY);
                if (mActivity != null) {
                    mActivity.onItemMoved(mStartIndex, mEndIndex);
                }
            }



            mCurrentTarget = null;
            mDragging = false;
        }
    }

    /**
     * Handles touches outside the drag path. DOWN only records the down point, and UP and CANCEL
     * end any active drag. The return value is read after handling, so an UP that finished a drag
     * returns false.
     */
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                onDown(event);
                break;
            case MotionEvent.ACTION_UP:
                drop(event);
                break;
            case MotionEvent.ACTION_CANCEL:
                cancelDrag();
                break;
        }
        return isDragging();
    }

    public void onPause(){
        if (!mDragging){
            AppLog.debugLegacy("MiraFen.QSDragController", "onPause: not dragging , return");
            return;
        }
        if (mLastEvent != null) {
            try {
                drop(mLastEvent);
            } catch (Exception e) {
                AppLog.debugLegacyWithThrowable("MiraFen.QSDragController", "onPause: e = ", e);
            }
        }
    }

    /**
     * Takes over the event stream while a drag is active and consumes every event; when no drag is
     * active it returns false and does nothing.
     */
    public boolean onDragTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();

        if (!mDragging) {
            AppLog.debugLegacy("MiraFen.QSDragController", "not dragging, return");
            return false;
        }

        mLastEvent = event;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                onDown(event);
                break;
            case MotionEvent.ACTION_MOVE:
                dragOver(event);
                break;
            case MotionEvent.ACTION_UP:
                drop(event);
                break;
            case MotionEvent.ACTION_CANCEL:
                cancelDrag();
                break;
        }
        return true;
    }

    /**
     * Starts a drag at (x, y) using the earlier down point. It moves dragView into the drag layer,
     * records the start index and places the view at (x, y).
     */
    public void startDrag(int x, int y, DropFailedListener dropFailedListener, View dragView, float touchX, float touchY) {
        AppLog.debugLegacy("MiraFen.QSDragController", "start drag");
        mOffsetX = mDownX - x;
        mOffsetY = mDownY - y;
        mDragging = true;
        mDropFailedListener = dropFailedListener;
        mDragObject = new DragObject();
        mDragObject.view = dragView;
        // The view's tag must be a QSDragViewInfo; any other tag type makes this cast throw
        // ClassCastException.
        mDragObject.viewInfo = (QSDragViewInfo) dragView.getTag();
        mDragObject.grabOffsetX = mDownX - x;
        mDragObject.grabOffsetY = mDownY - y;
        mDragObject.dropListener = dropFailedListener;

        // 记录起始位置mStartIndex
        {
            int cellX = mDragObject.viewInfo.getCellX();
            int cellY = mDragObject.viewInfo.getCellY();

            mStartIndex = CydaViaUtils2.mapFunctionCode(cellX, cellY);
        }

        QSDragLayer.DragLayerParams lp = new QSDragLayer.DragLayerParams(dragView.getWidth(), dragView.getHeight());
        lp.isDragView = true;
        // The view is taken out of its current parent first, because a view with a parent can't be
        // added to the drag layer.
        if (dragView.getParent() != null) {
            ((ViewGroup) dragView.getParent()).removeView(dragView);
        }
        mActivity.getDragLayer().addView(dragView, lp);
        dragView.setPressed(false);
        dragView.setContentDescription(null);
        mIconDragAnim.startDrag(mDragObject.view);

        // Since mOffsetX equals mDownX - x, this works out to x. For example, mDownX 300 and x 260
        // give an offset of 40 and a translation of 260.
        final int dragOffsetX = mDownX - mOffsetX;
        final int dragOffsetY = mDownY - mOffsetY;
        dragView.setTranslationX(dragOffsetX);
        dragView.setTranslationY(dragOffsetY);
    }

    public boolean isDragging() {
        return mDragging;
    }

    private void onDown(MotionEvent event) {
        int[] clamped = getClampedPoint(event.getX(), event.getY());
        mDownX = clamped[0];
        mDownY = clamped[1];
    }

    /**
     * Moves the view and updates targets for one MOVE. onDragEnter fires only when the hit target
     * changes, and there is no exit callback when the finger leaves a target.
     */
    private void dragOver(MotionEvent event) {
        int[] clamped = getClampedPoint(event.getX(), event.getY());
        int x = clamped[0];
        int y = clamped[1];
        if (mDragObject == null) {
            AppLog.warn("MiraFen.QSDragController", "dragObject is null");
            return;
        }

        View v = mActivity.getDragLayer();
        // The view moves only while the point lies inside the drag layer's bounds; target lookup
        // runs either way.
        if (x >= 0 && x <= v.getWidth() && y >= 0 && y <= v.getHeight()) {
            moveDragView(x, y);
        }
        int[] loc = mDropLocation;
        DropTarget dropTarget = findDropTarget(x, y, loc);
        // The drop point is relative to the hit target's drag-layer location. When nothing is hit,
        // mDropLocation still holds the previous hit's location.
        mDragObject.dropX = x - loc[0];
        mDragObject.dropY = y - loc[1];
        if (dropTarget != null) {
            if (mCurrentTarget != dropTarget) {
                dropTarget.onDragEnter(mDragObject);
            }
            dropTarget.onDragOver(mDragObject);
        }
        mCurrentTarget = dropTarget;
    }

    private void moveDragView(int touchX, int touchY) {
        if (mDragObject != null && mDragObject.view != null) {
            final View dragView = mDragObject.view;
            final int dragOffsetX = touchX - mOffsetX;
            final int dragOffsetY = touchY - mOffsetY;
            dragView.setTranslationX(dragOffsetX);
            dragView.setTranslationY(dragOffsetY);
        }
    }

    /**
     * Returns the first registered target, in the order they were added, whose hit rect contains
     * the point. loc is filled only on a hit; null means no target.
     */
    private DropTarget findDropTarget(int x, int y, int[] loc) {
        final ArrayList<DropTarget> dropTargets = mDropTargets;
        final Rect r = mHitRect;
        final int count = dropTargets.size();
        for (int i = 0; i < count; i++) {
            final DropTarget target = dropTargets.get(i);
            target.getHitRect(r);
            if (r.contains(x, y)) {
                target.getLocationInDragLayer(loc);
                return target;
            }
        }
        return null;
    }

    /**
     * Clamps the point into the visible rect, excluding its right and bottom edges. For example,
     * with right 1080, touchX 1200 becomes 1079 and -5 becomes 0. With no activity the last rect
     * is reused.
     */
    private int[] getClampedPoint(float touchX, float touchY) {
        QSDragActivity activity = mActivity;
        if (activity != null) {
            activity.getDragLayer().getLocalVisibleRect(mVisibleRect);
        }
        mTouchPoint[0] = (int) Math.max(mVisibleRect.left, Math.min(touchX, mVisibleRect.right - 1));
        mTouchPoint[1] = (int) Math.max(mVisibleRect.top, Math.min(touchY, mVisibleRect.bottom - 1));
        return mTouchPoint;
    }

    public void detachActivity() {
        mActivity = null;
    }

    /**
     * Targets are searched in the order they were added here, so an earlier target wins where
     * rects overlap.
     */
    public void addDropTarget(DropTarget target) {
        mDropTargets.add(target);
    }

    public boolean isAnimating() {
        return mAnimating;
    }
}

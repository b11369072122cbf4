/*
 * Drives a single drag gesture over the activity's DragAreaLayer. ACTION_DOWN records the clamped
 * touch point, and startDrag moves the view into the layer and scales it up. Each move shifts the
 * view's translation and notifies the DropTarget under the finger. Up or cancel ends the drag with
 * onDrop or onDropFailed, and cancelDrag sends onDragCancel. Points are clamped to the layer's
 * visible rect, and the start and end cells reach the activity as one-based indices. The
 * coordinates and tempCoordinates arrays are reused across calls.
 */
package com.vivo.mirafen.ui.widget.drag;

import android.animation.ValueAnimator;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Iterator;

import app.log.AppLog;

public class DragController {
    protected BaseDragActivity activity;

    /**
     * Last ACTION_DOWN point, clamped to the layer; startDrag relies on it already being recorded.
     */
    private int downX;
    private int downY;
    /**
     * Offset from the view's top-left to the touch point at drag start, kept so the view does not
     * jump under the finger.
     */
    int registrationX;
    int registrationY;
    protected boolean dragging = false;
    protected DragObject dragObject;

    protected DropFailedListener dropListener;

    private Rect visibleRect = new Rect();
    private Rect hitRect = new Rect();
    /**
     * Returned by clampToDragLayer and overwritten on its next call, so callers copy the values
     * out at once.
     */
    private int[] coordinates = new int[2];
    /**
     * Receives the location of the matched drop target in the layer.
     */
    protected int[] tempCoordinates = new int[2];

    protected ValueAnimator animator;
    private ArrayList<DropTarget> dropTargets = new ArrayList<>();
    private DropTarget currentDropTarget = null;

    /**
     * One-based cells from computeCellPosition, set at drag start and at drop.
     */
    protected int startIndex = 0;
    protected int dropIndex = 0;

    public DragController(BaseDragActivity activity) {
        this.activity = activity;
    }

    public void addDropTarget(DropTarget target) {
        dropTargets.add(target);
    }

    /**
     * Only the target recorded on the last move is told; dragging is cleared either way.
     */
    protected void cancelDrag() {
        if (dragging) {
            if (currentDropTarget != null) {
                currentDropTarget.onDragCancel(dragObject);
            }
            dragging = false;
        }
    }

    /**
     * After this, finishDrag skips the onDragIndexChanged report.
     */
    public void clearActivity() {
        activity = null;
    }

    /**
     * Checks targets in the order they were added and returns the first whose hit rect contains
     * the point, writing its layer location into iArr. It returns null and leaves iArr unchanged
     * when none matches.
     */
    protected DropTarget findDropTarget(int i, int i2, int[] iArr) {
        AppLog.debugLegacy("DragBaseController", "DropBaseTarget mDropTargets size " + dropTargets.size());
        Iterator<DropTarget> it = dropTargets.iterator();
        while (it.hasNext()) {
            DropTarget next = it.next();
            next.getHitRect(hitRect);
            AppLog.debugLegacy("DragBaseController", "findDropTarget rect left " + hitRect.left + " top " + hitRect.top + " right " + hitRect.right + " bottom " + hitRect.bottom);
            if (hitRect.contains(i, i2)) {
                AppLog.debugLegacy("DragBaseController", "findDropTarget contained");
                next.getLocationInDragLayer(iArr);
                return next;
            }
        }
        return null;
    }

    protected void handleMove(MotionEvent motionEvent) {
        // The values are copied out at once, because later clamp calls reuse the returned array.
        int[] clampedXY = clampToDragLayer(motionEvent.getX(), motionEvent.getY());
        int i = clampedXY[0];
        int i2 = clampedXY[1];
        AppLog.debugLegacy("DragBaseController", "handleMoveEvent currentX " + i + " currentY " + i2);
        if (this.dragObject == null) {
            AppLog.warn("DragBaseController", "dragObject is null");
            return;
        }
        // The view follows only points inside the layer's bounds, but the drop-target search below
        // runs regardless.
        if (i >= 0 && i <= activity.getDragLayer().getWidth() && i2 >= 0 && i2 <= activity.getDragLayer().getHeight()) {
            moveDragView(i, i2);
        }
        int[] iArr = tempCoordinates;
        DropTarget findDropTarget = findDropTarget(i, i2, iArr);
        AppLog.debugLegacy("DragBaseController", "handleMoveEvent dropTarget coordinate[0] " + iArr[0] + " coordinate[1] " + iArr[1]);
        // Offsets are the touch point relative to the target's location. When no target matched,
        // tempCoordinates still holds the previous values.
        this.dragObject.offsetX = i - iArr[0];
        this.dragObject.offsetY = i2 - iArr[1];
        if (findDropTarget != null) {
            // onDragEnter fires only when the target differs from the one on the previous move;
            // onDragOver fires on every move over a target.
            if (currentDropTarget != findDropTarget) {
                findDropTarget.onDragEnter(this.dragObject);
            }
            findDropTarget.onDragOver(this.dragObject);
        }
        // Becomes null outside all targets, so coming back over a target fires onDragEnter again.
        currentDropTarget = findDropTarget;
    }

    public boolean isDragging() {
        return dragging;
    }

    /**
     * Returning dragging means the layer intercepts only once a drag has begun. Here UP finishes a
     * drag, CANCEL cancels it, and MOVE is left to the children.
     */
    public boolean interceptTouchEvent(MotionEvent motionEvent) {
        int actionMasked = motionEvent.getActionMasked();
        AppLog.debugLegacy("DragBaseController", "onInterceptTouchEvent ev " + motionEvent.getAction());
        if (actionMasked == MotionEvent.ACTION_DOWN) {
            recordDownPosition(motionEvent);
        } else if (actionMasked != MotionEvent.ACTION_UP) {
            if (actionMasked == MotionEvent.ACTION_CANCEL) {
                cancelDrag();
            }
        } else {
            finishDrag(motionEvent);
        }
        return dragging;
    }

    /**
     * Consumes every event while dragging and none otherwise.
     */
    public boolean handleTouchEvent(MotionEvent motionEvent) {
        int actionMasked = motionEvent.getActionMasked();
        AppLog.debugLegacy("DragBaseController", "onTouchEvent ev " + motionEvent.getAction() + " ev.getRawX()" + motionEvent.getRawX() + " ev.getRawY() " + motionEvent.getRawY());
        if (!dragging) {
            AppLog.debugLegacy("DragBaseController", "not dragging, return");
            return false;
        }
        if (actionMasked == MotionEvent.ACTION_DOWN) {
            recordDownPosition(motionEvent);
        } else if (actionMasked != MotionEvent.ACTION_MOVE) {
            if (actionMasked != MotionEvent.ACTION_UP) {
                if (actionMasked == MotionEvent.ACTION_CANCEL) {
                    // finishDrag clears dragging, so the drop or drop-failed callback fires here
                    // and the cancelDrag that follows finds no drag.
                    finishDrag(motionEvent);
                    cancelDrag();
                }
            } else {
                finishDrag(motionEvent);
            }
        } else {
            handleMove(motionEvent);
        }
        return true;
    }

    protected void recordDownPosition(MotionEvent motionEvent) {
        float x = motionEvent.getX();
        float y = motionEvent.getY();
        AppLog.debugLegacy("DragBaseController", "setMotionDownXY originalDownX " + x + " originalDownY " + y);
        int[] clampedXY = clampToDragLayer(x, y);
        downX = clampedXY[0];
        downY = clampedXY[1];
        AppLog.debugLegacy("DragBaseController", "setMotionDownXY mDownMotionX " + downX + " mDownMotionY " + downY);
    }

    // Turns a cell of the two-row grid into a one-based index; -1 for any other row.
    public static int computeCellPosition(int i, int i2) {
        // Examples: (0,0) gives 1, (2,1) gives 8, and (0,2) gives -1.
        if (i2 == 0) {
            return i + 1;
        }
        return i2 == 1 ? i + 6 : -1;
    }

    /**
     * Must follow a recorded ACTION_DOWN. The registration offset is the down point minus the
     * view's layer position: a down at (120,80) with the view at (100,50) gives (20,30), and the
     * view is translated to (100,50), exactly where it was. The view is reparented into the drag
     * layer and scaled from fromScale to toScale over the animator's default duration.
     */
    public void startDrag(int dragLayerX, int dragLayerY, DropFailedListener dropFailedListener, final View view, final float fromScale, final float toScale) {
        AppLog.debugLegacy("DragBaseController", "start drag dragLayerX " + dragLayerX + " dragLayerY " + dragLayerY);
        this.registrationX = downX - dragLayerX;
        this.registrationY = downY - dragLayerY;
        AppLog.debugLegacy("DragBaseController", "start drag mDownMotionX " + downX + " mDownMotionY " + downY + " mRegistrationX " + this.registrationX + " mRegistrationY " + this.registrationY);
        this.dragging = true;
        this.dropListener = dropFailedListener;
        this.dragObject = new DragObject();
        this.dragObject.view = view;
        // The view's tag must be a DragItemInfo; its cell gives startIndex.
        this.dragObject.itemInfo = (DragItemInfo) view.getTag();
        this.dragObject.registrationX = this.downX - dragLayerX;
        this.dragObject.registrationY = this.downY - dragLayerY;
        this.dragObject.dragSource = dropFailedListener;
        this.startIndex = computeCellPosition(this.dragObject.itemInfo.getCellX(), this.dragObject.itemInfo.getCellY());
        this.animator = ValueAnimator.ofFloat(0.0f, 1.0f);
        this.animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float scale = ((float) valueAnimator.getAnimatedValue()) * (toScale - fromScale) + fromScale;
                view.setScaleX(scale);
                view.setScaleY(scale);
            }
        });
        DragCustomLayoutParams param = new DragCustomLayoutParams(view.getWidth(), view.getHeight());
        param.customPosition = true;
        // addView rejects a view that still has a parent, so it is detached first.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        this.activity.getDragLayer().addView(view, param);
        // Clears the pressed state the touch left on the view before it starts moving.
        view.setPressed(false);
        this.animator.start();
        // downX - registrationX equals dragLayerX, so the view starts where it was before the
        // drag.
        view.setTranslationX((float) (this.downX - this.registrationX));
        view.setTranslationY((float) (this.downY - this.registrationY));
        AppLog.debugLegacy("DragBaseController", "start drag child translation x  " + (this.downX - this.registrationX) + " y " + (this.downY - this.registrationY));
    }

    /**
     * Clamps into the visible rect with right and bottom exclusive. Example: rect 0,0 to 1080,600
     * turns x 1200 into 1079 and y -5 into 0.
     */
    protected int[] clampToDragLayer(float x, float y) {
        activity.getDragLayer().getLocalVisibleRect(visibleRect);
        coordinates[0] = (int) Math.max(visibleRect.left, Math.min(x, (float) (visibleRect.right - 1)));
        coordinates[1] = (int) Math.max(visibleRect.top, Math.min(y, (float) (visibleRect.bottom - 1)));
        return coordinates;
    }

    private void moveDragView(int x, int y) {
        if (this.dragObject != null && this.dragObject.view != null) {
            AppLog.debugLegacy("DragBaseController", "moveDragView x " + x + " y " + y + " mRegistrationX " + this.registrationX + " mRegistrationY " + this.registrationY);
            // Keeps the registration offset, so the touch point stays over the same spot on the
            // view.
            this.dragObject.view.setTranslationX((float) (x - registrationX));
            this.dragObject.view.setTranslationY((float) (y - registrationY));
        }
    }

    /**
     * The drop point is clamped like every other point, and nothing happens when no drag is
     * active.
     */
    private void finishDrag(MotionEvent motionEvent) {
        int[] clampedXY = clampToDragLayer(motionEvent.getX(), motionEvent.getY());
        int i = clampedXY[0];
        int i2 = clampedXY[1];
        if (this.dragging) {
            if (this.animator != null) {
                // Stops the scale-up if the drag ends before it finishes.
                this.animator.cancel();
            }
            // Read from the item's cell info at this moment, so it equals startIndex unless that
            // info changed during the drag.
            this.dropIndex = computeCellPosition(this.dragObject.itemInfo.getCellX(), this.dragObject.itemInfo.getCellY());
            if (this.activity != null) {
                this.activity.onDragIndexChanged(this.startIndex, this.dropIndex);
            }
            AppLog.debugLegacy("DragBaseController", "dropTarget dragLayerX " + i + " dragLayerY " + i2 + " mCoordinatesTemp[0] " + tempCoordinates[0] + " mCoordinatesTemp[1] " + tempCoordinates[1]);
            DropTarget findDropTarget = findDropTarget(i, i2, tempCoordinates);
            if (findDropTarget != null) {
                AppLog.debugLegacy("DragBaseController", "dropTarget onDrop ");
                findDropTarget.onDrop(this.dragObject);
            } else if (this.dropListener != null) {
                AppLog.debugLegacy("DragBaseController", "dropTarget onDrop failed ");
                this.dropListener.onDropFailed(this.dragObject);
            }
            this.dragging = false;
        }
    }
}

package com.vivo.hiboard.card.customcard.dorroria.widget;

import android.animation.ValueAnimator;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.vivo.hiboard.DragActivity;
import com.vivo.hiboard.basemodules.log.Logger;
import com.vivo.hiboard.card.customcard.worldclock.widget.CellItemInfo;
import com.vivo.mirafen.card.customcard.dorroria.widget.DragLayer;

/**
 * Runs one drag at a time on an editing page's DragLayer: records the down point, moves the
 * dragged icon by translation, tells the source layout where the finger is and delivers drop, or
 * drop-failed to the area the drag started from, on release.
 */
public class DragController {
    private static final String TAG = "DragController";

    private DragActivity mActivity;

    private int mDownX;
    private int mDownY;
    private int mRegistrationX;
    private int mRegistrationY;
    private boolean mDragging = false;
    private DragObject mDragObject;
    private DragSource mDragSource;
    private DropTarget mSourceLayout;
    private boolean mInSourceLayout = false;
    private ValueAnimator mAnimator;

    private final Rect mVisibleRect = new Rect();
    private final Rect mHitRect = new Rect();
    private final int[] mCoordinates = new int[2];
    private final int[] mTargetLocation = new int[2];

    public DragController(DragActivity activity) {
        mActivity = activity;
    }

    /**
     * The layout whose icons are dragged; it is also where they are dropped.
     */
    public void setSourceLayout(DropTarget sourceLayout) {
        mSourceLayout = sourceLayout;
    }

    /**
     * Drops the page and its layout when the page is destroyed; a drag still running ends
     * without a drop.
     */
    public void release() {
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
        mDragging = false;
        mDragObject = null;
        mDragSource = null;
        mSourceLayout = null;
        mActivity = null;
    }

    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            recordDownPosition(ev);
        } else if (action == MotionEvent.ACTION_UP) {
            finishDrag(ev);
        } else if (action == MotionEvent.ACTION_CANCEL) {
            cancelDrag();
        }
        // While dragging the layer takes the rest of the gesture from its children.
        return mDragging;
    }

    public boolean onTouchEvent(MotionEvent ev) {
        if (!mDragging) {
            return false;
        }
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            recordDownPosition(ev);
        } else if (action == MotionEvent.ACTION_MOVE) {
            handleMove(ev);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            finishDrag(ev);
        }
        return true;
    }

    /**
     * Lifts view into the drag layer at (dragLayerX, dragLayerY) and scales it from fromScale to
     * toScale; the view's tag must be its CellItemInfo.
     */
    public void startDrag(int dragLayerX, int dragLayerY, DragSource source, final View view,
                          final float fromScale, final float toScale) {
        if (mActivity == null) {
            return;
        }
        Logger.d(TAG, "startDrag x " + dragLayerX + " y " + dragLayerY);
        // Offset from the icon's corner to the down point, so the icon does not jump under the
        // finger.
        mRegistrationX = mDownX - dragLayerX;
        mRegistrationY = mDownY - dragLayerY;
        mDragging = true;
        mInSourceLayout = false;
        mDragSource = source;
        mDragObject = new DragObject();
        mDragObject.dragView = view;
        mDragObject.dragInfo = (CellItemInfo) view.getTag();
        mAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float scale = (float) animation.getAnimatedValue() * (toScale - fromScale) + fromScale;
                view.setScaleX(scale);
                view.setScaleY(scale);
            }
        });
        DragLayer.LayoutParams lp = new DragLayer.LayoutParams(view.getWidth(), view.getHeight());
        lp.customPosition = true;
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        mActivity.getDragLayer().addView(view, lp);
        view.setPressed(false);
        mAnimator.start();
        view.setTranslationX(dragLayerX);
        view.setTranslationY(dragLayerY);
    }

    private void recordDownPosition(MotionEvent ev) {
        int[] xy = clampToDragLayer(ev.getX(), ev.getY());
        mDownX = xy[0];
        mDownY = xy[1];
    }

    private void handleMove(MotionEvent ev) {
        if (mDragObject == null || mActivity == null) {
            return;
        }
        int[] xy = clampToDragLayer(ev.getX(), ev.getY());
        int x = xy[0];
        int y = xy[1];
        mDragObject.dragView.setTranslationX(x - mRegistrationX);
        mDragObject.dragView.setTranslationY(y - mRegistrationY);
        if (isInSourceLayout(x, y)) {
            // The layout gets the finger's position in its own coordinates.
            mDragObject.dragX = x - mTargetLocation[0];
            mDragObject.dragY = y - mTargetLocation[1];
            if (!mInSourceLayout) {
                mSourceLayout.onDragEnter(mDragObject);
            }
            mSourceLayout.onDragOver(mDragObject);
            mInSourceLayout = true;
        } else {
            mInSourceLayout = false;
        }
    }

    private void finishDrag(MotionEvent ev) {
        if (!mDragging) {
            return;
        }
        mDragging = false;
        mInSourceLayout = false;
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        int[] xy = clampToDragLayer(ev.getX(), ev.getY());
        if (isInSourceLayout(xy[0], xy[1])) {
            mDragObject.dragX = xy[0] - mTargetLocation[0];
            mDragObject.dragY = xy[1] - mTargetLocation[1];
            mSourceLayout.onDrop(mDragObject);
        } else if (mDragSource != null) {
            mDragSource.onDropFailed(mDragObject);
        }
    }

    private void cancelDrag() {
        if (mDragging) {
            if (mInSourceLayout && mSourceLayout != null) {
                mSourceLayout.onDragCancel(mDragObject);
            }
            // The icon goes back to where the drag started.
            if (mDragSource != null) {
                mDragSource.onDropFailed(mDragObject);
            }
            mDragging = false;
            mInSourceLayout = false;
        }
    }

    /**
     * Whether the source layout's area in the drag layer holds the point; its location in the
     * layer is written into mTargetLocation.
     */
    private boolean isInSourceLayout(int x, int y) {
        if (mSourceLayout == null) {
            return false;
        }
        mSourceLayout.getHitRect(mHitRect);
        mSourceLayout.getLocationInDragLayer(mTargetLocation);
        mHitRect.offsetTo(mTargetLocation[0], mTargetLocation[1]);
        return mHitRect.contains(x, y);
    }

    /**
     * Clamps into the layer's visible rect, right and bottom exclusive.
     */
    private int[] clampToDragLayer(float x, float y) {
        if (mActivity == null || mActivity.getDragLayer() == null) {
            mCoordinates[0] = (int) x;
            mCoordinates[1] = (int) y;
            return mCoordinates;
        }
        mActivity.getDragLayer().getLocalVisibleRect(mVisibleRect);
        mCoordinates[0] = (int) Math.max(mVisibleRect.left, Math.min(x, mVisibleRect.right - 1));
        mCoordinates[1] = (int) Math.max(mVisibleRect.top, Math.min(y, mVisibleRect.bottom - 1));
        return mCoordinates;
    }
}

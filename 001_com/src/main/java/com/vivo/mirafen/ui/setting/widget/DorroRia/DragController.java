package com.vivo.mirafen.ui.setting.widget.DorroRia;

import android.animation.ValueAnimator;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.vivo.mirafen.model.config.DorroRiaInfo;
import com.vivo.mirafen.ui.setting.QFSettingActivity;
import com.vivo.mirafen.util.LogUtils;

import java.util.ArrayList;

/**
 * Runs one drag at a time on the quick function setting page's DragLayer: records the down point,
 * moves the dragged icon by translation, tracks the drop target under the finger and delivers
 * drop, or drop-failed to the area the drag started from, on release.
 */
public class DragController {
    private static final String TAG = "DorroRia.DragController";

    private QFSettingActivity mActivity;

    private int mDownX;
    private int mDownY;
    private int mRegistrationX;
    private int mRegistrationY;
    private boolean mDragging = false;
    private DragInfo mDragInfo;
    private DropTargetView mDragSource;
    private ValueAnimator mAnimator;

    private final Rect mVisibleRect = new Rect();
    private final Rect mHitRect = new Rect();
    private final int[] mCoordinates = new int[2];
    private final int[] mTargetLocation = new int[2];

    private final ArrayList<DropTarget> mDropTargets = new ArrayList<>();
    private DropTarget mCurrentDropTarget = null;

    public DragController(QFSettingActivity activity) {
        mActivity = activity;
    }

    public void addDropTarget(DropTarget target) {
        mDropTargets.add(target);
    }

    /**
     * Drops the page and its targets when the page is destroyed; a drag still running ends
     * without a drop.
     */
    public void release() {
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
        mDragging = false;
        mDragInfo = null;
        mDragSource = null;
        mCurrentDropTarget = null;
        mDropTargets.clear();
        mActivity = null;
    }

    public boolean interceptTouchEvent(MotionEvent ev) {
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

    public boolean handleTouchEvent(MotionEvent ev) {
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
     * toScale; the view's tag must be its DorroRiaInfo.
     */
    public void startDrag(int dragLayerX, int dragLayerY, DropTargetView source, final View view,
            final float fromScale, final float toScale) {
        if (mActivity == null) {
            return;
        }
        LogUtils.debug(TAG, "startDrag x " + dragLayerX + " y " + dragLayerY);
        // Offset from the icon's corner to the down point, so the icon does not jump under the
        // finger.
        mRegistrationX = mDownX - dragLayerX;
        mRegistrationY = mDownY - dragLayerY;
        mDragging = true;
        mDragSource = source;
        mDragInfo = new DragInfo();
        mDragInfo.dragView = view;
        mDragInfo.itemInfo = (DorroRiaInfo) view.getTag();
        mAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float scale = (float) animation.getAnimatedValue() * (toScale - fromScale) + fromScale;
                view.setScaleX(scale);
                view.setScaleY(scale);
            }
        });
        DragLayer.CustomLayoutParams lp = new DragLayer.CustomLayoutParams(view.getWidth(), view.getHeight());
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
        if (mDragInfo == null || mActivity == null) {
            return;
        }
        int[] xy = clampToDragLayer(ev.getX(), ev.getY());
        int x = xy[0];
        int y = xy[1];
        mDragInfo.dragView.setTranslationX(x - mRegistrationX);
        mDragInfo.dragView.setTranslationY(y - mRegistrationY);
        DropTarget target = findDropTarget(x, y, mTargetLocation);
        if (target != null) {
            // The target gets the finger's position in its own coordinates.
            mDragInfo.x = x - mTargetLocation[0];
            mDragInfo.y = y - mTargetLocation[1];
            if (mCurrentDropTarget != target) {
                target.onDragEnter(mDragInfo);
            }
            target.onDragOver(mDragInfo);
        }
        mCurrentDropTarget = target;
    }

    private void finishDrag(MotionEvent ev) {
        if (!mDragging) {
            return;
        }
        mDragging = false;
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        int[] xy = clampToDragLayer(ev.getX(), ev.getY());
        DropTarget target = findDropTarget(xy[0], xy[1], mTargetLocation);
        if (target != null) {
            mDragInfo.x = xy[0] - mTargetLocation[0];
            mDragInfo.y = xy[1] - mTargetLocation[1];
            target.onDrop(mDragInfo);
        } else if (mDragSource != null) {
            mDragSource.onDropFailed(mDragInfo);
        }
        mCurrentDropTarget = null;
    }

    private void cancelDrag() {
        if (mDragging) {
            if (mCurrentDropTarget != null) {
                mCurrentDropTarget.onDragCancel(mDragInfo);
            }
            // The icon goes back to where the drag started.
            if (mDragSource != null) {
                mDragSource.onDropFailed(mDragInfo);
            }
            mDragging = false;
            mCurrentDropTarget = null;
        }
    }

    /**
     * Returns the first target, in the order added, whose area in the drag layer holds the
     * point, and writes its location in the layer into loc.
     */
    private DropTarget findDropTarget(int x, int y, int[] loc) {
        for (DropTarget target : mDropTargets) {
            target.getHitRect(mHitRect);
            target.getLocationInDragLayer(loc);
            mHitRect.offsetTo(loc[0], loc[1]);
            if (mHitRect.contains(x, y)) {
                return target;
            }
        }
        return null;
    }

    /**
     * Clamps into the layer's visible rect, right and bottom exclusive.
     */
    private int[] clampToDragLayer(float x, float y) {
        if (mActivity == null) {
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

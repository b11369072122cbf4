/*
 * Hosts drag-and-drop of icons. While a drag controller is set, touch interception and handling go
 * to that controller, and an optional TouchListener sees each intercepted event first.
 * animateItemToPosition lifts a view out of its container into this layer, slides it along an
 * eased curve, and then hands it to a target container with QSLayoutParams for its new cell.
 * onLayout places children whose DragLayerParams have customPosition set at their own x and y,
 * above the linear flow. getDescendantCoordRelativeToSelf converts a child's point into this
 * layer's coordinates.
 */
package com.vivo.mirafen.card.cardimpl.customcard.cydavia.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Path;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.PathInterpolator;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import app.log.AppLog;
import com.vivo.mirafen.basemodules.animation.BezierCurvePath;

public class QSDragLayer extends LinearLayout {

    public static final int QF_MODE_NORMAL = 0;
    public static final int QF_MODE_DRAG = 1;
    private static final String TAG = "MiraFen.QSDragLayer";
    private QSDragController mDragController;
    private View mDragView;
    private float mDownMotionX;
    private float mDownMotionY;
    private int mDragCellX;
    private int mDragCellY;
    private int mMode;
    /**
     * Sees intercepted events only; onTouchEvent does not report to it.
     */
    private TouchListener mTouchListener;

    /**
     * Moves the view into this layer, animates it from the first position to the second over 300
     * ms, then re-adds it to the target container at the given cell; the view must be a
     * CydaViaIconView.
     */
    public void animateItemToPosition(int toAddViewDragLayerX, int toAddViewDragLayerY, int addViewDragLayerX, int addViewDragLayerY,
                                      int targetCellX, int targetCellY,
                                      int animateViewLocation, View view, ViewGroup recyclerView, Runnable r) {
        AppLog.debugLegacy(TAG, "animateItemToPosition addSelfToAddedArea  " + " targetCellX: " + targetCellX +
                ", targetCellY: " + targetCellY + ", toAddViewDragLayerX: " + toAddViewDragLayerX +
                ", toAddViewDragLayerY: " + toAddViewDragLayerY + ", addViewDragLayerX: " +
                addViewDragLayerX + ", addVIewDragLayerY: " + addViewDragLayerY + "," +
                " animateViewLocation: " + animateViewLocation);

        // params.x and params.y stay 0, so onLayout puts the view at the layer's top-left corner
        // and the translations alone set where it appears.
        QSDragLayer.DragLayerParams params = new QSDragLayer.DragLayerParams(view.getWidth(), view.getHeight());
        params.customPosition = true;
        // A view can have only one parent, and addView throws if the view is still attached
        // elsewhere.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        addView(view, params);

        view.setTranslationX(toAddViewDragLayerX);
        view.setTranslationY(toAddViewDragLayerY);
        // The raw 0 to 1 fraction is eased through this path, while the 0.7 switch below tests the
        // raw, uneased fraction.
        Path path = BezierCurvePath.createPath(new PointF(0.25F, 0.1F), new PointF(0.12F, 1.0F));
        PathInterpolator interpolator = new PathInterpolator(path);
        ValueAnimator animator = ValueAnimator.ofFloat(0.0f, 1.0f);

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float rawFraction = (float) animation.getAnimatedValue();

                float fraction = interpolator.getInterpolation(rawFraction);
                // Linear interpolation between the two points; for example, from 100 to 300 at an
                // eased fraction of 0.5 gives 200. The int cast truncates any fractional pixel.
                view.setTranslationX((int) (toAddViewDragLayerX + (addViewDragLayerX - toAddViewDragLayerX) * fraction));
                view.setTranslationY((int) (toAddViewDragLayerY + (addViewDragLayerY - toAddViewDragLayerY) * fraction));

                // switch the icon to its target location once most of the animation has run
                if (rawFraction >= 0.7) {
                    // The check makes the switch happen once, not on every frame after the 0.7
                    // mark.
                    if (((CydaViaIconView) view).getIconLocation() != animateViewLocation) {
                        ((CydaViaIconView) view).setIconLocation(animateViewLocation);
                        ((CydaViaIconView) view).setQsName();
                    }
                }
            }
        });

        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The view leaves the layer, and its translations are reset so that in the target
                // container it sits exactly at its cell.
                removeView(view);
                view.setTranslationX(0);
                view.setTranslationY(0);

                ((CydaViaIconView) view).setIconLocation(animateViewLocation);
                ((CydaViaIconView) view).setQsName();
                // Location and name are set again without a check, so the final state holds
                // whichever frames the update listener saw.
                AppLog.debugLegacy(TAG, "animateItemToPosition addSelfToAddedArea onAnimationEnd. iconName: " + ((CydaViaIconView) view).getTitle());
                QSLayoutParams params = new QSLayoutParams(targetCellX, targetCellY);

                // A fresh QSLayoutParams carries the target cell; requestLayout makes the
                // container position the view there.
                recyclerView.addView(view, params);
                recyclerView.requestLayout();


                // The callback runs only after the view is back in its target container.
                if (r != null) {
                    r.run();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });

        animator.setDuration(300L);
        animator.start();
    }

    /**
     * Maps a point from the descendant's local space into this layer's space, writing the result
     * into coord in place. Each view's transform matrix is applied, then its left and top offsets
     * are added, minus scroll for ancestors, walking up until this layer. For example, (10,10) in
     * a child at left 50 and top 20, inside an unscrolled and untransformed parent at left 5 and
     * top 5, gives (65,35). It returns the product of every scaleX met along the way. If this
     * layer is not an ancestor, the walk goes on to the root.
     */
    public float getDescendantCoordRelativeToSelf(View descendant, int[] coord) {
        float scale = 1.0F;
        float[] pt = new float[]{(float) coord[0], (float) coord[1]};
        descendant.getMatrix().mapPoints(pt);
        scale *= descendant.getScaleX();
        pt[0] += (float) descendant.getLeft();
        pt[1] += (float) descendant.getTop();

        for (ViewParent viewParent = descendant.getParent(); viewParent instanceof View && viewParent != this; viewParent = viewParent.getParent()) {
            View view = (View) viewParent;
            view.getMatrix().mapPoints(pt);
            scale *= view.getScaleX();
            pt[0] += (float) (view.getLeft() - view.getScrollX());
            pt[1] += (float) (view.getTop() - view.getScrollY());
        }

        coord[0] = Math.round(pt[0]);
        coord[1] = Math.round(pt[1]);
        return scale;
    }

    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mTouchListener != null) {
            mTouchListener.onTouch(ev);
        }
        // A true result from the controller takes the rest of the gesture away from the children
        // and routes it to onTouchEvent.
        return this.mDragController != null ? this.mDragController.onTouchEvent(ev) : super.onInterceptTouchEvent(ev);
    }

    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The linear layout runs first, and custom-positioned children are then laid out again, so
        // their x and y override the linear placement.
        super.onLayout(changed, l, t, r, b);
        int count = this.getChildCount();

        for (int i = 0; i < count; ++i) {
            View child = this.getChildAt(i);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) child.getLayoutParams();
            if (lp instanceof QSDragLayer.DragLayerParams) {
                QSDragLayer.DragLayerParams plp = (QSDragLayer.DragLayerParams) lp;
                if (plp.customPosition) {
                    int childLeft = plp.x;
                    int childTop = plp.y;
                    child.layout(childLeft, childTop, childLeft + plp.width,
                            childTop + plp.height);
                }
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent ev) {
        return this.mDragController != null ? this.mDragController.onDragTouchEvent(ev) : super.onTouchEvent(ev);
    }

    public void setDragController(QSDragController dragController) {
        mDragController = dragController;
    }

    public void setTouchListener(TouchListener l) {
        mTouchListener = l;
    }

    public QSDragLayer(Context context) {
        this(context, null);
    }

    public QSDragLayer(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QSDragLayer(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * Starts in normal mode, with cell -1,-1 meaning no cell is being dragged and no down position
     * recorded.
     */
    public QSDragLayer(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mMode = QF_MODE_NORMAL;
        mDragCellX = -1;
        mDragCellY = -1;
        mDragView = null;
        mDownMotionX = 0f;
        mDownMotionY = 0f;
    }

    /**
     * x, y, width and height are used by onLayout only when customPosition is true; otherwise the
     * child follows the normal linear layout.
     */
    public static class DragLayerParams extends LinearLayout.LayoutParams {
        public int x;
        public int y;
        public boolean customPosition;
        /** Marks the view carried by the drag controller. */
        public boolean isDragView;

        public DragLayerParams(int width, int height) {
            super(width, height);
            this.customPosition = false;
        }

        public String toString() {
            return "QSDragLayer.LayoutParams:" + "customPosition=" + customPosition + ", x=" + x + ", y=" + y + ", width=" + width + ", height=" + height;
        }


    }

    public interface TouchListener {

        void onTouch(MotionEvent ev);
    }
}

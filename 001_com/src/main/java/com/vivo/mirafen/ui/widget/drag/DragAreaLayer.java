/*
 * A LinearLayout that serves as the surface a drag is drawn on. When a DragController is attached,
 * it forwards touch interception and handling to it. It lays out children whose
 * DragCustomLayoutParams has customPosition set at their own x, y, width and height, and maps a
 * descendant's coordinates into its own space. animateItemToPosition flies a view across the layer
 * by translation and then hands it to a target parent as a grid cell.
 */
package com.vivo.mirafen.ui.widget.drag;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.PathInterpolator;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

/**
 * 拖动层
 */
public class DragAreaLayer extends LinearLayout {
    private static final String TAG = "DragAreaLayer";

    private TouchListener mTouchListener;

    /**
     * Set through setDragController; while null, touch events get LinearLayout's default handling.
     */
    private DragController mDragController;

    public DragController getDragController() {
        return mDragController;
    }

    public void setDragController(DragController dragController) {
        this.mDragController = dragController;
    }

    public DragAreaLayer(Context context) {
        this(context, null);
    }

    public DragAreaLayer(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragAreaLayer(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public DragAreaLayer(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The linear pass runs first, then children with a custom position are laid out again at
        // their stored bounds. Views added by DragController or animateItemToPosition keep x and y
        // at 0, so they sit at the top-left with their own size and are moved only by translation.
        super.onLayout(changed, l, t, r, b);
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            LayoutParams lco = (LayoutParams) child.getLayoutParams();
            if (lco instanceof DragCustomLayoutParams) {
                DragCustomLayoutParams lp = (DragCustomLayoutParams) lco;
                if (lp.customPosition) {
                    child.layout(lp.x,
                            lp.y,
                            lp.x + lp.width,
                            lp.y + lp.height);
                }
            }
        }
    }

    /**
     * Maps coord, given in the descendant's local space, into this layer's space in place. At each
     * level it applies the view's matrix and adds its left and top, and for ancestors also
     * subtracts their scroll, climbing until it reaches this layer or a non-View parent. Values
     * are rounded, and the return is the product of scaleX along the chain. Example: coord (0,0)
     * in a child at left 10, top 20, inside a parent at left 5, top 0, with no transform or
     * scroll, becomes (15,20).
     */
    public float getDescendantCoordRelativeToSelf(View descendant, int[] coord) {
        float[] pt = {coord[0], coord[1]};
        descendant.getMatrix().mapPoints(pt);
        float scale = 1.0f * descendant.getScaleX();
        pt[0] += descendant.getLeft();
        pt[1] += descendant.getTop();
        ViewParent viewParent = descendant.getParent();
        while (viewParent instanceof View && viewParent != this) {
            final View view = (View) viewParent;
            view.getMatrix().mapPoints(pt);
            scale *= view.getScaleX();
            pt[0] += (view.getLeft() - view.getScrollX());
            pt[1] += ((view.getTop() - view.getScrollY()));

            viewParent = view.getParent();
        }

        coord[0] = Math.round(pt[0]);
        coord[1] = Math.round(pt[1]);
        return scale;
    }

    /**
     * Adds view to this layer at (0,0), then over 300 ms moves its translation from
     * (startX,startY) to (finalX,finalY) along an ease-out path curve. When the animation ends,
     * the view is removed, its translation reset, its icon location set, and it is added to
     * targetParent at cell (cellX,cellY); endAction runs last. The view must be a DragBaseIconView
     * and must have no parent on entry, since addView rejects a view that already has one.
     */
    public void animateItemToPosition(int startX, int startY, int finalX, int finalY,
                                      int cellX, int cellY, final int iconLocation, final View view,
                                      final ViewGroup targetParent, final Runnable endAction) {
        DragCustomLayoutParams param = new DragCustomLayoutParams(view.getWidth(), view.getHeight());
        param.customPosition = true;
        DragAreaLayer.this.addView(view, param);
        // Set before start so the first frame already shows the view at the start point, not at
        // (0,0).
        view.setTranslationX(startX);
        view.setTranslationY(startY);

        PathInterpolator interpolator = new PathInterpolator(0.25f, 0.1f, 0.12f, 1f);

        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0f, 1f);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float raw = (float) animation.getAnimatedValue();
                float interpolatorValue = interpolator.getInterpolation(raw);

                // Linear interpolation on the eased fraction, then truncated. Example: startX 0,
                // finalX 100 and eased value 0.5 give x = 50.
                int x = (int) ((finalX - startX) * interpolatorValue + startX);
                int y = (int) ((finalY - startY) * interpolatorValue + startY);

                view.setTranslationX(x);
                view.setTranslationY(y);
            }
        });

        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                DragAreaLayer.this.removeView(view);
                // Translation is cleared before reparenting so the view sits exactly at its cell
                // in the target layout.
                view.setTranslationX(0);
                view.setTranslationY(0);
                ((DragBaseIconView) view).setIconLocation(iconLocation);
                // New cell params for the target, whose layout places the view by cellX and cellY.
                DragAreaLayoutParams param = new DragAreaLayoutParams(cellX, cellY);
                targetParent.addView(view, param);
                targetParent.requestLayout();
                if (endAction != null) {
                    endAction.run();
                }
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

    public interface TouchListener {
    }

    public void setTouchListener(TouchListener touchListener) {
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With a controller attached, the layer intercepts the gesture from its children only
        // while the controller reports a drag in progress.
        if (mDragController != null) {
            return mDragController.interceptTouchEvent(ev);
        } else {
            return super.onInterceptTouchEvent(ev);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // With a controller attached, events are consumed only while dragging; otherwise the
        // controller returns false.
        if (mDragController != null) {
            return mDragController.handleTouchEvent(ev);
        } else {
            return super.onTouchEvent(ev);
        }
    }
}

/*
 * A vertical container that hands touch handling to an optional drag controller and can host views
 * at absolute positions. Intercepted and direct touch events go to the controller when one is set,
 * and the touch listener sees each intercepted event first. animateItemToPosition moves a view
 * into this layer with custom layout params and animates its translation along a curve. It then
 * hands the view to a target group at a cell, and onLayout's custom placement keeps it positioned
 * while in flight. getDescendantCoordRelativeToSelf maps a point from a descendant's space into
 * this layer's space.
 */
package com.vivo.hiboard.ui.headui.cydavia.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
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

import com.vivo.hiboard.basemodules.animation.BezierPathFactory;

public class QSDragLayer extends LinearLayout {
    private static final String TAG = "MiraFen.QSDragLayer";
    public static final int QF_MODE_NORMAL = 0;
    public static final int QF_MODE_DRAG = 1;
    private TouchListener mTouchListener;
    private DragController mDragController;
    private int mMode = QF_MODE_NORMAL;
    private int mDragCellX = -1;
    private int mDragCellY = -1;
    private View mDragView = null;
    private float mDownMotionX = 0.0f;
    private float mDownMotionY = 0.0f;

    public QSDragLayer(Context context) {
        this(context, null);
    }

    public QSDragLayer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QSDragLayer(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public QSDragLayer(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setDragController(DragController controller) {
        mDragController = controller;
    }

    public void setTouchListener(TouchListener listener) {
        mTouchListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mTouchListener != null) {
            mTouchListener.onTouch(ev);
        }
        if (mDragController != null) {
            return mDragController.onInterceptTouchEvent(ev);
        } else {
            return super.onInterceptTouchEvent(ev);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mDragController != null) {
            return mDragController.onTouchEvent(ev);
        } else {
            return super.onTouchEvent(ev);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The normal linear layout runs first. Only custom-positioned children then get new
        // bounds, and the others keep their linear placement.
        super.onLayout(changed, l, t, r, b);
        int count = getChildCount();
        // Children with a custom position are placed at their stored coordinates
        for (int i = 0; i < count; i ++) {
            View child = getChildAt(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            if (lp instanceof CustomLayoutParams && (((CustomLayoutParams)lp).customPosition)) {
                // For example, posX 40, posY 10, width 100 and height 60 give bounds from (40,10)
                // to (140,70).
                child.layout(((CustomLayoutParams)lp).posX, ((CustomLayoutParams)lp).posY,
                        ((CustomLayoutParams)lp).posX + ((CustomLayoutParams)lp).width,
                        ((CustomLayoutParams)lp).posY + ((CustomLayoutParams)lp).height);
            }
        }
    }

    /**
     * Walks up from the descendant to this layer. At each level it applies that view's matrix and
     * adds the view's offset in its parent minus its scroll. It returns the product of the X
     * scales along the way, which is how much a descendant width is scaled here. The walk also
     * stops at a parent that is not a View, so for a view outside this layer the result is in that
     * root's space.
     */
    public float getDescendantCoordRelativeToSelf(View descendant, int[] coord) {
        float[] point = new float[]{coord[0], coord[1]};
        descendant.getMatrix().mapPoints(point);
        float scaleX = 1.0f;
        scaleX *= descendant.getScaleX();
        // The descendant's own scroll is not subtracted, only the scroll of its ancestors below
        // this layer.
        point[0] += descendant.getLeft();
        point[1] += descendant.getTop();
        ViewParent viewParent = descendant.getParent();
        while(viewParent instanceof View && viewParent != this) {
            View view = (View) viewParent;
            view.getMatrix().mapPoints(point);
            scaleX *= view.getScaleX();
            point[0] += view.getLeft() - view.getScrollX();
            point[1] += view.getTop() - view.getScrollY();
            viewParent = view.getParent();
        }
        // coord is overwritten in place with rounded values; for example, 12.5 becomes 13.
        coord[0] = Math.round(point[0]);
        coord[1] = Math.round(point[1]);
        return scaleX;
    }
    /**
     * Moves the view into this layer, animates its translation from start to end over 300 ms, and
     * then puts it into group at the given cell. The view must be a CydaViaIconView.
     */
    public void animateItemToPosition(final int startX, final int startY, final int endX, final int endY,
                                      final int cellX, final int cellY, final int location,
                                      final View view, final ViewGroup group, final Runnable endRunnable) {
        CustomLayoutParams lp = new CustomLayoutParams(view.getWidth(), view.getHeight());
        // posX and posY stay 0, so the view is laid out at this layer's top-left corner and all
        // its motion comes from the translation values.
        lp.customPosition = true;

        // The view is detached from its old parent first, because addView throws for a view that
        // already has a parent.
        if (view.getParent() != null) {
            ((ViewGroup)view.getParent()).removeView(view);
        }
        addView(view, lp);

        view.setTranslationX(startX);
        view.setTranslationY(startY);
        // The curve built from these two control points remaps linear progress, so the movement
        // speed varies while the duration stays fixed at 300 ms.
        Path path = BezierPathFactory.createPath(new PointF(0.25f, 0.1f), new PointF(0.12f, 1f));
        final PathInterpolator interpolator = new PathInterpolator(path);
        ValueAnimator objectAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
        objectAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float t = (Float) valueAnimator.getAnimatedValue();
                float interpolatedT = interpolator.getInterpolation(t);

                float xDiff = endX - startX;
                float yDiff = endY - startY;
                // For example, start (0,0), end (200,100) and an eased value of 0.5 give a
                // translation of (100,50). Values are truncated to whole pixels.
                int x = (int) (startX + (xDiff * interpolatedT));
                int y = (int) (startY + (yDiff * interpolatedT));
                view.setTranslationX(x);
                view.setTranslationY(y);
                // From 70% of the raw time onward, the icon's location is switched early.
                // setQsName runs only on a frame where the location still differs.
                if (t >= 0.7) {
                    int curLocation = ((CydaViaIconView) view).getIconLocation();
                    if (curLocation != location) {
                        ((CydaViaIconView) view).setIconLocation(location);
                        ((CydaViaIconView) view).setQsName();
                    }

                }

            }
        });

        objectAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // The view is removed from this layer before group.addView because a view can have
                // only one parent. The translations are reset so the view sits exactly at its cell
                // in the group.
                removeView(view);
                view.setTranslationX(0);
                view.setTranslationY(0);
                ((CydaViaIconView) view).setIconLocation(location);
                ((CydaViaIconView) view).setQsName();
                QSLayoutParams lp = new QSLayoutParams(cellX, cellY);
                // The view joins the group with new cell params, which replace the custom params
                // it had in this layer.
                group.addView(view, lp);
                group.requestLayout();
                if (endRunnable != null) {
                    endRunnable.run();
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
        objectAnimator.setDuration(300l);
        objectAnimator.start();
    }

    /**
     * Layout params that carry an absolute position for onLayout. customPosition defaults to
     * false, so such children are laid out normally until it is set.
     */
    public static class CustomLayoutParams extends LinearLayout.LayoutParams {
        public boolean customPosition = false;
        public int posX;
        public int posY;

        public CustomLayoutParams(int width, int height) {
            super(width, height);
        }
        @Override
        public String toString() {
            return "QSDragLayer.LayoutParams:" + "customPosition=" + customPosition + ", x=" + posX + ", y=" + posY + ", width=" + width + ", height=" + height;
        }
    }
    /**
     * Observer for intercepted touch events; it has no way to consume them.
     */
    public interface TouchListener {
        public void onTouch(MotionEvent event);
    }
}

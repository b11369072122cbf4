/*
 * A LinearLayout that routes touch input to an optional TouchListener, which only observes each
 * event, and to an optional DragController, which decides interception and handling; without a
 * controller it behaves as a plain LinearLayout. After the normal linear pass, children carrying
 * this class's LayoutParams with customPosition set are moved to absolute pixel positions, which
 * lets a view float over the layer. getDescendantCoordRelativeToSelf converts points from nested
 * views into this layer's coordinates. animateItemToPosition floats a view this way, slides it,
 * and then hands it to another ViewGroup with QFLayoutParams.
 */
package com.vivo.mirafen.card.customcard.dorroria.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Path;
import android.graphics.PointF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.PathInterpolator;
import android.widget.LinearLayout;

import com.vivo.mirafen.basemodules.animation.BezierCurvePath;
import com.vivo.mirafen.ui.setting.widget.DorroRia.DorroRiaIconView;
import com.vivo.hiboard.card.customcard.dorroria.widget.DragController;
import com.vivo.hiboard.card.customcard.lifeservices.widget.LifeServicesIconView;

public class DragLayer extends android.widget.LinearLayout {
    private static final String TAG = "MiraFen.DragLayer";
    public static final int QF_MODE_NORMAL = 0;
    public static final int QF_MODE_DRAG = 1;
    private DragController mDragController;
    private TouchListener mTouchListener;

    private int mMode = QF_MODE_NORMAL;

    /**
     * x and y are pixel positions inside this layer, applied by onLayout only when customPosition
     * is true. width and height are then used directly as pixel sizes, so they must be concrete
     * values rather than MATCH_PARENT or WRAP_CONTENT.
     */
    public static class LayoutParams extends android.widget.LinearLayout.LayoutParams {
        public int x;
        public int y;
        public boolean customPosition = false;

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        @Override
        public String toString() {
            return "DragLayer.LayoutParams:"
                    + "customPosition=" + customPosition
                    + ", x=" + x
                    + ", y=" + y
                    + ", width=" + width
                    + ", height=" + height;

        }
    }

    private int mDragCellX = -1;
    private int mDragCellY = -1;
    private View mDragView = null;
    private float mDownMotionX = 0;
    private float mDownMotionY = 0;

    public DragLayer(Context context) {
        this(context, null);
    }

    public DragLayer(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragLayer(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public DragLayer(Context context, @Nullable AttributeSet attrs, int defStyleAttr,
                     int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Receives every event that reaches onInterceptTouchEvent, including events that end up going
     * to children; it has no say in how the event is routed.
     */
    public interface TouchListener {
        public void onTouch(MotionEvent ev);
    }

    public void setDragController(DragController dragController) {
        mDragController = dragController;
    }

    public void setTouchListener(TouchListener touchListener) {
        mTouchListener = touchListener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        // The listener is called first, so it sees the event even when the controller then
        // intercepts it.
        if (mTouchListener != null) {
            mTouchListener.onTouch(ev);
        }

        if (mDragController != null) {
            return mDragController.onInterceptTouchEvent(ev);
        }
        return super.onInterceptTouchEvent(ev);

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mDragController != null) {
            return mDragController.onTouchEvent(event);
        }
        return super.onTouchEvent(event);

    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The linear pass runs first for all children, and the custom-position pass afterwards
        // overrides only the flagged ones; in the reverse order the linear pass would undo the
        // custom placement.
        super.onLayout(changed, l, t, r, b);

        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            final LinearLayout.LayoutParams flp = (LinearLayout.LayoutParams) child.getLayoutParams();
            // Children with plain LinearLayout params stay where the linear pass put them.
            if (flp instanceof LayoutParams) {
                final LayoutParams lp = (LayoutParams) flp;
                if (lp.customPosition) {
                    child.layout(lp.x, lp.y, lp.x + lp.width, lp.y + lp.height);
                }
            }
        }
    }

    /**
     * Maps a point given in the descendant's own coordinates into this layer's coordinates, writes
     * it back into coord rounded to whole pixels, and returns the product of scaleX along the
     * chain. Each step applies the view's transform matrix, then adds its offset within its
     * parent; ancestors also subtract their scroll. Example without transforms or scroll: coord
     * (5,5) in a child at left 20, top 30, inside a container at left 100, top 0, gives (125,35)
     * and scale 1.
     */
    public float getDescendantCoordRelativeToSelf(View descendant, int[] coord) {
        float[] pt = {coord[0], coord[1]};//x,y
        float scale = 1f;
        scale *= descendant.getScaleX();//描述View X方向的缩放程度，1f表示不缩放
        descendant.getMatrix().mapPoints(pt);//根据当前View的矩阵，映射pt中点的坐标
        //left, top表示View左上角相对于父亲View坐标系坐标
        pt[0] += descendant.getLeft();
        pt[1] += descendant.getTop();

        //相对于child的view，有多个父亲得到x,y坐标
        ViewParent viewParent = descendant.getParent();
        // The walk stops before this layer, so this layer's own position and transform are not
        // added. If the view is not inside this layer, the loop runs until the first parent that
        // is not a View.
        while (viewParent instanceof View && viewParent != DragLayer.this) {
            final View view = (View) viewParent;
            view.getMatrix().mapPoints(pt);
            scale *= view.getScaleX();
            pt[0] += (view.getLeft() - view.getScrollX());
            pt[1] += (view.getTop() - view.getScrollY());
            viewParent = view.getParent();
        }

        coord[0] = Math.round(pt[0]);
        coord[1] = Math.round(pt[1]);
        return scale;
    }

    /**
     * Temporarily adds animateView to this layer, slides it by translation from the first point to
     * the second, then moves it into targetView at the given cell. animateView must have no parent
     * on entry, since addView here fails otherwise, and must be a DorroRiaIconView when isQf
     * is true, else a LifeServicesIconView.
     */
    public void animateItemToPosition(final int toAddViewDragLayerX, final int toAddViewDragLayerY,
                                      final int addViewDragLayerX, final int addVIewDragLayerY,
                                      final int targetCellX, final int targetCellY,
                                      final int animateViewLocation, final View animateView,
                                      final ViewGroup targetView, final Runnable endRun, final boolean isQf) {
        // customPosition with x and y left at 0 places the view at this layer's top-left corner,
        // so the translations below act as positions in layer coordinates.
        DragLayer.LayoutParams lp = new DragLayer.LayoutParams(animateView.getWidth(), animateView.getHeight());
        lp.customPosition = true;
        addView(animateView, lp);
        animateView.setTranslationX(toAddViewDragLayerX);
        animateView.setTranslationY(toAddViewDragLayerY);
        // PathInterpolator uses this path as a timing curve, so it shapes the speed of the slide;
        // the motion itself is a straight line between the two points.
        Path animPath = BezierCurvePath.createPath(new PointF(0.25f, 0.1f), new PointF(0.12f, 1.0f));//插值路径
        final PathInterpolator pathInterpolator = new PathInterpolator(animPath);//路径插值器
        ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float progress = (float) valueAnimator.getAnimatedValue();
                float value = pathInterpolator.getInterpolation(progress);
                // Linear blend between start and end by the eased value, truncated to int; for
                // example, from 100 to 300 at value 0.5 gives 200.
                int currentX = (int) ((addViewDragLayerX - toAddViewDragLayerX) * (value) + toAddViewDragLayerX);
                int currentY = (int) ((addVIewDragLayerY - toAddViewDragLayerY) * (value) + toAddViewDragLayerY);
                animateView.setTranslationX(currentX);
                animateView.setTranslationY(currentY);
            }
        });

        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Removing the view first is required because a view can have only one parent, and
                // addView on targetView fails while the view is still attached here. Translations
                // are cleared because targetView positions the view from its cell, and a leftover
                // offset would shift it.
                removeView(animateView);
                animateView.setTranslationX(0);
                animateView.setTranslationY(0);
                if (isQf) {
                    ((DorroRiaIconView) animateView).setIconLocation(animateViewLocation);
                } else {
                    ((LifeServicesIconView) animateView).setIconLocation(animateViewLocation);
                }
                // The cell position goes into new QFLayoutParams, and the params used in this
                // layer are dropped.
                QFLayoutParams targetLp = new QFLayoutParams(targetCellX, targetCellY);
                targetView.addView(animateView, targetLp);
                targetView.requestLayout();
                // Runs after the view is in targetView, so the callback sees the final hierarchy.
                if (endRun != null) {
                    endRun.run();
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });

        // Runs for 300 ms; ValueAnimator needs start to be called on a thread with a Looper.
        animator.setDuration(300);
        animator.start();
    }
}

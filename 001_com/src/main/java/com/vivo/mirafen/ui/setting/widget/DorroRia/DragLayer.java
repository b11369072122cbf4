/*
 * Hosts icons while they fly between grid cells, and hands touch handling to an optional drag
 * controller. animateItemToPosition attaches the moving view here and animates its translation
 * along an eased curve. At the same time it grows or shrinks a card's height by one row when the
 * item count is a multiple of five. When the animation ends, it moves the view into the target
 * grid at a computed index. onLayout pins custom-positioned children after the normal linear
 * layout.
 */
package com.vivo.mirafen.ui.setting.widget.DorroRia;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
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

import com.vivo.mirafen.basemodules.animation.BezierCurvePath;

import com.vivo.mirafen.MiraFenApplication;
import com.vivo.mirafen.R;
import com.vivo.mirafen.ui.card.dynamic.ShadowCardView;
import com.vivo.mirafen.util.CommonUtils;
import com.vivo.mirafen.util.LogUtils;

public class DragLayer extends LinearLayout {
    private static final String TAG = "MiraFen.DragLayer";
    private DragController mDragController;
    // 当前模式，正常显示
    public static final int QF_MODE_NORMAL  = 0;
    // 当前模式，标识开始拖动，在拖动后的状态，有占位空间显示
    public static final int QF_MODE_DRAG = 1;
    /**
     * Layout params that let a child skip LinearLayout placement: when customPosition is true,
     * onLayout puts it at (customX, customY) with the params' own width and height.
     */
    public static class CustomLayoutParams extends LinearLayout.LayoutParams {
        public boolean customPosition = false;
        public int customX;
        public int customY;
        public CustomLayoutParams(int w, int h) {
            super(w, h);
        }
        public String toString() {
            return "DragLayer.LayoutParams:customPosition=" + customPosition +
                    ", x=" + customX + ", y=" + customY + ", width=" + width + ", height=" + height;
        }
    }
    // current mode
    private int mMode = QF_MODE_NORMAL;
    // 正在拖动的 x/y 格子坐标
    private int mDragCellX = -1;
    private int mDragCellY = -1;

    // 正在拖动的view
    private View mDragView = null;
    private float mDownMotionX = 0;
    private float mDownMotionY = 0;

    public DragLayer(Context context) {
        this(context, null);
    }

    public DragLayer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragLayer(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public DragLayer(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Adds view to this layer, animates its translation from start to end over 300 ms, then moves
     * it into toMove at cell (toCellX, toCellY). The view must be a DorroRiaIconView and must
     * not already have a parent, since addView is called on it directly.
     */
    public void animateItemToPosition(final int startX, final int startY, final int endX,
            final int endY, final int toCellX, final int toCellY, final int iconLocation,
            final View view, final DorroRiaLayout toMove,
            final Runnable endAction, final int maxNum, final ShadowCardView cardView,
            final boolean added, final int currentToAddCount) {
        // The params keep the view's current size, and customX and customY stay at 0. So onLayout
        // places the view at this layer's top-left corner, and only its translation moves it on
        // screen.
        CustomLayoutParams lp = new CustomLayoutParams(view.getWidth(), view.getHeight());
        lp.customPosition = true;
        addView(view, lp);
        view.setTranslationX(startX);
        view.setTranslationY(startY);
        LogUtils.d(TAG, "currentToAddCount " + currentToAddCount + " , added :" +added);
        // One eased curve drives both the translation and the card-height animation, so the two
        // move with the same timing over 300 ms.
        final Path path = BezierCurvePath.createPath(new PointF(0.25f, 0.1f),
                new PointF(0.12f, 1f));
        final PathInterpolator interpolator = new PathInterpolator(path);
        ValueAnimator pathAnimator = ValueAnimator.ofFloat(0, 1);
        pathAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float t = (float) valueAnimator.getAnimatedValue();
                float val = interpolator.getInterpolation(t);
                // Blends start and end by the eased fraction and truncates to int; for example,
                // startX 0, endX 100 and an eased value of 0.5 give tx 50.
                int tx = (int) (startX + val * (endX - startX));
                int ty = (int) (startY + val * (endY- startY));
                view.setTranslationX(tx);
                view.setTranslationY(ty);
            }
        });
        pathAnimator.addListener(new ValueAnimator.AnimatorListener() {
            @Override
            public void onAnimationStart(final Animator animation) {
                // 根据当前数量、是否占了一行，处理占位view的高度
                int gap = (int) MiraFenApplication.getAppContext().getResources().
                        getDimension(R.dimen.qf_card_item_setting_height)
                        + (int) MiraFenApplication.getAppContext().getResources().
                        getDimension(R.dimen.qf_setting_content_height_gap);
                // A count that is a multiple of five, including 0, counts as a full row, so the
                // card changes by one item height plus the gap. It grows when added is false and
                // shrinks when added is true.
                if (currentToAddCount % 5 == 0) { // 占了一行高度
                    if (added) { // 删除一行
                        gap = -gap;
                    }
                } else {
                    // Any other count leaves the card height unchanged, though the height animator
                    // below still runs, from 0 to 0.
                    gap = 0;
                }
                if (cardView != null) {
                    final int oldHeight = cardView.getHeight();
                    ValueAnimator animator = ValueAnimator.ofInt(0, gap);
                    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator value) {
                            ViewGroup.LayoutParams params = cardView.getLayoutParams();
                            // The delta is added to the height captured at start, so each frame
                            // sets an absolute height instead of accumulating; for example,
                            // oldHeight 400 and gap -120 end at 280.
                            params.height = (int) value.getAnimatedValue() + oldHeight;
                            cardView.requestLayout();
                        }
                    });

                    animator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            LogUtils.d(TAG,"Animation ended");
                        }
                    });

                    animator.setInterpolator(new PathInterpolator(path));
                    animator.setDuration(300);
                    animator.start();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The view is detached first because it can have only one parent, and its
                // translation is reset so it sits exactly in its new cell.
                removeView(view);
                view.setTranslationX(0);
                view.setTranslationY(0);
                ((DorroRiaIconView)view).setIconLocation(iconLocation);
                QFLayoutParams lp2 = new QFLayoutParams(toCellX, toCellY);

                // Flattens the cell to a child index and mirrors the column in RTL; with maxNum 5,
                // cell (1, 2) gives index 11 in LTR and 13 in RTL.
                int toOrientationPosition = toCellY * maxNum + transferCellXRtl(toCellX, maxNum);
                // 如果目标位置已经有view，先删掉
                if (toMove.getChildByIndex(toOrientationPosition) != null
                        && toMove.getChildByIndex(toOrientationPosition)
                        instanceof DorroRiaIconView) {
                    // Only a DorroRiaIconView already at that index is removed; any other child
                    // there stays, and the new view is added as well.
                    toMove.removeViewByIndex(toOrientationPosition);
                    LogUtils.d(TAG, "删除当前位置已有的view");
                }
                toMove.addView(view, lp2);
                toMove.requestLayout();
                // endAction runs only after the view has been placed in toMove.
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
        pathAnimator.setDuration(300);
        pathAnimator.start();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While a drag controller is set, it decides interception and handles touches; without
        // one, the layer acts as a plain LinearLayout.
        if (mDragController != null) {
            return mDragController.interceptTouchEvent(ev);
        } else {
            return super.onInterceptTouchEvent(ev);
        }
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent ev) {
        if (mDragController != null) {
            return mDragController.handleTouchEvent(ev);
        } else {
            return super.onTouchEvent(ev);
        }
    }

    /**
     * Converts coord from descendant's local space into this layer's space in place. It returns
     * the product of scaleX over descendant and each ancestor below this layer.
     */
    public float getDescendantCoordRelativeToSelf(View descendant, int[] coord) {
        float[] pt = new float[2];
        pt[0] = coord[0];
        pt[1] = coord[1];
        descendant.getMatrix().mapPoints(pt);
        float scaleX = 1.0f * descendant.getScaleX();
        pt[0] += descendant.getLeft();
        pt[1] += descendant.getTop();
        while (true) {
            ViewParent viewParent = descendant.getParent();
            // The walk stops at this layer, or at the root if descendant is outside it; in that
            // case the result is relative to the topmost view reached.
            if (viewParent instanceof  View && viewParent != this) {
                descendant = (View) viewParent;
                descendant.getMatrix().mapPoints(pt);
                scaleX *= descendant.getScaleX();
                // Ancestors' scroll offsets are subtracted because a scrolled container shifts its
                // children; for example, left 10 and scrollX 4 add 6 to x.
                pt[0] += (descendant.getLeft() - descendant.getScrollX());
                pt[1] += (descendant.getTop() - descendant.getScrollY());
            } else {
                break;
            }
        }
        coord[0] = Math.round(pt[0]);
        coord[1] = Math.round(pt[1]);
        return scaleX;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The normal linear layout runs first, then custom-positioned children are laid out again
        // over it, so the custom placement wins.
        super.onLayout(changed, l, t, r, b);
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            if (lp instanceof CustomLayoutParams) {
                CustomLayoutParams clp = (CustomLayoutParams) lp;
                if (clp.customPosition) {
                    int x = clp.customX;
                    int y = clp.customY;
                    // Uses the size stored in the params, not the measured size, so a view added
                    // by animateItemToPosition keeps the size it had when it was added.
                    child.layout(x, y, x + clp.width, y + clp.height);
                }
            }
        }
    }

    /**
     * Maps a logical column to its visual column for the current layout direction; in RTL with
     * xCount 5, column 0 becomes 4.
     */
    public static int transferCellXRtl(int toCellX, int xCount) {
        if (CommonUtils.isLayoutRtl()) {
            LogUtils.d(TAG, "RTL");
            return xCount - toCellX - 1;
        } else {
            LogUtils.d(TAG, "LTR");
            return toCellX;
        }
    }

    public void setDragController(DragController dragController) {
        mDragController = dragController;
    }
}

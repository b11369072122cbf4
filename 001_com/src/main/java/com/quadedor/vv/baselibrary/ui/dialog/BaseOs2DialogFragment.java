/*
 * Shows a bottom-anchored dialog of fixed width with scripted enter and exit animations, and lets
 * the user drag it vertically with resistance. onCreateDialog builds on BaseDialogFragment's
 * window setup, then forces bottom gravity, a 304 dp width and a 32 dp bottom padding, records the
 * rest y as initialY and starts the enter animation. onTouch drives drags on the decor view:
 * ACTION_DOWN records baseY and lastRawY, ACTION_MOVE moves the window through
 * calculateDragOffset, and ACTION_UP animates y back to initialY. Back key release, an outside tap
 * and dismissSafely all run playExitAnimation, which dismisses only when its last animator ends.
 * The hiding and animatingIn flags block touches while the dialog is entering or leaving.
 */
package com.quadedor.vv.baselibrary.ui.dialog;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.view.animation.PathInterpolator;

import androidx.annotation.NonNull;

import com.quadedor.vv.baselibrary.utils.WindowUtils;
import com.quadedor.vv.export.R;

import utils.ResourceUtils;

import logging.Logger;

public abstract class BaseOs2DialogFragment extends BaseDialogFragment implements View.OnTouchListener,
        DialogInterface.OnKeyListener {
    /**
     * Null until onCreateDialog; the enter and exit animations and isOutsideTouch return early
     * while it is null.
     */
    protected Window window;
    private float lastRawY = 0.0f;// 上次移动的Y坐标
    private int baseY = 0;// 基准水平截面Y坐标
    private float dragResistance = 0.3f;// 拖动阻力，默认0.3f
    private int resistanceRange = 350;// 阻力作用范围，默认350
    private View decorView;
    private WindowManager.LayoutParams windowParams = null;// 系统窗口属性
    private int initialY = 0;// dialog初始y坐标
    /**
     * True from the start of the lift step of the exit animation until the exit animator ends. It
     * blocks touches and a second exit animation.
     */
    private volatile boolean hiding;
    private boolean dragging = false;// 是否正在拖拽
    /**
     * Set when the enter animation starts and cleared when the dim animator ends or the 600 ms
     * timer fires, whichever comes first.
     */
    private volatile boolean animatingIn;
    // 是否允许超越边画，true:可以超越边界，false:不可以超越边界
    private boolean allowOverDrag = false;
    /**
     * Bound to the main looper, so the delayed clearAnimatingIn runs on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());


    /**
     * 根据位移量计算拖动距离
     *
     * @param deltaOffset 位移偏移量
     * @return 实际拖动距离
     */
    private int calculateDragOffset(float deltaOffset) {
        // Resistance grows with the distance already moved from baseY. With 0.3 and 350, a delta
        // of -100 gives -30 at the base, -15 at 175 px away, and 0 from 350 px on.
        float result = 0;
        float resistance = dragResistance;
        float resistanceRange = this.resistanceRange;
        // baseY is the window y recorded on the last ACTION_DOWN, so this is how far the current
        // drag has already moved the window.
        float windowMoveDistance = (float)(window.getAttributes().y - baseY);
        if(windowMoveDistance == 0 ) {
            // 初始位置点按，默认只移动30%距离
            result = deltaOffset * resistance;
        } else if(Math.abs(windowMoveDistance) < resistanceRange) {
            // 小于阻力作用范围，阻尼随距离减小而增大
            float resistanceRatio = Math.abs(windowMoveDistance) / resistanceRange;
            result = (1 - resistanceRatio) * deltaOffset * resistance;
        }
        // Truncation to int drops small steps: a delta of -3 at the base gives -0.9, which becomes
        // 0 and leaves the window where it is.
        return (int)result;
    }


    /**
     * 播放弹窗进场动画（阻尼动画）
     */
    @SuppressLint({"ObsoleteSdkInt", "Recycle"})
    private void playEnterAnimation(final Window window) {
        if (window == null)
            return;
        if (null == decorView)
            return;

        //全屏变暗
        ValueAnimator backAlpha = ValueAnimator.ofFloat();
        // The background dims from 0 to 0.6 over 300 ms at the same time as the content moves in.
        PathInterpolator backAlphaInterpolator = new PathInterpolator(0.33f, 0f, 0.67f, 1f);
        backAlpha.setFloatValues(0f, 0.6f);
        backAlpha.setInterpolator(backAlphaInterpolator);
        backAlpha.setDuration(300);
        backAlpha.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float alpha = (float) animation.getAnimatedValue();
                window.setDimAmount(alpha);
            }
        });

        backAlpha.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Ends on exactly 0.6 and lets touches through once the dimming has finished.
                window.setDimAmount(0.6f);
                animatingIn = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        //内容墙体阻尼
        final ObjectAnimator settleAnimatorY = ObjectAnimator.ofFloat(decorView, "translationY", -36, 0);
        settleAnimatorY.setDuration(300);
        settleAnimatorY.setInterpolator(new PathInterpolator(0.19f, 0f, 0.33f, 1f));
        // The content starts half a screen height below its rest place and overshoots to 36 px
        // above it. On a 2400 px screen it runs from 1200 to -36 in 250 ms, then the settle
        // animator brings it back to 0.
        final ObjectAnimator enterAnimatorY = ObjectAnimator.ofFloat(decorView, "translationY",  WindowUtils.getScreenHeight()/2f,-36);
        enterAnimatorY.setDuration(250);
        enterAnimatorY.setInterpolator(new PathInterpolator(0.20f, 0.70f, 0.60f, 1f));
        enterAnimatorY.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Chains the settle step so it begins only after the overshoot has finished.
                settleAnimatorY.start();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        enterAnimatorY.start();
        backAlpha.start();
        animatingIn = true;
    }

    /**
     * 是否在弹窗区域内按下
     */
    private boolean isOutsideTouch(MotionEvent event) {
        // Despite its name, this returns true only for an ACTION_DOWN that lands inside the decor
        // view; onTouch uses that to start a drag.
        Context context = getContext();
        if (null == context || null == window) {
            return false;
        }
        //判断是否点击在弹窗外部
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (!isOutsideWindow(context, event)) {
                //点在弹窗区域内
                return true;
            }
        }
        return false;
    }

    /**
     * 根据触摸事件MotionEvent，判断是否点在弹窗外部
     *
     * @param context 上下文
     * @param event 触摸事件MotionEvent
     * @return 是否在弹窗外
     */
    private boolean isOutsideWindow(Context context, MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        // Widens the bounds by the touch slop on every side. With a 900 px wide decor and a slop
        // of 16, x = 910 counts as inside and x = 920 as outside.
        int slop = ViewConfiguration.get(context).getScaledWindowTouchSlop();
        final View decorView = window.getDecorView();
        return (x < -slop) || (y < -slop)
                || (x > (decorView.getWidth() + slop))
                || (y > (decorView.getHeight() + slop));
    }

    private void clearAnimatingIn() {
        animatingIn = false;
    }

    private void settleWindowPosition() {
        // 更新弹窗位置到初始位置,但当前位置 = 初始位置点时不更新处理
        final int currentY = window.getAttributes().y;
        // Skips the animation when the drag left the window exactly at its rest place.
        if (currentY == initialY) {
            return;
        }
        animateWindowY(currentY, initialY);
    }

    private void moveWindowByDrag(MotionEvent event) {
        // Despite the name, deltaX is the vertical finger movement since lastRawY, positive when
        // the finger moves down.
        float deltaX = event.getRawY() - lastRawY;
        LayoutParams windowParams = window.getAttributes();
        // The sign is flipped because with bottom gravity a larger y raises the window. A finger
        // moving up by 100 px at the base gives +30.
        float realX = calculateDragOffset(deltaX) * -1;// 阻尼后的拖动距离
        int endDragPositionY = windowParams.y;
        int moveDistanceY = Math.abs((int) (realX));
        int windowPositionY = (int) (endDragPositionY + realX);
        // Moving down past baseY is clamped to baseY unless allowOverDrag is set.
        if (windowPositionY > baseY) {
            // 未到达基准截面，可以拖动
            windowParams.y = windowPositionY;
        } else {
            // 已经到达基准截面，是否可以继续下拉
            if (allowOverDrag) {
                // 可以继续超越边界，则窗口移动距离为-偏移量
                windowParams.y = (int)(endDragPositionY - deltaX);
                // Over-drag follows the finger without resistance. FLAG_LAYOUT_NO_LIMITS lets the
                // window move past the screen edge.
                lastRawY = event.getRawY();
                window.setFlags(LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                        LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            } else {
                // 不可以继续超越边界，则弹窗位置停留在基准截面位置
                windowParams.y = baseY;
            }
        }
        // lastRawY moves forward only when the window actually moved and the finger went down, or
        // up by more than 3.5 px. Smaller upward steps therefore add up against the old lastRawY
        // until they pass the truncation.
        window.setAttributes(windowParams);
        // 根据本次是否拖动成功更新lastRawY（在向上移动遇到阻挡时）
        if (moveDistanceY != 0) {
            // 没遇到阻挡
            if (deltaX < -3.5f || deltaX > 0f) {
                // 向上滑动超过3.5或向下滑动超过0，更新lastRawY
                lastRawY = event.getRawY();
            }
        }
    }

    /**
     * 弹窗属性动画
     *
     * @param startY 起始y坐标
     * @param endY 目标y坐标
     */
    private void animateWindowY(int startY, int endY) {
        // 更新弹窗位置
        ValueAnimator anim0Y = ValueAnimator.ofInt();
        // Moves the window's y over 300 ms. Each frame is written through the windowParams
        // captured in onCreateDialog.
        PathInterpolator settleInterpolator = new PathInterpolator(0.25f, 1.0f, 0.25f, 1.0f);
        anim0Y.setIntValues(startY, endY);
        anim0Y.setInterpolator(settleInterpolator);
        anim0Y.setDuration(300);
        anim0Y.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                final int currentY = (Integer) animation.getAnimatedValue();
                if (windowParams != null) {
                    windowParams.y = currentY;
                    window.setAttributes(windowParams);
                }
            }
        });
        anim0Y.start();
    }

    @Override
    protected boolean isCancelableOnTouchOutside() {
        // Returning false makes the base class turn off the dialog's own outside-touch cancel, so
        // onTouch handles outside taps with the exit animation.
        return false;
    }

    @SuppressLint("ObsoleteSdkInt")
    protected void playExitAnimation() {
        if (window == null)
            return;
        if (null == decorView)
            return;
        // Stops a second exit animation while one is running.
        if (hiding)
            return;
        int[] location = new int[2];
        decorView.getLocationOnScreen(location);
        // This is the distance from the decor view's top to the screen bottom. With a top at 1800
        // on a 2400 px screen it is 600, so the content slides to 900, past the bottom edge.
        int realUnSueLocationY = (ResourceUtils.getScreenHeight() - location[1]) ;
        //背景暗度渐隐
        ValueAnimator backAlpha = ValueAnimator.ofFloat();
        PathInterpolator backAlphaInterpolator = new PathInterpolator(0.33f, 0f, 0.67f, 1f);
        backAlpha.setFloatValues(0.6f, 0.01f);
        backAlpha.setInterpolator(backAlphaInterpolator);
        backAlpha.setDuration(300);
        backAlpha.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float alpha = (float) animation.getAnimatedValue();
                window.setDimAmount(alpha);
            }
        });


        //内容墙体阻尼
        final ObjectAnimator exitAnimatorY = ObjectAnimator.ofFloat(decorView, "translationY", -36, 300+realUnSueLocationY);
        // The exit has two steps: the lift raises the content 36 px in 180 ms, then this animator
        // drops it off screen in 180 ms, while the dim fades from 0.6 to 0.01 over 300 ms.
        exitAnimatorY.setDuration(180);
        exitAnimatorY.setInterpolator(new PathInterpolator(0.4f, 0f, 0.88f, 0.41f));
        final ObjectAnimator liftAnimatorY = ObjectAnimator.ofFloat(decorView, "translationY",0,-36);
        liftAnimatorY.setDuration(180);
        liftAnimatorY.setInterpolator(new PathInterpolator(0.54f, 0.18f, 0.70f, 1f));
        liftAnimatorY.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Set at the lift's start, so hiding also covers the pause before the drop begins.
                hiding = true;

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                exitAnimatorY.start();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        exitAnimatorY.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                try {
                    // dismissAllowingStateLoss also works after the host saved its state.
                    hiding = false;
                    if (getFragmentManager() == null) {
                        return;
                    }
                    dismissAllowingStateLoss();
                } catch (Exception e) {
                    Logger.error("BaseOs2DialogFragment","onAnimationEnd: ",e);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        liftAnimatorY.start();
        backAlpha.start();
    }

    /**
     * Lets subclasses turn off dismissal on an outside tap while keeping the dialog's own outside
     * cancel turned off.
     */
    protected boolean shouldDismissOnTouchOutside() {
        return true;
    }

    /**
     * Replaces the base class's state check with the exit animation. The actual dismissal happens
     * only when that animation ends.
     */
    @Override
    public void dismissSafely() {
        try {
            playExitAnimation();
        } catch (Exception e) {
        }
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The base class has already applied the translucent style and window parameters; the
        // calls below override its gravity, padding and width.
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setOnKeyListener(this);
        window = dialog.getWindow();
        if (null != window) {
            window.setGravity(Gravity.BOTTOM);
            // Overrides the zero padding the base class set, leaving 32 dp between the content and
            // the screen bottom.
            window.getDecorView().setPadding(0, 0, 0, ResourceUtils.dpToPx(32f));
            LayoutParams lp = window.getAttributes();
            lp.width = ResourceUtils.dpToPxScaled(304f);
            window.setAttributes(lp);
            decorView = window.getDecorView();
            decorView.setOnTouchListener(this);
            // Captured after setAttributes. initialY is the rest place that settleWindowPosition
            // returns to.
            windowParams = window.getAttributes();
            initialY = windowParams.y;
            playEnterAnimation(window);
            window.setTitle(ResourceUtils.getString(R.string.kxk_window_title_talk_back));
        }
        // Clears animatingIn after 600 ms even if the dim animator never ended, for example when
        // playEnterAnimation returned early.
        handler.postDelayed(() -> clearAnimatingIn(),600);
        return dialog;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Acts only on back key release and consumes it, so the dialog's default back handling
        // does not close it without the animation.
        if (keyCode != KeyEvent.KEYCODE_BACK || event.getAction() != KeyEvent.ACTION_UP) {
            return false;
        }
        dismissSafely();
        return true;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // All touches are ignored while entering or leaving. A down inside the decor starts a
        // drag, and dragging is not reset afterwards.
        if (hiding || animatingIn) {
            return false;
        }
        //是否在弹窗区域内按下
        if (isOutsideTouch(event)) {
            //1、触发拖拽
            dragging = true;
        } else {
            //2、判断是否点击在弹窗外部，消失
            boolean dismiss = event.getAction() == MotionEvent.ACTION_DOWN
                    && !hiding
                    && !isCancelableOnTouchOutside()
                    && shouldDismissOnTouchOutside();
            // Only an ACTION_DOWN outside the decor can dismiss. Move and up events fall through
            // to the drag handling.
            if(dismiss) {
                dismissSafely();
                return true;
            }
        }
        if (dragging) {
            //上下拖动相关逻辑
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Every new press takes the window's current y as the base for this drag's
                    // resistance and clamping.
                    baseY = window.getAttributes().y; // 记录基准点位置
                    lastRawY = event.getRawY(); // 初始化变量
                    break;
                case MotionEvent.ACTION_MOVE:
                    moveWindowByDrag(event); // 跟随手势实时拖动
                    break;
                case MotionEvent.ACTION_UP:
                    settleWindowPosition(); // 更新弹窗位置[手指离开屏幕的瞬间]
                    break;
                default:
                    break;
            }
        }
        // Returns false except for an outside-tap dismissal, so events still reach the dialog's
        // views.
        return false;
    }
}

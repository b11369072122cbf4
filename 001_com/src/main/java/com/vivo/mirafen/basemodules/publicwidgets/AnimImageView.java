/*
 * Image view that shrinks and tints itself while pressed and springs back on release. Touch-down
 * starts a prebuilt set that animates the scale from 1 to the configured end scale and the color
 * from the begin tint to the end tint. Touch-up or cancel stops that set and builds a fresh one
 * that runs from the values reached so far back to the start. The scales, interpolators, durations
 * and tint are read from the AnimButton style in the constructors and, being static, are shared by
 * every instance. onLayout may lower the end scale and rebuilds the press set on each layout;
 * nested use, disabling the view or turning animation off skips the effect but keeps normal touch
 * handling.
 */
package com.vivo.mirafen.basemodules.publicwidgets;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.animation.AnimationUtils;
import android.view.animation.PathInterpolator;
import android.widget.ImageView;

import app.log.AppLog;
import com.vivo.mirafen.widgets.R;

public class AnimImageView extends ImageView {
    private static final String TAG = "AnimImageView";
    private static float BEGIN_SCALE = 1.0f;
    private static int begin_tint_color = -1;
    /**
     * Static: each constructor that reads attributes, and each onLayout of a narrow view,
     * overwrites these for all instances.
     */
    private static float end_x_scale;
    private static float end_y_scale;
    private static int end_tint_color;
    private static PathInterpolator upPathInterpolator;
    private static PathInterpolator downPathInterpolator;
    private static int up_duration;
    private static int down_duration;

    private int displayWidth;
    private int displayHeigth;
    /**
     * Holds the last color reached by the animators; the release animation starts from this value
     * and the scales below, so a quick tap springs back from part-way.
     */
    private int color;
    private float ratio = 0.67f; //屏幕宽度的67%,如果宽度小于指定比例，采用另一种缩放效果
    private float x_scale;
    private float y_scale;
    private AnimatorSet upAnimatorSet;
    private AnimatorSet downAnimatorSet;
    private boolean allowAnim = true; // 控制按钮两个回调是否都不触发

    private boolean isNestedUse = false; // 如果在另一个按钮中使用,则不走这里的动画效果

    /**
     * This constructor reads no attributes, so the static values stay as earlier instances or the
     * field defaults left them.
     */
    public AnimImageView(Context context) {
        super(context);
    }

    public AnimImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAnimStyle(context,attrs);
    }

    public AnimImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAnimStyle(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public AnimImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initAnimStyle(context, attrs);
    }

    private void initAnimStyle(Context context, AttributeSet attrs) {
        // Attributes missing from both the XML and the AnimButton style fall back to the literal
        // defaults below: 0.95 scale, 250 ms up and 300 ms down.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AnimButton, 0, R.style.AnimButton);
        end_x_scale = a.getFloat(R.styleable.AnimButton_X_SCALE, 0.95f);
        end_y_scale = a.getFloat(R.styleable.AnimButton_Y_SCALE, 0.95f);
        // The cast requires both interpolator resources to yield a PathInterpolator; any other
        // interpolator type throws ClassCastException.
        upPathInterpolator = (PathInterpolator) AnimationUtils.loadInterpolator(context, a.getResourceId(
                R.styleable.AnimButton_UP_INTERPOLATOR, R.anim.vigour_button_touch_up_interpolator));
        downPathInterpolator = (PathInterpolator) AnimationUtils.loadInterpolator(context, a
                .getResourceId(R.styleable.AnimButton_DOWN_INTERPOLATOR, R.anim.vigour_button_touch_down_interpolator));
        up_duration = a.getInteger(R.styleable.AnimButton_UP_DURATION, 250);
        down_duration = a.getInteger(R.styleable.AnimButton_DOWN_DURATION, 300);
        end_tint_color = a.getColor(R.styleable.AnimButton_END_TINT_COLOR,
                -3487030);
        // recycle returns the TypedArray to the system, so it must not be read after this point.
        a.recycle();
        DisplayMetrics dm;
        dm = getResources().getDisplayMetrics();
        // The screen size is kept for the width test in onLayout.
        displayWidth = dm.widthPixels;
        displayHeigth = dm.heightPixels;

    }

    /**
     * Builds the press animation from the rest values to the end values; it is rebuilt on each
     * layout, so it uses the end scale current at that time.
     */
    private void initDownAnimatorSet() {
        ObjectAnimator colorAnimator = ObjectAnimator.ofArgb(this, "color", begin_tint_color, end_tint_color);
        ObjectAnimator scaleAnimatorX = ObjectAnimator.ofFloat(this, "scaleX", BEGIN_SCALE, end_x_scale);
        ObjectAnimator scaleAnimatorY = ObjectAnimator.ofFloat(this, "scaleY", BEGIN_SCALE, end_y_scale);
        downAnimatorSet = new AnimatorSet();
        downAnimatorSet.setDuration(down_duration);
        downAnimatorSet.setInterpolator(downPathInterpolator);
        downAnimatorSet.playTogether(colorAnimator, scaleAnimatorX, scaleAnimatorY);
        // The listeners record each frame so that a release mid-press knows where to start; each
        // color value is also passed to updateBackgroundTint.
        colorAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                color = (int) animator.getAnimatedValue();
                updateBackgroundTint(color);
            }
        });

        scaleAnimatorX.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                x_scale = (float) animator.getAnimatedValue();
            }
        });

        scaleAnimatorY.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                y_scale = (float) animator.getAnimatedValue();
            }
        });
    }

    public void doDownAnim() {
        AppLog.debugLegacy(TAG, "doDownAnim");
        // Disabled views, and views with allowAnim false, get no press animation, but onTouchEvent
        // still passes the event on.
        if (isEnabled() && allowAnim) {
            do_down_anim();
        }
    }

    public void doUpAnim() {
        AppLog.debugLegacy(TAG, "doUpAnim");
        if (isEnabled() && allowAnim) {
            do_up_anim();
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void do_down_anim() {
        AppLog.debugLegacy(TAG, "do_down_anim");
        // downAnimatorSet is built in onLayout, so a press before the first layout does nothing;
        // cancelling first makes a repeated press restart from the rest values.
        if (downAnimatorSet != null) {
            downAnimatorSet.cancel();
            downAnimatorSet.start();
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void do_up_anim() {
        AppLog.debugLegacy(TAG, "do_up_anim");
        if (downAnimatorSet != null) {
            downAnimatorSet.cancel();
        }

        // A view that is already at rest gets no release animation, for example when the press was
        // ignored.
        if (getScaleX() == BEGIN_SCALE && getScaleY() == BEGIN_SCALE) {
            return;
        }
        ObjectAnimator colorAnimator = ObjectAnimator.ofArgb(this, "color", color, begin_tint_color);
        ObjectAnimator scaleAnimatorX = ObjectAnimator.ofFloat(this, "scaleX", x_scale, BEGIN_SCALE);
        ObjectAnimator scaleAnimatorY = ObjectAnimator.ofFloat(this, "scaleY", y_scale, BEGIN_SCALE);
        upAnimatorSet = new AnimatorSet();
        // The duration scales with how far the press got: with 250 ms and an end scale of 0.95, a
        // full press gives 250, and a release at 0.975 gives (int)(250×0.975/0.95), which is 256.
        int duration = (int) (up_duration * x_scale / end_x_scale);
        upAnimatorSet.setDuration(duration);
        upAnimatorSet.setInterpolator(upPathInterpolator);
        upAnimatorSet.playTogether(colorAnimator, scaleAnimatorX, scaleAnimatorY);
        colorAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                color = (int) animator.getAnimatedValue();
                updateBackgroundTint(color);
            }
        });
        upAnimatorSet.start();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // A view narrower than 67% of the screen width presses to 0.85 instead: on a 1080-pixel
        // screen the threshold is 723.6, so a 600-pixel view uses 0.85.
        if (this.getWidth() < displayWidth * ratio) {
            //目前宽度小于屏幕宽度的67%,采用另一种缩放比例
            end_y_scale = 0.85f;
            end_x_scale = 0.85f;
        }
        // Rebuilding here replaces the press animation on every layout pass.
        initDownAnimatorSet();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void updateBackgroundTint(int value) {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        AppLog.debugLegacy(TAG, "onTouchEvent:isNestedUse=" + isNestedUse);
        // Nested use skips both animations, and only the default ImageView touch handling runs.
        if (isNestedUse) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                doDownAnim();
                break;
            case MotionEvent.ACTION_UP:
            // Cancel is handled like a release, so an interrupted gesture also springs back,
            // subject to the same enabled and allowAnim checks.
            case MotionEvent.ACTION_CANCEL:
                doUpAnim();
                break;
            default:
                break;
        }
        // The animations do not change the return value, so clicks and long presses behave as they
        // do in ImageView.
        return super.onTouchEvent(event);
    }

    /**
     * 设置是否触发动画回调
     */
    public void setAllowAnim(boolean allowAnim) {
        this.allowAnim = allowAnim;
    }

    /**
     * 设置是否嵌套使用
     */
    public void setIsNestedUse(boolean used) {
        this.isNestedUse = used;
    }
}

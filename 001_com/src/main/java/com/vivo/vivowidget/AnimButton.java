/*
 * A Button that shrinks and darkens its background tint while pressed, then animates back on
 * release. Every constructor loads the scales, interpolators, durations and end tint from styled
 * attributes into static fields, so all instances share the values from the most recently
 * constructed button. onLayout rebuilds the press animation set. onTouchEvent plays it on
 * ACTION_DOWN and plays a release animation on ACTION_UP or ACTION_CANCEL, but only when the
 * button is enabled and either the ROM-style flag or allowAnim is set. Update listeners record the
 * current tint and scales in fields, so the release animation starts from wherever the press
 * animation stopped.
 */
package com.vivo.vivowidget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.animation.AnimationUtils;
import android.view.animation.PathInterpolator;
import android.widget.Button;

import com.vivo.vivoblurview.R;

import java.lang.reflect.Method;

public class AnimButton extends Button {

    private static PathInterpolator upPathInterpolator;
    private static PathInterpolator downPathInterpolator;
    private static float BEGIN_SCALE = 1.0f;
    /**
     * -1 is opaque white (0xffffffff), so a MULTIPLY tint with it leaves the background colors
     * unchanged.
     */
    private static int begin_tint_color = -1;
    private static int up_duration;
    private static int down_duration;
    private static int end_tint_color;
    private static float end_x_scale;
    private static float end_y_scale;
    private AnimatorSet upAnimatorSet, downAnimatorSet;
    /**
     * Buttons narrower than this fraction of the display width get a deeper shrink; on a
     * 1080-pixel-wide display the threshold is 723.6 pixels.
     */
    private float ratio = 0.67f;
    private int displayWidth, displayHeigth;
    private int color;
    private float y_scale, x_scale;
    private boolean isOS11style;
    /**
     * Lets callers turn the animation on when the ROM-style flag is false.
     */
    private boolean allowAnim = false;

    /**
     * This constructor runs initAnimStyle with no attributes, so the statics take the style's
     * defaults.
     */
    public AnimButton(Context context) {
        super(context);
        initAnimStyle(context, null);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public AnimButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initAnimStyle(context, attrs);
    }

    public AnimButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAnimStyle(context, attrs);
    }

    public AnimButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAnimStyle(context, attrs);
    }

    /**
     * Runs from every constructor with the class's own attributes and style, so each new button
     * overwrites the shared static animation settings.
     */
    private void initAnimStyle(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AnimButton,
                0, R.style.AnimButton);
        end_x_scale = typedArray.getFloat(R.styleable.AnimButton_X_SCALE, 0.95f);
        end_y_scale = typedArray.getFloat(R.styleable.AnimButton_Y_SCALE, 0.95f);
        upPathInterpolator = (PathInterpolator) AnimationUtils.loadInterpolator(context,
                typedArray.getResourceId(R.styleable.AnimButton_UP_INTERPOLATOR, R.anim.vigour_button_touch_up_interpolator));
        downPathInterpolator = (PathInterpolator) AnimationUtils.loadInterpolator(context,
                typedArray.getResourceId(R.styleable.AnimButton_DOWN_INTERPOLATOR, R.anim.vigour_button_touch_down_interpolator));
        up_duration = typedArray.getInteger(R.styleable.AnimButton_UP_DURATION, 250);
        down_duration = typedArray.getInteger(R.styleable.AnimButton_DOWN_DURATION, 300);
        end_tint_color = typedArray.getColor(R.styleable.AnimButton_END_TINT_COLOR, 0xffcacaca);
        typedArray.recycle();

        float romVersion = 12.0f;

        // The ROM version is read by reflection; it stays 12 when that is not available
        try {
            Class mClass = Class.forName("android.os.FtBuild");
            Method mMethod = mClass.getMethod("getRomVersion");
            romVersion = (float) mMethod.invoke(null);
        } catch (Exception e) {
        }

        // The fallback of 12 makes this true whenever the reflective lookup fails, so only a
        // reported version below 12 disables the default animation.
        isOS11style = romVersion >= 12.0f;

        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        displayWidth = displayMetrics.widthPixels;
        displayHeigth = displayMetrics.heightPixels;
    }

    /**
     * Rebuilt on every layout so the set uses the end scales in force at that moment, including
     * the lowered 0.85 for narrow buttons.
     */
    private void initDownAnimatorSet() {
        ObjectAnimator color_animator = ObjectAnimator.ofArgb(AnimButton.this, "color", begin_tint_color, end_tint_color);
        ObjectAnimator x_animator = ObjectAnimator.ofFloat(AnimButton.this, "scaleX", BEGIN_SCALE, end_x_scale);
        ObjectAnimator y_animator = ObjectAnimator.ofFloat(AnimButton.this, "scaleY", BEGIN_SCALE, end_y_scale);
        downAnimatorSet = new AnimatorSet();
        downAnimatorSet.setDuration(down_duration);
        downAnimatorSet.setInterpolator(downPathInterpolator);
        downAnimatorSet.playTogether(color_animator, x_animator, y_animator);

        color_animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Stores the live tint so the release animation can start from it.
                color = (Integer) animation.getAnimatedValue();
                updateBackgroundTint(color);
            }
        });


        x_animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The recorded scales become the start values and the duration factor of the
                // release animation.
                x_scale = (float) animation.getAnimatedValue();
            }
        });

        y_animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                y_scale = (float) animation.getAnimatedValue();
            }
        });
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void do_down_anim() {
        if (downAnimatorSet != null) {
            // Cancelling first means a repeated press restarts from the unpressed values instead
            // of being ignored.
            downAnimatorSet.cancel();
            downAnimatorSet.start();
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void do_up_anim() {
        // Stops the press animation midway so the listener fields keep the values reached when the
        // finger lifted.
        if (downAnimatorSet != null) {
            downAnimatorSet.cancel();
        }

        ObjectAnimator color_animator = ObjectAnimator.ofArgb(AnimButton.this, "color", color, begin_tint_color);
        ObjectAnimator x_animator = ObjectAnimator.ofFloat(AnimButton.this, "scaleX", x_scale, BEGIN_SCALE);
        ObjectAnimator y_animator = ObjectAnimator.ofFloat(AnimButton.this, "scaleY", y_scale, BEGIN_SCALE);
        upAnimatorSet = new AnimatorSet();
        // Duration scales with x_scale over the target: at 250 ms with x_scale and end_x_scale
        // both 0.95, it stays 250 ms; with x_scale 0.975 it becomes 256 ms after the int cast.
        upAnimatorSet.setDuration((int) (up_duration * x_scale / end_x_scale));
        upAnimatorSet.setInterpolator(upPathInterpolator);
        upAnimatorSet.playTogether(color_animator, x_animator, y_animator);

        color_animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                color = (Integer) animation.getAnimatedValue();
                updateBackgroundTint(color);
            }
        });

        upAnimatorSet.start();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Because the end scales are static, lowering them here affects every AnimButton from then
        // on.
        if (getWidth() < displayWidth * ratio) {
            end_x_scale = end_y_scale = 0.85f;
        }
        initDownAnimatorSet();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The press animation runs only on enabled buttons, under the ROM-style flag or an
                // explicit allowAnim.
                if (isEnabled() && (isOS11style || allowAnim)) {
                    do_down_anim();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (isEnabled() && (isOS11style || allowAnim)) {
                    do_up_anim();
                }
                break;
        }
        // The event still goes to Button so click and press handling run as usual.
        return super.onTouchEvent(event);
    }

    public void setAllowAnim(boolean mAllowAnim) {
        allowAnim = mAllowAnim;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void updateBackgroundTint(int color) {
        Drawable drawable = getBackground();
        drawable.setTint(color);
        // MULTIPLY darkens the background toward the tint color, which produces the pressed look.
        drawable.setTintMode(PorterDuff.Mode.MULTIPLY);
        setBackground(drawable);
    }
}

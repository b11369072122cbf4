/*
 * Button that plays a press animation. On touch down it shrinks and tints its background darker.
 * On release or cancel it animates back to full size and a white tint, starting from wherever the
 * press animation had reached. Styled attributes supply the scales, durations, interpolators and
 * end tint. A reflective ROM-version check decides whether the animation runs by default or only
 * after setAllowAnim(true). The down animator is rebuilt on each layout pass, and the up animator
 * is built anew on each release.
 */
package com.vivo.widget.common;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.animation.AnimationUtils;
import android.view.animation.PathInterpolator;
import android.widget.Button;

import java.lang.reflect.Method;

@Deprecated
public class AnimButton extends Button {
    /**
     * These animation settings are static, so all instances share them, and the values from the
     * most recently constructed or laid-out button apply to every one.
     */
    private static int end_tint_color;
    private static float end_x_scale;
    private static float end_y_scale;
    private static PathInterpolator upPathInterpolator;
    private static PathInterpolator downPathInterpolator;
    private static int up_duration;
    private static int down_duration;
    private int color;
    private float x_scale;
    private float y_scale;
    private static int begin_tint_color = Color.WHITE;
    private static float BEGIN_SCALE = 1.0f;
    private AnimatorSet downAnimatorSet;
    private AnimatorSet upAnimatorSet;
    /**
     * Buttons narrower than this fraction of the screen width get the deeper 0.85 shrink in
     * onLayout. For example, on a 1080 px wide screen anything under 723.6 px qualifies.
     */
    private float ratio = 0.67f;
    private int displayWidth;
    private int displayHeigth;
    private boolean allowAnim = false;


    private void initAnimStyle(Context context, AttributeSet attrs) {
        // Attributes missing from attrs fall back to the AnimButton style resource, then to the
        // literal defaults passed below.
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.AnimButton, 0, R.style.AnimButton);

        end_x_scale = a.getFloat(R.styleable.AnimButton_X_SCALE, 0.95f);
        end_y_scale = a.getFloat(R.styleable.AnimButton_Y_SCALE, 0.95f);
        int upInterpolatorId = a.getResourceId(R.styleable.AnimButton_UP_INTERPOLATOR,
                R.anim.vigour_anim_layout_touch_up_interpolator);
        int downInterpolatorId = a.getResourceId(R.styleable.AnimButton_DOWN_INTERPOLATOR,
                R.anim.vigour_anim_layout_touch_down_interpolator);
        // The referenced interpolator resources must define path interpolators, otherwise these
        // casts throw ClassCastException.
        upPathInterpolator = (PathInterpolator) AnimationUtils.loadInterpolator(context,
                upInterpolatorId);
        downPathInterpolator = (PathInterpolator) AnimationUtils.loadInterpolator(context,
                downInterpolatorId);
        up_duration = a.getInteger(R.styleable.AnimButton_UP_DURATION, 250);
        down_duration = a.getInteger(R.styleable.AnimButton_DOWN_DURATION, 300);
        end_tint_color = a.getColor(R.styleable.AnimButton_END_TINT_COLOR,0xffcacaca);

        a.recycle();

        /* 通过反射读取系统 ROM 版本，读取失败时使用默认值 12.0f */
        float romVersion = 12.0f;
        try {
            Class dpmanageclass = Class.forName("android.os.FtBuild");
            Method method = dpmanageclass.getMethod("getRomVersion");
            romVersion = (Float) method.invoke(null);

        } catch (Exception e) {

        }
        // If the class or method is absent, the default keeps animation on; only a reported
        // version below 12.0 makes it depend on allowAnim.
        isOS11style = (romVersion >= 12.0f);
        // Screen size is read once per construction; only the width is used, in onLayout.
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        displayWidth = metrics.widthPixels;
        displayHeigth = metrics.heightPixels;

    }

    /**
     * This constructor runs initAnimStyle with no attributes, so the statics take the style's
     * defaults.
     */
    public AnimButton(Context context) {
        super(context);
        initAnimStyle(context, null);
    }

    public AnimButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAnimStyle(context, attrs);
    }

    public AnimButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAnimStyle(context, attrs);
    }

    @TargetApi(21)
    public AnimButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initAnimStyle(context, attrs);
    }

    private void initDownAnimatorSet() {
        // Each animator's update listener below records its current value into color, x_scale or
        // y_scale. A later release then starts from that point.
        ObjectAnimator colorAnim = ObjectAnimator.ofArgb(this, "color", new int[]{begin_tint_color, end_tint_color});
        ObjectAnimator scale_x_anim = ObjectAnimator.ofFloat(this, "scaleX", BEGIN_SCALE, end_x_scale);
        ObjectAnimator scale_y_anim = ObjectAnimator.ofFloat(this, "scaleY", BEGIN_SCALE, end_y_scale);
        downAnimatorSet = new AnimatorSet();
        downAnimatorSet.setDuration(down_duration);
        downAnimatorSet.setInterpolator(downPathInterpolator);
        downAnimatorSet.playTogether(colorAnim, scale_x_anim, scale_y_anim);

        colorAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                color = (int) animation.getAnimatedValue();
                updateBackgroundTint(color);
            }
        });
        scale_x_anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                x_scale = (float) animation.getAnimatedValue();
            }
        });
        scale_y_anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                y_scale = (float) animation.getAnimatedValue();
            }
        });

    }

    /**
     * 按下时触发的动画
     */
    @TargetApi(21)
    public void do_down_anim() {
        // Cancelling first makes a new press restart from the begin values even if an earlier
        // press is still running. Before the first layout the set is null, so no animation plays.
        if (downAnimatorSet != null) {
            downAnimatorSet.cancel();
            downAnimatorSet.start();
        }

    }

    /**
     * 手指放开时触发动画
     */
    @TargetApi(21)
    public void do_up_anim() {
        if (downAnimatorSet != null) {
            downAnimatorSet.cancel();
        }
        // x_scale, y_scale and color hold what the down animation's listeners last recorded, so a
        // quick tap reverses from a partly shrunk state instead of jumping.
        final ObjectAnimator colorAnim = ObjectAnimator.ofArgb(this, "color", new int[]{color, begin_tint_color});

        final ObjectAnimator scale_x_anim = ObjectAnimator.ofFloat(this, "scaleX", x_scale, BEGIN_SCALE);
        final ObjectAnimator scale_y_anim = ObjectAnimator.ofFloat(this, "scaleY", y_scale, BEGIN_SCALE);

        upAnimatorSet = new AnimatorSet();
        // Duration scales with the recorded x scale. Example: with 250 ms, x_scale 0.95 and
        // end_x_scale 0.95, it is 250 ms; with x_scale 0.9 and end 0.85, it is (int)(250*0.9/0.85)
        // = 264 ms.
        upAnimatorSet.setDuration((int) (up_duration * x_scale / end_x_scale));
        upAnimatorSet.setInterpolator(upPathInterpolator);
        upAnimatorSet.playTogether(colorAnim, scale_x_anim, scale_y_anim);
        colorAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                color = (int) animation.getAnimatedValue();
                updateBackgroundTint(color);
            }
        });
        colorAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });

        upAnimatorSet.start();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // A narrow button writes 0.85 into the shared end scales, which then applies to every
        // instance. Nothing here sets 0.95 back for wider buttons.
        if (getWidth() < displayWidth * ratio) {
            end_x_scale = 0.85f;
            end_y_scale = 0.85f;
        }

        // Rebuilt on every layout so the press animation uses the current end scales.
        initDownAnimatorSet();
    }

    private boolean isOS11style;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();


        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Animation runs only for enabled buttons, and only if the ROM check passed or
                // setAllowAnim(true) was called. ACTION_MOVE does nothing, so a finger dragged off
                // the button keeps it pressed until up or cancel.
                if (isEnabled() && (isOS11style  || allowAnim)) {
                    do_down_anim();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (isEnabled() && (isOS11style  || allowAnim)) {
                    do_up_anim();
                }
                break;

        }


        // The event always reaches Button afterwards, so click handling works the same whether or
        // not an animation plays.
        return super.onTouchEvent(event);
    }

    @TargetApi(21)
    public void updateBackgroundTint(int color) {
        // MULTIPLY mode darkens the existing background by the tint, and white leaves it
        // unchanged, so the release ends at the original look. Without a background, no tint is
        // applied.
        Drawable background = getBackground();
        if (background != null) {
            background.setTint(color);
            background.setTintMode(PorterDuff.Mode.MULTIPLY);
            setBackground(background);
        }
    }

    public void setAllowAnim(boolean allowAnim) {
        this.allowAnim = allowAnim;
    }

    public void setListener(AnimButtonListener listener) {
    }

    public interface AnimButtonListener {
    }

    private AnimButtonListener listener;
}

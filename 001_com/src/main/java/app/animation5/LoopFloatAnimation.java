/*
 * Drives a linear 0-to-1 float animation that repeats indefinitely with the given period and
 * passes throttled values to one ValueCallback2. start builds and runs a fresh ValueAnimator and
 * must come before stop, which cancels it. The listener field is shared by the animator callbacks
 * and stop, and each path that sends onEnd also clears that field.
 */
package app.animation5;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.animation.LinearInterpolator;

/**
 * 循环动画
 */
public class LoopFloatAnimation implements FloatAnimation<Float> {
    private final FrameThrottle throttle;
    private ValueAnimator animator;
    private long durationMillis;
    private ValueCallback2<Float> listener;

    public LoopFloatAnimation(long durationMillis) {
        this.throttle = new FrameThrottle();
        this.durationMillis = durationMillis;
    }

    @Override
    public void setListener(ValueCallback2<Float> floatCallback) {
        listener = floatCallback;
    }

    /**
     * These are the start and end of the range, and stop reports the end value, 1, as the final
     * value.
     */
    public Float[] getValues() {
        return new Float[]{0f, 1f};
    }

    @Override
    public void start() {
        animator = ValueAnimator.ofFloat(getValues()[0], getValues()[1]);
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(durationMillis);
        // With infinite repeats the animator never ends by itself, and only cancel ends it.
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Frames that arrive sooner than the throttle interval are dropped, so the
                // listener may see fewer values than the animator produces.
                if (!throttle.shouldUpdate()) {
                    return;
                }
                // Animators built with ofFloat yield Float values, so this cast holds.
                Float value = (Float) animation.getAnimatedValue();
                value.floatValue();
                if (listener != null) {
                    listener.onValue(value);
                }
            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (listener != null) {
                    listener.onEnd();
                    listener = null;
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.start();
    }

    @Override
    public void stop() {
        animator.cancel();
        if (listener != null) {
            // The listener is moved to a local and cleared before it is called, so a nested stop
            // from inside the callback finds no listener.
            ValueCallback2<Float> floatCallback = listener;
            listener = null;
            floatCallback.onValue(getValues()[1]);
            floatCallback.onEnd();
        }
    }
}

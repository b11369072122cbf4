/*
 * Runs one linear pass from 0 to 1 over the given duration, forwarding throttled values to a
 * ValueCallback2. It sends onEnd either when the pass finishes or when stop is called. Unlike the
 * repeating variant, the animator ends by itself, and stop sends no final value. start creates a
 * new ValueAnimator on each call, and the listener field is cleared once onEnd has been delivered.
 */
package app.animation5;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.animation.LinearInterpolator;

/**
 * 单次动画
 */
public class SingleFloatAnimation implements FloatAnimation<Float> {
    private final FrameThrottle throttle;
    private ValueAnimator animator;
    private long durationMillis;
    private ValueCallback2<Float> listener;

    public SingleFloatAnimation(long durationMillis) {
        this.throttle = new FrameThrottle();
        this.durationMillis = durationMillis;
    }

    @Override
    public void setListener(ValueCallback2<Float> floatCallback) {
        listener = floatCallback;
    }

    /**
     * These are the range endpoints that start reads.
     */
    public Float[] getValues() {
        return new Float[]{0f, 1f};
    }

    @Override
    public void start() {
        animator = ValueAnimator.ofFloat(getValues()[0], getValues()[1]);
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(durationMillis);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Values are throttled the same way as in the looping variant, so the last frame
                // of the pass may be skipped and the final value seen can be below 1.
                if (!throttle.shouldUpdate()) {
                    return;
                }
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
                // This runs when the pass completes, and clearing the field afterwards means a
                // later stop sends no second onEnd.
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
        // The running animator is cancelled with its end callback removed, and the listener is
        // detached, so it hears onEnd only from here.
        if (animator != null) {
            animator.removeAllListeners();
            animator.cancel();
        }
        if (listener != null) {
            ValueCallback2<Float> floatCallback = listener;
            listener = null;
            floatCallback.onEnd();
        }
    }
}

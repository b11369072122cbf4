/*
 * Restarts an animator after each end until config.repeatLimit repeats are done, or forever when
 * the limit is negative. For reversible configs, each odd-numbered repeat reverses a ValueAnimator
 * after repeatDelay through the main handler instead of restarting it. Cancelling resets the
 * count, detaches the pending reverse task's animator and restores the configured start delay.
 */
package com.qq.ads.comm.plugin;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;

class RepeatingAnimatorListener extends AnimatorListenerAdapter {
    private final AnimationConfig config;
    private boolean cancelled = false;
    private int repeatCount = 0;

    RepeatingAnimatorListener(AnimationConfig config) {
        this.config = config;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        cancelled = false;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        cancelled = true;
        repeatCount = 0;
        if (reverseTask != null) {
            // Clearing the reference makes an already posted reverse task do nothing when it runs.
            reverseTask.animator = null;
        }
        animation.setStartDelay(config.startDelay);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        int repeatLimit = config.repeatLimit;
        // Example with a limit of 2 and a reversible config: the first end posts a reverse (count
        // 1), the second end restarts normally (count 2), and the third end stops and resets the
        // count to 0.
        if (!cancelled && (repeatLimit < 0 || repeatCount < repeatLimit)) {
            repeatCount++;
            if (config.isReversible() && repeatCount % 2 == 1) {
                if (reverseTask == null) {
                    reverseTask = new ReverseTask();
                }
                reverseTask.animator = animation;
                MainHandler.get().postDelayed(reverseTask, config.repeatDelay);
            } else {
                animation.setStartDelay(config.repeatDelay);
                animation.start();
            }
        } else {
            repeatCount = 0;
        }
    }

    private ReverseTask reverseTask;

    private static class ReverseTask implements Runnable {
        Animator animator;

        @Override
        public void run() {
            Animator animator = this.animator;
            if (animator instanceof ValueAnimator) {
                ((ValueAnimator) animator).reverse();
            }
        }
    }
}

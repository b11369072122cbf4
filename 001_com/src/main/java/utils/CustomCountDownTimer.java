package utils;

import android.os.CountDownTimer;

/** A countdown that reports each tick and the end to a listener instead of being subclassed. */
public class CustomCountDownTimer {

    /** Told every interval with the time left, then once when the countdown ends. */
    public interface CountDownListener {
        void onTick(long millisUntilFinished);

        void onFinish();
    }

    private final CountDownTimer timer;

    public CustomCountDownTimer(long millisInFuture, long countDownInterval, final CountDownListener listener) {
        timer = new CountDownTimer(millisInFuture, countDownInterval) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (listener != null) {
                    listener.onTick(millisUntilFinished);
                }
            }

            @Override
            public void onFinish() {
                if (listener != null) {
                    listener.onFinish();
                }
            }
        };
    }

    public void start() {
        timer.start();
    }

    public void cancel() {
        timer.cancel();
    }
}

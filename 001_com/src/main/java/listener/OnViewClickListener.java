package listener;

import android.os.SystemClock;
import android.view.View;

/**
 * A click listener that lets through one click per interval: a second tap within 500 ms of the
 * last one is dropped, so a double tap cannot open a page twice.
 */
public class OnViewClickListener implements View.OnClickListener {
    private static final long MIN_CLICK_INTERVAL = 500L;

    private long mLastClickTime;
    private long mClickInterval = MIN_CLICK_INTERVAL;

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (mLastClickTime != 0 && now - mLastClickTime < mClickInterval) {
            return;
        }
        mLastClickTime = now;
        onSingleClick(v);
    }

    /** The interval in ms within which a second tap is dropped (500 by default). */
    public void setClickInterval(long interval) {
        mClickInterval = interval;
    }

    /** Called for a click that passed the interval check. */
    public void onSingleClick(View v) {
    }
}

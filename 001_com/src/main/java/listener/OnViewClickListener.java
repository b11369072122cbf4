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

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (mLastClickTime != 0 && now - mLastClickTime < MIN_CLICK_INTERVAL) {
            return;
        }
        mLastClickTime = now;
        onSingleClick(v);
    }

    /** Called for a click that passed the interval check. */
    public void onSingleClick(View v) {
    }
}

/*
 * Runs onThrottledClick only when at least minIntervalMillis have passed since the last accepted
 * click. lastClickTime is static, so all instances share one window.
 */
package ui.common;

import android.view.View;

public class ThrottledClickListener implements View.OnClickListener {
    private static long lastClickTime;
    public int minIntervalMillis = 500;

    @Override
    public void onClick(View v) {
        long now = System.currentTimeMillis();
        if (Math.abs(now - lastClickTime) >= minIntervalMillis) {
            lastClickTime = now;
            onThrottledClick(v);
        }
    }

    public void onThrottledClick(View v) {}
}

// Stand-in for the vivo SpringKit library (com.vivo.springkit; no registry serves it; its nested-scroll layouts stand in the tree):
// a pager-style snap helper that remembers the last fling's velocity (getVelocity / getCurrentVelocity) for the
// layouts that spring back with it. z(enabled) and B(count) are its two settings as the tree calls them (kept).
package com.vivo.springkit.snap;

import androidx.recyclerview.widget.PagerSnapHelper;

public class FlingSnapHelper extends PagerSnapHelper {
    private volatile float velocity;
    private boolean settingEnabled;
    private int settingCount = 1;

    public void z(boolean enabled) { settingEnabled = enabled; }

    public void B(int count) { settingCount = count; }

    public boolean isSettingEnabled() { return settingEnabled; }

    public int getSettingCount() { return settingCount; }

    @Override public boolean onFling(int velocityX, int velocityY) {
        velocity = Math.abs(velocityX) >= Math.abs(velocityY) ? velocityX : velocityY;
        return super.onFling(velocityX, velocityY);
    }

    public float getVelocity() { return velocity; }

    public float getCurrentVelocity() { return velocity; }
}

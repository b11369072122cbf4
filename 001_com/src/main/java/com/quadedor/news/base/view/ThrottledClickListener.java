/*
 * Forwards a click to onThrottledClick only if clickIntervalMillis have passed since the last
 * accepted click.
 */
package com.quadedor.news.base.view;

import android.view.View;

/**
 * 防抖点击事件
 */
public class ThrottledClickListener implements View.OnClickListener {
    /**
     * Static, so one accepted click on any instance throttles clicks on all the others.
     */
    private static long lastClickTime = 0;
    public int clickIntervalMillis = 500;

    public void onThrottledClick(View view) {
    }

    @Override
    public void onClick(View view) {
        long currentTime = System.currentTimeMillis();
        if (Math.abs(currentTime - lastClickTime) >= clickIntervalMillis) {
            lastClickTime = currentTime;
            onThrottledClick(view);
        }
    }
}

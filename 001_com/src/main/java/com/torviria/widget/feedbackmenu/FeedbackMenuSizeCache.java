/*
 * Keeps one process-wide minimum item width. It starts at the lower bound from
 * FeedbackMenuUtils.getItemWidthRange, only grows through updateMinWidth, and drops to zero on
 * reset.
 */
package com.torviria.widget.feedbackmenu;

import android.content.Context;

/**
 * 缓存菜单项的最小宽度
 */
public class FeedbackMenuSizeCache {

    private Context appContext;
    private int minWidth;
    private static FeedbackMenuSizeCache instance;

    private FeedbackMenuSizeCache(Context appContext) {
        this.appContext = appContext;
        this.minWidth = FeedbackMenuUtils.getItemWidthRange(appContext)[0];
    }

    /**
     * Only the first call's context is used to build the instance; later contexts are ignored.
     */
    public static FeedbackMenuSizeCache getInstance(Context context) {
        synchronized(FeedbackMenuSizeCache.class) {
            if (instance == null) {
                synchronized(FeedbackMenuSizeCache.class) {
                    instance = new FeedbackMenuSizeCache(context);
                }
            }
        }
        return instance;
    }

    public int getMinWidth() {
        return minWidth;
    }

    public void reset() {
        this.minWidth = 0;
    }

    public void updateMinWidth(int minWidth) {
        // Example: with 100 stored, updating with 80 keeps 100, and updating with 120 stores 120.
        this.minWidth = Math.max(this.minWidth, minWidth);
    }

}

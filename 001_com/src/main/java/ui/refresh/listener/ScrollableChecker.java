/*
 * Answers whether a given view can still scroll up or down.
 */
package ui.refresh.listener;

import android.view.View;

/**
 * 可检查 滚动的实例
 */
public interface ScrollableChecker {
    boolean canScrollUp(View view);

    boolean canScrollDown(View view);

}

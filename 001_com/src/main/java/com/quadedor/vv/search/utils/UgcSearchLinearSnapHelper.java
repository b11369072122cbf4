/*
 * Snaps a horizontal list so that the chosen item's start edge lines up with the list's start
 * padding. With a CommonLinearLayoutManager, findSnapCandidate keeps the first visible item while
 * its end is at or past half its width and moves to the next item otherwise. It returns the last
 * child when the final adapter item ends exactly at the end padding. Other managers use
 * PagerSnapHelper's own choice, and calculateDistanceToFinalSnap then gives only the horizontal
 * offset.
 */
package com.quadedor.vv.search.utils;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.quadedor.vv.baselibrary.ui.view.recyclerview.CommonLinearLayoutManager;

public class UgcSearchLinearSnapHelper extends PagerSnapHelper {
    /**
     * Cached, and rebuilt by getHorizontalHelper whenever a different layout manager is passed in.
     */
    @Nullable
    private OrientationHelper horizontalHelper;

    private int distanceFromStart(@NonNull View targetView, OrientationHelper helper) {
        return helper.getDecoratedStart(targetView) - helper.getStartAfterPadding();
    }


    @Override
    public int[] calculateDistanceToFinalSnap(@NonNull RecyclerView.LayoutManager layoutManager, @NonNull View targetView) {
        int[] out = new int[2];
        // Only the x distance is set; out[1] stays 0, so no vertical snapping occurs.
        if (layoutManager.canScrollHorizontally())
            out[0] = distanceFromStart(targetView, getHorizontalHelper(layoutManager));
        else out[0] = 0;

        return out;
    }

    @NonNull
    private OrientationHelper getHorizontalHelper(@NonNull RecyclerView.LayoutManager layoutManager) {
        if (horizontalHelper == null || horizontalHelper.getLayoutManager() != layoutManager)
            horizontalHelper = OrientationHelper.createHorizontalHelper(layoutManager);
        return horizontalHelper;
    }

    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        return findSnapCandidate(layoutManager, getHorizontalHelper(layoutManager));
    }

    private View findSnapCandidate(RecyclerView.LayoutManager manager, OrientationHelper helper) {
        if (manager instanceof CommonLinearLayoutManager) {
            // 找到第一个可见的View的位置
            int firstVisiblePosition = ((CommonLinearLayoutManager) manager).findFirstVisibleItemPosition();
            if (firstVisiblePosition == RecyclerView.NO_POSITION) {
                return null;
            }

            // Taken as the last attached child, whether or not it is completely visible.
            View lastCompleteVisibleView = manager.getChildAt(manager.getChildCount() - 1);
            if (lastCompleteVisibleView == null) {
                return null;
            }
            //最后一个完全可见的view是最后一条，那么表示现在在最后一页，不需要滚动。
            if (manager.getPosition(lastCompleteVisibleView) == manager.getItemCount() - 1
                    && helper.getDecoratedEnd(lastCompleteVisibleView) == helper.getEndAfterPadding()) {
                return lastCompleteVisibleView;
            }
            View targetView = null;


            final View firstVisibleView = manager.findViewByPosition(firstVisiblePosition);

            // Example: a 200 px item with start padding 0 and its end at 120. Since 120 is at
            // least 100, the first item stays; an end at 80 sends the snap to the next position.
            if (helper.getDecoratedEnd(firstVisibleView) >= helper.getDecoratedMeasurement(firstVisibleView) / 2
                    && helper.getDecoratedEnd(firstVisibleView) > 0) {
                targetView = firstVisibleView;
            } else {
                // May be null when the next position has no attached view.
                targetView = manager.findViewByPosition(firstVisiblePosition+1);
            }
            return targetView;
        } else {
            return super.findSnapView(manager);
        }
    }
}

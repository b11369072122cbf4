package com.quadedor.vv.small.utils;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.quadedor.vv.dragbacklayout.ImageBean;
import com.quadedor.vv.online.storage.OnlineVideo;

/**
 * The uploader page's collapsing header and a grid cell: where the cell's cover shows below the
 * header (scroll_fake) for the move into the detail page, and how far the cell has scrolled under
 * the header, handed to the page as a progress from 0 (the cell's start) to 1 (a header's height
 * further).
 */
public class ScrollFakeHelper {

    /** What the page does with the progress. */
    public interface ScrollFakeCallback {
        boolean shouldHandle(int navigationVisibleRect);

        void onScroll(float progress, int scrollFakeTop);

        int getToolbarHeight();

        int getOffsetPx();
    }

    /** The cell's cover on screen; the part above headerBottom (under the header) is left out. */
    public static ImageBean createImageBean(View view, OnlineVideo onlineVideo, int headerBottom) {
        if (view == null) {
            return null;
        }
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        ImageBean bean = new ImageBean();
        bean.screenX = location[0];
        bean.screenY = Math.max(location[1], headerBottom);
        bean.width = view.getWidth();
        bean.height = Math.max(0, view.getHeight() - (bean.screenY - location[1]));
        return bean;
    }

    /**
     * Follows the list's scrolls: each one tells the callback how far the item's top has moved
     * above scrollFakeBottom, in units of initTop, and the header's top at that point.
     */
    public static void bind(View item, RecyclerView recyclerView, AppBarLayout appBarLayout, int scrollFakeBottom,
                            int initTop, ScrollFakeCallback callback) {
        if (item == null || recyclerView == null || callback == null || initTop <= 0) {
            return;
        }
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                int[] location = new int[2];
                item.getLocationOnScreen(location);
                int appBarBottom = appBarLayout == null ? scrollFakeBottom : appBarLayout.getBottom();
                if (!callback.shouldHandle(appBarBottom)) {
                    return;
                }
                int moved = scrollFakeBottom - location[1] + callback.getOffsetPx();
                float progress = Math.max(0f, Math.min(1f, moved / (float) initTop));
                callback.onScroll(progress, scrollFakeBottom - callback.getToolbarHeight() - moved);
            }
        });
    }
}

package com.quadedor.vv.small.utils;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.quadedor.vv.dragbacklayout.ImageBean;
import com.quadedor.vv.online.storage.OnlineVideo;

/**
 * The shared cover transition of a list page: where a video's cover sits on screen (the start
 * of the transition into the detail page), and the return to the list, which collapses the
 * header when the item lies below the first rows and fades the toolbar in while the list
 * scrolls the item back under the toolbar.
 */
public class ShareCacheManager {

    /** Style of the cover in the transition. */
    private static final String COVER_STYLE = "cover_sharp_no_corner";

    public interface OffsetListener {
        /** Whether the item at this adapter index collapses the header on return. */
        boolean shouldCollapse(int index);

        /** Share of the scroll done (0..1) and its direction (1 down, -1 up, 0 none). */
        void onAlphaChanged(float percent, int direction);
    }

    /**
     * The cover's place on screen; its top is cut at topBound (the bottom of the toolbar) when it
     * runs under it. Null when the view is not on screen.
     */
    public static ImageBean createImageBean(View view, OnlineVideo video, int topBound) {
        if (view == null) {
            return null;
        }
        Rect rect = new Rect();
        if (!view.getGlobalVisibleRect(rect)) {
            return null;
        }
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        ImageBean bean = new ImageBean();
        bean.screenX = location[0];
        bean.screenY = Math.max(location[1], topBound);
        bean.width = view.getWidth();
        bean.height = view.getHeight() - (bean.screenY - location[1]);
        bean.imgUrl = video == null ? null : video.getCoverUrl();
        bean.style = COVER_STYLE;
        return bean;
    }

    /**
     * Brings itemView back into view below topBound (plus extraOffset): collapses the header when
     * the listener says so, scrolls the list by what hides the item and tells the listener how
     * far the scroll has come.
     */
    public static void startReturnAnimation(View itemView, RecyclerView recyclerView, AppBarLayout appBarLayout,
                                            int topBound, int extraOffset, OffsetListener listener) {
        if (itemView == null || recyclerView == null) {
            return;
        }
        int index = recyclerView.getChildAdapterPosition(itemView);
        if (appBarLayout != null && listener != null && listener.shouldCollapse(index)) {
            appBarLayout.setExpanded(false, true);
        }
        int[] location = new int[2];
        itemView.getLocationOnScreen(location);
        final int distance = location[1] - (topBound + extraOffset);
        if (distance >= 0) {
            if (listener != null) {
                listener.onAlphaChanged(1f, 0);
            }
            return;
        }
        final int direction = -1;
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private int scrolled;

            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                scrolled += dy;
                if (listener != null) {
                    listener.onAlphaChanged(Math.min(1f, Math.abs(scrolled) / (float) -distance), direction);
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView rv, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    rv.removeOnScrollListener(this);
                }
            }
        });
        recyclerView.smoothScrollBy(0, distance);
    }
}

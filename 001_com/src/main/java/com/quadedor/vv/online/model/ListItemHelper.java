package com.quadedor.vv.online.model;

import android.text.TextUtils;

import androidx.recyclerview.widget.RecyclerView;

import com.quadedor.vv.baselibrary.ui.view.recyclerview.HeaderAndFooterWrapper;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.online.widget.recyclerview.VideoLoadingItem;

import java.util.ArrayList;
import java.util.List;

import callback.ItemUpdater;
import callback.LikeUpdater;
import events.LikeRefreshEvent;

/**
 * Helpers of the small-video grids: how many placeholder items the loading state shows, and
 * applying a change of one video (like, comment count) to the items of a grid that show it.
 */
public class ListItemHelper {

    /** Placeholder items of the loading grid: two columns of three rows. */
    private static final int LOADING_COUNT = 6;

    private static final ListItemHelper INSTANCE = new ListItemHelper();

    public static ListItemHelper getInstance() {
        return INSTANCE;
    }

    /** The placeholder items the loading grid shows (its adapter's data). */
    public List<VideoLoadingItem> getLoadingCount() {
        List<VideoLoadingItem> items = new ArrayList<>();
        for (int i = 0; i < LOADING_COUNT; i++) {
            items.add(VideoLoadingItem.LOADING);
        }
        return items;
    }

    /**
     * Applies operator to every item of the wrapper showing the video sourceId and rebinds those
     * items. actionType is the kind of item the change came from; items of any kind with the same
     * id are updated.
     */
    public static void updateItem(String sourceId, int actionType, ItemUpdater operator,
                                  RecyclerView recyclerView, HeaderAndFooterWrapper wrapper) {
        if (TextUtils.isEmpty(sourceId) || operator == null || wrapper == null) {
            return;
        }
        List data = wrapper.getDataList();
        if (data == null) {
            return;
        }
        for (int i = 0; i < data.size(); i++) {
            Object item = data.get(i);
            if (item instanceof OnlineVideo && sourceId.equals(((OnlineVideo) item).videoId)) {
                operator.update((OnlineVideo) item);
                notifyChanged(recyclerView, wrapper, i + wrapper.getHeaderCount());
            }
        }
    }

    /** A like change that asks for a full update: every item of the video is changed and rebound. */
    public static void updateLikeItem(LikeRefreshEvent event, RecyclerView recyclerView,
                                      HeaderAndFooterWrapper wrapper) {
        if (event == null) {
            return;
        }
        updateItem(event.videoId, event.sourceType, new LikeUpdater(event.liked, event.likeCount),
                recyclerView, wrapper);
    }

    private static void notifyChanged(RecyclerView recyclerView, final HeaderAndFooterWrapper wrapper,
                                      final int position) {
        // A rebind during a layout pass is not allowed, so it is posted after it.
        if (recyclerView != null && recyclerView.isComputingLayout()) {
            recyclerView.post(() -> wrapper.notifyItemChanged(position));
        } else {
            wrapper.notifyItemChanged(position);
        }
    }
}

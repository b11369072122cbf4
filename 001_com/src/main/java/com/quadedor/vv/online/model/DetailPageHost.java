package com.quadedor.vv.online.model;

import android.text.TextUtils;

import androidx.recyclerview.widget.RecyclerView;

import com.quadedor.vv.baselibrary.ui.view.recyclerview.HeaderAndFooterWrapper;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.MultiItemTypeAdapter;
import com.quadedor.vv.online.storage.OnlineVideo;

import java.util.List;

import interaction.Interaction;

/**
 * Carries a change made on the detail page (comment, like, collect, top) back to the list page
 * that opened it: the cell of the video is updated in place.
 */
public class DetailPageHost {

    /** count: the kind of change the event names (not read; the interaction carries the new values). */
    public static void refreshInteraction(String videoId, int count, Interaction interaction,
                                          RecyclerView recyclerView, HeaderAndFooterWrapper wrapper) {
        if (TextUtils.isEmpty(videoId) || interaction == null || recyclerView == null || wrapper == null) {
            return;
        }
        MultiItemTypeAdapter inner = wrapper.getInnerAdapter();
        List<?> data = inner == null ? null : inner.getDataList();
        if (data == null) {
            return;
        }
        for (int i = 0; i < data.size(); i++) {
            Object item = data.get(i);
            if (item instanceof OnlineVideo && TextUtils.equals(videoId, ((OnlineVideo) item).videoId)) {
                interaction.apply((OnlineVideo) item);
                wrapper.notifyItemChanged(i + wrapper.getHeaderCount());
            }
        }
    }
}

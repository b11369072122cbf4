package com.quadedor.vv.baselibrary.ui.view.recyclerview;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import com.quadedor.vv.baselibrary.asyncview.AsyncView;
import asyncview.AsyncViewManager;

/**
 * Inflates row views ahead of time (through AsyncViewManager), so a list's first rows bind
 * without inflating; BaseViewHolder takes the cached views.
 */
public class ItemViewPool {
    private static final ItemViewPool INSTANCE = new ItemViewPool();

    public static ItemViewPool getInstance() {
        return INSTANCE;
    }

    public void preloadItemView(Context context, int layoutId, int count) {
        if (context == null || layoutId == 0 || count <= 0) {
            return;
        }
        List<AsyncView> views = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            views.add(new AsyncView(layoutId));
        }
        AsyncViewManager.getInstance().preload(views);
    }
}

package com.torviria.widget.scrollbar;

import android.content.res.Configuration;
import android.graphics.Rect;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Builder of the RecyclerView fast scrollbar (RecyclerViewFastScroller), kept to pass configuration changes on to it.
 * e = padding, h = default animations, a = build, d = configuration changed.
 */
public class RecyclerViewFastScrollerBuilder {
    private final RecyclerView recyclerView;
    private final Rect padding = new Rect();
    private RecyclerViewFastScroller scrollbar;

    public RecyclerViewFastScrollerBuilder(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public RecyclerViewFastScrollerBuilder e(int left, int top, int right, int bottom) {
        padding.set(left, top, right, bottom);
        return this;
    }

    public RecyclerViewFastScrollerBuilder h() {
        return this;
    }

    public RecyclerViewFastScroller a() {
        FastScroller.ScrollHost host = new FastScrollerBuilder(recyclerView).host();
        scrollbar = new RecyclerViewFastScroller(recyclerView, host, padding, new ScrollBarAnimator(recyclerView));
        return scrollbar;
    }

    public void d(Configuration newConfig) {
        if (scrollbar != null) {
            scrollbar.onConfigurationChanged();
        }
    }
}

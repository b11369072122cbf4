package com.torviria.widget.scrollbar;

import android.content.res.Configuration;
import android.graphics.Rect;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Builder of the RecyclerView fast scrollbar (j_2), kept to pass configuration changes on to it.
 * e = padding, h = default animations, a = build, d = configuration changed.
 */
public class k_2 {
    private final RecyclerView recyclerView;
    private final Rect padding = new Rect();
    private j_2 scrollbar;

    public k_2(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public k_2 e(int left, int top, int right, int bottom) {
        padding.set(left, top, right, bottom);
        return this;
    }

    public k_2 h() {
        return this;
    }

    public j_2 a() {
        FastScroller.ScrollHost host = new FastScrollerBuilder(recyclerView).host();
        scrollbar = new j_2(recyclerView, host, padding, new ScrollBarAnimator(recyclerView));
        return scrollbar;
    }

    public void d(Configuration newConfig) {
        if (scrollbar != null) {
            scrollbar.onConfigurationChanged();
        }
    }
}
